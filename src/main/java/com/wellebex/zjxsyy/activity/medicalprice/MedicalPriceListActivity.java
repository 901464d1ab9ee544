/*
 * Shows a paged, searchable list of medical price entries fetched from the server, in one of two
 * modes taken from "medical_type" in the launch data: 2 for examination items filtered by a type,
 * and 3 for department items. renderContentView reads the mode, prepares the load-more footer and
 * requests page 1. Typing non-empty text or pressing cancel resets the paging fields and the
 * shared list, then requests page 1 again. requestData fills the list for a fresh search and
 * installs the adapter and item clicks, while requestMore appends later pages through that
 * adapter. The adapter reads medicalPricelist directly, so that one list backs the rows, the count
 * and the click lookups.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MedicalPriceData;
import com.wellebex.medclientengine.object.TypeData;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_medical_price_search)
public class MedicalPriceListActivity extends HsBaseActivity {

	// 加载更多
	private View loadMoreView = null;
	private Button loadMoreButton;

	private Handler moreHandler = new Handler();

	/**
	 * 类型
	 */
	private TypeData typeData;

	/**
	 * Stays -1 until renderContentView reads it. Only 2 and 3 build a request URL, pick a row
	 * layout and enable item clicks.
	 */
	private int medicalType = -1;
	/**
	 * Reset to 20 on every new search. Load-more requests read this field rather than the method
	 * parameter of the same name.
	 */
	private int pageSize=20;
	/**
	 * Both paging fields are overwritten from the server's "currentPage" and "totalPage". The
	 * footer stays only while currentPageNum < totalPage: page 2 of 5 keeps it, page 5 of 5 drops
	 * it.
	 */
	private int currentPageNum = 1;
	private int totalPage = 0;

	/**
	 * A new instance is made on each reset. Its identity serves as the token that tells a current
	 * reply from a stale one.
	 */
	private List<MedicalPriceData> medicalPricelist = new ArrayList<MedicalPriceData>();

	/**
	 * Stays null until a non-empty first page arrives. requestMore drops its replies while it is
	 * null.
	 */
	MedicalPriceAdapter adapter = null;
	
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jo) {

		JSONObject jObject = CommonManager.parseToData(jo);

		medicalType = JsonUtils.getInt(jObject, "medical_type");
		if (2 == medicalType) {
			// typeData is built only in mode 2, and requestData and requestMore read
			// typeData.getType() only in that mode.
			typeData = new TypeData(jObject);
		}

		loadMoreView = getLayoutInflater().inflate(R.layout.page_loadmore_list,
				null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);

		requestData(currentPageNum, pageSize);

		vs.medical_search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String searchValue = vs.medical_search_text.getText()
						.toString().trim();
				// Text that is empty after trimming does not reset anything, so clearing the box
				// by hand keeps the old results. The cancel button is what reloads the unfiltered
				// list.
				if (searchValue.length() != 0) {
					pageSize = 20;
					currentPageNum = 1;
					totalPage = 0;
					// Swapping in a new list makes every reply still in flight stale, because each
					// request compares its captured list with this field.
					medicalPricelist = new ArrayList<MedicalPriceData>();
					adapter = null;
					requestData(currentPageNum, pageSize);					
				}
			}
		});
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView medical_search_cancel_btn; // 取消
		private ClearEditText medical_search_text; // 搜索文本框
		private ListView medical_search_list; // 搜索结果
		private ImageView medical_price_items_no_data; // 没有记录
	}

	@InjectAll
	Views vs;

	private void click(View view) {
		if (view == vs.medical_search_cancel_btn) {
			// This setText fires afterTextChanged with empty text, which is a no-op, so the reset
			// below is the only reload.
			vs.medical_search_text.setText("");
			pageSize = 20;
			currentPageNum = 1;
			totalPage = 0;
			medicalPricelist = new ArrayList<MedicalPriceData>();
			adapter = null;
			requestData(currentPageNum, pageSize);
		}
	}

	/**
	 * 请求服务器数据
	 * 
	 * @param pageNum
	 */
	private void requestData(int pageNum, int pageSize) {
		// The list in use when the request is sent. The reply is applied only if this is still the
		// current list.
		final List<MedicalPriceData> requestList = medicalPricelist;
		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "pnum", pageNum);
		JsonUtils.put(jo, "psize", pageSize);

		String searchValue = vs.medical_search_text.getText().toString()
				.trim();

		String url = "";
		if (medicalType == 2) {
			JsonUtils.put(jo, "name", searchValue);
			JsonUtils.put(jo, "type", typeData.getType());
			url = UrlConfig.getRequestUrl(mThis, 34, jo);
		} else if (medicalType == 3) {
			JsonUtils.put(jo, "name", searchValue);
			url = UrlConfig.getRequestUrl(mThis, 35, jo);
		}

		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

			@InjectHttpErr
			protected void onFailure(ResponseEntity r) {

				MessageUtils.showMessage(mThis, getResources().getString(
						R.string.request_fail));
			}

			@InjectHttpOk
			private void success(ResponseEntity r) {
				final JSONObject jo = r.getResponse();
				// For example, the user types "a" and then "ab". The reply for "a" holds the list
				// that was replaced when "ab" was typed, so it returns here and does not mix its
				// rows into the new results.
				if (requestList != medicalPricelist) {
					return;
				}
				if (r.isSuccessResult()) {
					// 查询结果为0时隐藏界面
					List<MedicalPriceData> list = MedicalPriceData
							.parseTpList(jo);

					// An empty page shows the no-data image and returns early. The paging fields,
					// the footer and the adapter are left untouched, so after a reset the adapter
					// is still null.
					if (list.size() == 0) {
						vs.medical_search_list.setVisibility(View.GONE);
						vs.medical_price_items_no_data
								.setVisibility(View.VISIBLE);
						return;
					} else {
						// 查询结果不为空
						vs.medical_search_list.setVisibility(View.VISIBLE);
						vs.medical_price_items_no_data
								.setVisibility(View.GONE);

						// The list was freshly emptied by the reset, so this fills it with page 1
						// before the adapter is attached.
						medicalPricelist.addAll(list);

						// 总页数
						totalPage = JsonUtils.getInt(jo, "totalPage");

						// 当前页数
						currentPageNum = JsonUtils.getInt(jo, "currentPage");

						// The footer is always removed first and added back only when more pages
						// remain, so repeated replies never stack two footers.
						vs.medical_search_list.removeFooterView(loadMoreView);
						if (currentPageNum < totalPage) {
							vs.medical_search_list.addFooterView(loadMoreView);
							loadMoreButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											loadMoreButton.setText("正在加载中...");
											
											// The page number goes up only when the delayed task
											// runs. The next reply then overwrites it with the
											// server's "currentPage".
											moreHandler.postDelayed(new Runnable() {
												
												@Override
												public void run() {
													currentPageNum += 1;
													requestMore(currentPageNum, MedicalPriceListActivity.this.pageSize);
												}
											}, 100);
										}
									});
						}

						// The footer is added before setAdapter, which older ListView versions
						// require. A fresh adapter also resets the scroll position to the top.
						adapter = new MedicalPriceAdapter();

						vs.medical_search_list.setAdapter(adapter);
						
						if (medicalType == 2 || medicalType == 3) {
							vs.medical_search_list
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {

											// The click position indexes straight into the shared
											// list, which matches the adapter's row order.
											MedicalPriceData mData = medicalPricelist
													.get(position);

											// The detail screen receives the item's JSON plus
											// "medical_type", and also "type" in mode 2, as its
											// data string.
											JSONObject jo = mData.toJson();

											if (medicalType == 2) {
												JsonUtils.put(jo, "type",
														typeData.getType());
											}

											JsonUtils.put(jo, "medical_type",
													medicalType);
											openActivity(
													makeStyle(
															MedicalPriceDetailActivity.class,
															mModuleType,
															mData.getName(),
															"back", "返回",
															null, "首页"), jo.toString());

										}
									});
						}
					}
				} else {
					MessageUtils.showMessage(mThis, JsonUtils.getStr(jo, "msg"));
				}
			}

		});
	}

	private void requestMore(int pageNum, int pageSize) {
		final List<MedicalPriceData> requestList = medicalPricelist;

		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "pnum", pageNum);
		JsonUtils.put(jo, "psize", pageSize);

		String searchValue = vs.medical_search_text.getText().toString()
				.trim();

		String url = "";
		if (medicalType == 2) {
			JsonUtils.put(jo, "name", searchValue);
			JsonUtils.put(jo, "type", typeData.getType());
			url = UrlConfig.getRequestUrl(mThis, 34, jo);
		} else if (medicalType == 3) {
			JsonUtils.put(jo, "name", searchValue);
			url = UrlConfig.getRequestUrl(mThis, 35, jo);
		}

		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

			@InjectHttpErr
			protected void onFailure(ResponseEntity r) {
				loadMoreButton
						.setText("加载更多");

				MessageUtils.showMessage(mThis, getResources().getString(
						R.string.request_fail));
			}

			@InjectHttpOk
			private void success(ResponseEntity r) {
				JSONObject jo = r.getResponse();
				if (r.isSuccessResult()) {
					loadMoreButton
							.setText("加载更多");

					// Drops replies from a superseded search, or replies that arrive before any
					// adapter exists. The button text is restored before this check either way.
					if (requestList != medicalPricelist || adapter == null) {
						return;
					}

					// The footer is taken off and re-added below only if the new "currentPage" is
					// still below "totalPage".
					vs.medical_search_list.removeFooterView(loadMoreView);

					List<MedicalPriceData> listMore = MedicalPriceData
							.parseTpList(jo);

					// Appends to medicalPricelist, the list the adapter reads from, and
					// notifyDataSetChanged then redraws the rows.
					adapter.addDataList(listMore);
					adapter.notifyDataSetChanged();

					// 总页数
					totalPage = JsonUtils.getInt(jo, "totalPage");

					// 当前页数
					currentPageNum = JsonUtils.getInt(jo, "currentPage");

					if (currentPageNum < totalPage) {
						vs.medical_search_list.addFooterView(loadMoreView);
						loadMoreButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										loadMoreButton
												.setText("正在加载中...");
										moreHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												currentPageNum += 1;
												requestMore(currentPageNum, MedicalPriceListActivity.this.pageSize);

											}
										}, 100);
									}
								});
					}
				} else {
					loadMoreButton
							.setText("加载更多");

					MessageUtils.showMessage(mThis, JsonUtils.getStr(jo, "msg"));
				}

			}

		});

	}

	private class MedicalPriceAdapter extends BaseAdapter {

		/**
		 * Writes into the activity's list rather than a copy, so item clicks see the new rows as
		 * well.
		 */
		public void addDataList(List<MedicalPriceData> dataList) {
			medicalPricelist.addAll(dataList);
		}

		@Override
		public int getCount() {
			return medicalPricelist.size();
		}

		@Override
		public MedicalPriceData getItem(int position) {
			return medicalPricelist.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row id is simply the position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 当前条目
			ViewHolder holder = null;
			// Views are recycled: a new row is inflated and its labels cached in the tag only when
			// convertView is null. Otherwise the cached holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mThis).inflate(
						R.layout.activity_medical_price_list_item, null);

				holder.label1 = (TextView) convertView
						.findViewById(R.id.medical_price_text_first);

				holder.label2 = (TextView) convertView
						.findViewById(R.id.medical_price_text_second);

				holder.label3 = (TextView) convertView
						.findViewById(R.id.medical_price_item_money);

				holder.label4 = (TextView) convertView
						.findViewById(R.id.medical_price_text_last);
				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MedicalPriceData m = getItem(position);

			if (m != null) {
				// Each mode writes all four labels. This clears any text a recycled row still
				// holds from earlier data.
				if (medicalType == 2) {
					// 医疗检查类
					holder.label1.setText(m.getName());

					// For example, type "X", type1 "Y" and type2 "Z" produce "X（Y Z）", shown under
					// the name. The price goes in label3.
					holder.label2.setText(m.getType() + "（" + m.getType1() + " "
							+ m.getType2() + "）");
					holder.label3.setText("￥" + m.getPrice());
					holder.label4.setText("");
				} else if (medicalType == 3) {
					// 科室项目类
					holder.label1.setText(m.getName());

					holder.label2.setText("");
					holder.label3.setText("￥" + m.getMoney());
					holder.label4.setText("");
				}
			}

			return convertView;
		}
	}
}
