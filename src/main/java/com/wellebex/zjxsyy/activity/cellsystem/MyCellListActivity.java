/*
 * Shows the user's queue entries in a list and lets them switch a call reminder on or off for each
 * entry. renderContentView parses the launch JSON's "data" string into tempData and calls getList.
 * getList requests the list; its response handler builds a MyCellListAdapter and shows exactly one
 * of the list, the error image or the no-data image. tempData is shared state: getList stores it,
 * the row click listener writes into it, DeleteAlert reads from it, and every reload (right
 * button, a successful delete, a RESULT_OK for request 101) passes it again.
 */
package com.wellebex.zjxsyy.activity.cellsystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MyCellListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.ui.widget.ToggleButton;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的排队列表
 */
@InjectLayer(parent=R.id.layout_main,value=R.layout.activity_comlist)
public class MyCellListActivity extends HsBaseActivity {

	@InjectAll
	Views view;
	/**
	 * Request parameters for the list call; the click listener adds queueId, start and end to this
	 * same object, so later list requests carry those keys too.
	 */
	private JSONObject tempData;
	/**
	 * Replaced on each successful response; getView and its click listener index into this field
	 * rather than into the adapter's own data.
	 */
	private List<MyCellListData> list = null;
	private MyCellListAdapter adapter;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonParams) {
		String JsonStr = JsonUtils.getStr(jsonParams, "data");
		// If parsing fails, tempData keeps its earlier value (null on the first call), and getList
		// still runs with it.
		try {
			tempData = new JSONObject(JsonStr);
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
			e.printStackTrace();
		}
		getList(tempData);
	}

	private void getList(JSONObject obj) {
		tempData = obj;
		// Builds the list request URL from obj's parameters.
		String url = UrlConfig.getRequestUrl(mThis,
				3585,obj);
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

			@InjectHttpOk
			private void success(ResponseEntity r) {
				// A delivered response can still carry a failed result, which shows the error
				// image instead of the list.
				if (r.isSuccessResult()) {
					list = MyCellListData.parseReportListData(r.getResponse());
					adapter = new MyCellListAdapter(MyCellListActivity.this,
							list);
					view.comlist.setAdapter(adapter);
					// For example, a response with zero entries hides the list and shows only the
					// no-data image.
					if (list.size() == 0) {
						view.comlist.setVisibility(View.GONE);
						view.img_error.setVisibility(View.GONE);
						view.img_no_data.setVisibility(View.VISIBLE);
					}
					else {
						view.comlist.setVisibility(View.VISIBLE);
						view.img_error.setVisibility(View.GONE);
						view.img_no_data.setVisibility(View.GONE);
					}
				}
				else 
				{
					view.comlist.setVisibility(View.GONE);
					view.img_error.setVisibility(View.VISIBLE);
					view.img_no_data.setVisibility(View.GONE);
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity r) {
				MessageUtils.showMessage(MyCellListActivity.this,
						JsonUtils.getStr(r.getResponse(), "msg"));
				// The three listed kinds all show the error image; for any other kind only the
				// message is shown and visibility stays as it was.
				if (JsonUtils.getStr(r.getResponse(), "kind").equals("REQUEST_ERROR"))
				{
					view.comlist.setVisibility(View.GONE);
					view.img_error.setVisibility(View.VISIBLE);
					view.img_no_data.setVisibility(View.GONE);
				}
				else if (JsonUtils.getStr(r.getResponse(), "kind").equals("SESSION_TIME_OUT"))
				{
					view.comlist.setVisibility(View.GONE);
					view.img_error.setVisibility(View.VISIBLE);
					view.img_no_data.setVisibility(View.GONE);
				}
				else if (JsonUtils.getStr(r.getResponse(), "kind").equals("INTERNAL_SERVER_ERROR"))
				{
					view.comlist.setVisibility(View.GONE);
					view.img_error.setVisibility(View.VISIBLE);
					view.img_no_data.setVisibility(View.GONE);
				}
				
			}
		});
	}

	/**
	 * Widget references for the list screen.
	 */
	class Views {
		private ListView comlist;
		private ImageView img_error;
		private ImageView img_no_data;
	}

	/**
	 * Binds each queue entry to a row with its department, numbers, status and a reminder toggle.
	 */
	public class MyCellListAdapter extends CustomListAdapter<MyCellListData> {
		public MyCellListAdapter(Context context, List<MyCellListData> data) {
			super(context, data);
		}

		/**
		 * Removes the row at position from the adapter's data when that data exists; the
		 * activity's list field is left unchanged.
		 */
		public void delItem(int position) {
			if (null != mData) {
				mData.remove(position);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its child views are cached in the tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_mycelllist, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.item_dep_text);
				holder.label2 = (TextView) convertView.findViewById(R.id.item_number);
				holder.label3 = (TextView) convertView.findViewById(R.id.item_cur_name);
				holder.label4 = (TextView) convertView.findViewById(R.id.item_cur_number);
				holder.label5 = (TextView) convertView.findViewById(R.id.item_cell_state);
				holder.label6 = (TextView) convertView.findViewById(R.id.item_remid_number);
				holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.button_clock_switch);
				holder.label7 = (TextView) convertView.findViewById(R.id.item_remid_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyCellListData data = (MyCellListData) getItem(position);
			if (data != null) {
				// A null department or name is shown as an empty string rather than "null".
				holder.label1.setText(data.getDep() == null ? "" : data.getDep());
				holder.label2.setText(data.getCurNnumber()+"");
				holder.label3.setText((data.getCurName() == null ? "" : data.getCurName()) + " :");
				holder.label4.setText(data.getNumber()+"号");
				holder.label5.setText((data.getCurStatusDesc()));
				// Only isClock equal to 1 shows the reminder number; any other value hides that
				// label.
				if (data.getIsClock()==1) {
					holder.label7.setText("已开启提醒");
					holder.label6.setVisibility(View.VISIBLE);
					holder.label6.setText("第" + data.getRmindNumber()+"号");
				} else {
					holder.label7.setText("暂未开启提醒");
					holder.label6.setVisibility( View.GONE);
				}
				final ToggleButton toggleButton = holder.toggleButton;
				// Each bind starts non-clickable, so a recycled row does not keep clickability
				// from an earlier entry.
				holder.toggleButton.setClickable(false);
				
				// the reminder can only be toggled while the own number is still ahead of the current one
				if (list.get(position).getNumber()>list.get(position).getCurNnumber()) {
					holder.toggleButton.setClickable(true);
					// Example: own number 15 and current number 12 pass the check above; isClock 0
					// shows the toggle off, and any other value shows it on.
					if (data.getIsClock() == 0) {
						holder.toggleButton.setToggleOff(false);
					}
					else 
					{
						holder.toggleButton.setToggleOn(false);
					}
					holder.toggleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A toggle that is on deletes the reminder; one that is off opens the
							// reminder setup screen for result code 101, which onActivityResult
							// handles.
							if (toggleButton.isToggleOn()) {
								DeleteAlert(list.get(position));
							} else {
								// With current number 12 and own number 15, the setup screen
								// receives start 12 and end 15 along with the queue id.
								JsonUtils.put(tempData, "queueId", list.get(position).getQueueId());
								JsonUtils.put(tempData, "start", list.get(position).getCurNnumber());
								JsonUtils.put(tempData, "end", list.get(position).getNumber());

								openActivityForResult(101,
										makeStyle(MakeCellReminderActivity.class, 17,
												"叫号提醒设置", "back", "返回", null, null),
										tempData.toString());
							}
						
							}
					});
				}
				else 
				{
					holder.toggleButton.setClickable(false);
					// Shown whenever a row is bound whose own number is not ahead of the current
					// one, for example 12 against 12.
					MessageUtils.showMessage(mThis, "请注意就诊时间，非常抱歉您的号码已经过号！");
				}

			}
			return convertView;
		}

		private void DeleteAlert(MyCellListData data) {
			// The delete request carries the entry's queue id and reminder number, plus the n, c
			// and ic values copied from tempData.
			JSONObject job= new JSONObject();
			try {
				String n = JsonUtils.getStr(tempData, "n");
				String c = JsonUtils.getStr(tempData, "c");
				String ic = JsonUtils.getStr(tempData, "ic");
			
				job.put("queueId", data.getQueueId());
				job.put("num", data.getRmindNumber());
				job.put("n", n);
				job.put("c", c);
				job.put("ic", ic);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = UrlConfig.getRequestUrl(mThis,
					3587, job);
			// A successful result reloads the list with the same parameters; a failed result or an
			// error only shows the server's message.
			CloudUtils.sendDeleteRequest(url, false,mThis,
					new JsonResultHandler() {

						@InjectHttpErr
						private void onFailure(ResponseEntity r) {
							MessageUtils.showMessage(MyCellListActivity.this,
									JsonUtils.getStr(r.getResponse(), "msg"));
						}

						@InjectHttpOk
						private void onSuccess(ResponseEntity r) {
							if (r.isSuccessResult()) {
								getList(tempData);
							} else {
								MessageUtils.showMessage(
										MyCellListActivity.this, JsonUtils.getStr(r.getResponse(), "msg"));
							}
						}
					});
		}

	
		/**
		 * Maps status codes 0 through 7 to fixed labels; any other value yields an empty string.
		 */
		public String stateString(int state) {
			String str = "";
			if (state == 0) {
				str = "暂停...";
			} else if (state == 1) {
				str = "等待...";
			} else if (state == 2) {
				str = "准备...";
			} else if (state == 3) {
				str = "受理...";
			} else if (state == 4) {
				str = "完成...";
			} else if (state == 5) {
				str = "放弃...";
			} else if (state == 6) {
				str = "退号...";
			} else if (state == 7) {
				str = "暂挂...";
			}
			return str;
		}
	}

	@Override
	protected void clickRightButton(View v) {
		super.clickRightButton(v);
		// Reloads the list with the stored parameters.
		getList(tempData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 is handled, and the list reloads only when the reminder screen returns
		// RESULT_OK.
		switch (requestCode) {
		case 101:
			if (resultCode==RESULT_OK) {
				getList(tempData);
			}
			break;
		}
	}
}
