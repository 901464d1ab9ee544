/*
 * Lists the fee records returned for a patient and opens a detail page for the record that is
 * tapped. renderContentView reads the patient fields and the items array from the incoming
 * payload, parses the array's first element into feeList, and shows either the list or a no-data
 * image. freeType is set once there and decides both which FeeData fields each row shows and which
 * id is sent as pid. The patient fields are kept so they can be copied into the detail request.
 */
package com.wellebex.zjxsyy.activity.feequery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_comlist)
public class FeeListActivity extends HsBaseActivity {

	@InjectAll
	Views vs;
	private int freeType;
	private String name;
	private String card;
	private String idNum;
	private String startTime;
	private String endTime;
	private List<FeeData> feeList;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject dd) {
		JSONObject data = CommonManager.parseToData(dd);
		if (data != null) {
			freeType = JsonUtils.getInt(data, "freeType");//从前面传过来的
			name = JsonUtils.getStr(data, "n");//病人姓名
			card = JsonUtils.getStr(data, "c"); //卡号
			idNum = JsonUtils.getStr(data, "ic"); //身份证号
			startTime = JsonUtils.getStr(data, "st");//开始时间
			endTime = JsonUtils.getStr(data, "et");//结束时间
			JSONArray jsonArray = JsonUtils.getJsonArray(data, "items");
			if (jsonArray != null) {
				// Only the first element of items is parsed; the records come from that object,
				// not from the array itself.
				JSONObject listJson = (JSONObject) jsonArray.opt(0);
				feeList = FeeData.parseToList(listJson);//获得费用列表
				// The adapter is created only when feeList is non-empty, so its getCount never
				// runs on a null list. A missing array or an empty list shows the no-data image
				// instead.
				if (feeList != null && feeList.size() != 0) {
					vs.img_no_data.setVisibility(View.GONE);
					vs.comlist.setVisibility(View.VISIBLE);
					FeeListAdapter adapter = new FeeListAdapter();
					vs.comlist.setAdapter(adapter);
					vs.comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							FeeData feeData = (FeeData) parent.getItemAtPosition(position);
							
							// The detail payload repeats the query fields so FeeDetailActivity can
							// build its request from them. It adds a pid chosen by freeType: the
							// item id for 1 or 3, and the record id for 2 or 4.
							JSONObject jsonObject = new JSONObject();
							if (jsonObject != null) {
								JsonUtils.put(jsonObject, "n", name);
								JsonUtils.put(jsonObject, "c", card);
								JsonUtils.put(jsonObject, "ic", idNum);
								JsonUtils.put(jsonObject, "st", startTime);
								JsonUtils.put(jsonObject, "et", endTime);
								JsonUtils.put(jsonObject, "freeType", freeType);
								if (freeType == 1 || freeType == 3) {//这边应该是看门诊
									JsonUtils.put(jsonObject, "pid", feeData.getItemId());	
								}
							         
								if (freeType == 2 || freeType == 4) {
									JsonUtils.put(jsonObject, "pid", feeData.getId());							
								}

								openActivity(makeStyle(FeeDetailActivity.class, mModuleType, "查询结果", "back", "返回", null, null), jsonObject.toString());
								
							}
						}
					});

				} else {
					vs.img_no_data.setVisibility(View.VISIBLE);
					vs.comlist.setVisibility(View.GONE);
				}
			} else {
				vs.img_no_data.setVisibility(View.VISIBLE);
				vs.comlist.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Reads feeList directly instead of keeping its own copy, so it reflects whatever list
	 * renderContentView last assigned.
	 */
	private class FeeListAdapter extends BaseAdapter {

		public int getCount() {
			return feeList.size();
		}

		public Object getItem(int position) {
			return feeList.get(position);
		}

		/**
		 * Row ids are not used: every row reports 0, and clicks look up the item by position.
		 */
		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored as its view tag, so the findViewById lookups
			// run once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freelist, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.fee_item_type);// 费用类型
				holder.label2 = (TextView) convertView.findViewById(R.id.fee_item_date);// 费用时间/备注
				holder.label3 = (TextView) convertView.findViewById(R.id.fee_item_money);// 费用金额
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FeeData data = (FeeData) getItem(position);
			if (data != null) {
				// Empty text fields are shown as "" rather than as their raw values. For freeType
				// 1 or 3 the second and third labels show the pay time and item price; for 2 or 4
				// they show the remark and msg. For example, an item price of 12.5 is displayed as
				// ￥12.5.
				holder.label1.setText(CommonUtils.isEmptyString(data.getDescription()) ? "" : data.getDescription());
				if (freeType == 1 || freeType == 3) {
					holder.label2.setText(CommonUtils.isEmptyString(data.getPayTime()) ? "" : data.getPayTime());
					holder.label3.setText("￥" + data.getItemPrice());
				} else if (freeType == 2 || freeType == 4) {
					holder.label2.setText(CommonUtils.isEmptyString(data.getRemark()) ? "" : data.getRemark());
					holder.label3.setText("￥" + (CommonUtils.isEmptyString(data.getMsg()) ? "" : data.getMsg()));
				}
			}
			return convertView;
		}

	}
	
	class Views {
		private ImageView img_no_data;
		private ListView comlist;
	}
}
