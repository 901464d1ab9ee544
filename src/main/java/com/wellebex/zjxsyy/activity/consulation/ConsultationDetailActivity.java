/*
 * Shows one consultation room as a chat list and lets the room's own patient send new messages.
 * renderContentView reads the room and doctor IDs from the launch data. It then fills the list
 * from the local consultation store when the signed-in user is the patient, or from a server
 * request when the room belongs to another patient, in which case the footer is hidden. Sent
 * messages and pushed updates from updateConsultationInfo are appended to the same adapter, and
 * scrollToLastMessage moves the list to its end after each change.
 */
package com.wellebex.zjxsyy.activity.consulation;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.wellebex.medclientengine.object.ConsultationDetailData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.listener.IConsultationListener;
import com.wellebex.medclientuikit.receiver.ToolbarReceiver;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.ConsultationDBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.CommonUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_consultation_detail)
public class ConsultationDetailActivity extends HsBaseActivity implements IConsultationListener {
	@InjectAll
	Views view;
	private String mDoctorID;
	private String mRoomID;
	private String mDoctorAvatarUrl;
	private String mMyAvatarUrl;
	/**
	 * Formats the created stamp of messages built locally on this device; Locale.CHINA keeps the
	 * output the same whatever the device locale is.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Registered in onResume and unregistered in onPause, so it gets toolbar broadcasts only while
	 * this screen is in the foreground.
	 */
	private ToolbarReceiver mReceiver = new ToolbarReceiver();

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		data = CommonManager.parseToData(data);

		String patientID = JsonUtils.getStr(data, "patient_id");
		// The room counts as the user's own only when patient_id equals the signed-in user's ID; a
		// missing patient_id makes it someone else's room.
		boolean isOthers;
		if (patientID != null && patientID.equals(UserManager.getUserId(this))) {
			isOthers = false;
		} else {
			isOthers = true;
		}
		mDoctorID = JsonUtils.getStr(data, "doctor_id");
		mRoomID = JsonUtils.getStr(data, "room_id");
		mDoctorAvatarUrl = JsonUtils.getStr(data, "user_avatar_url");
		mMyAvatarUrl = JsonUtils.getStr(data, "my_avatar_url");
		requestConsultationRecords(isOthers, mDoctorID, mRoomID);
		// A viewer of another patient's room gets a read-only screen, because the footer view is
		// taken out of the layout.
		if (isOthers) {
			view.consultation_detail_footer.setVisibility(View.GONE);
		}
	}

	/**
	 * Bound to the send button through Views. The fast-double-click check drops a second quick tap
	 * so one message is not posted twice. Empty input focuses the field and shows a prompt instead
	 * of posting.
	 */
	private void click(View view) {
		if (view == this.view.consultation_detail_send && !ToolUtils.isFastDoubleClick()) {
			String msg = this.view.consultation_detail_msg.getText().toString();
			if (CommonUtils.isEmptyString(msg)) {
				this.view.consultation_detail_msg.requestFocus();
				MessageUtils.showMessage(this, "请输入信息！");
			} else {
				postMessage(msg);
			}
		}
	}

	/**
	 * Posts the text with request code 2563 and the room and doctor IDs. The input is cleared and
	 * the message is echoed into the list only when the response's result flag is true. A false or
	 * missing flag and a transport error both show the same failure toast, and the typed text
	 * stays in place.
	 */
	private void postMessage(final String msg) {
		JSONObject jsonEntity = null;
		try {
			jsonEntity = new JSONObject();
			jsonEntity.put("doctor_id", mDoctorID);
			jsonEntity.put("room_id", mRoomID);
			jsonEntity.put("content", msg);
			final String url = UrlConfig.getRequestUrl(mThis, 2563, jsonEntity);
			CloudUtils.sendPostRequest(url, jsonEntity, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity entity) {
					boolean bRet = JsonUtils.getBoolean(entity.getResponse(), "result", false);
					if (bRet) {
						view.consultation_detail_msg.setText("");
						succeededToPostMessage(msg);
					} else {
						MessageUtils.showMessage(mThis, "发送失败");
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					MessageUtils.showMessage(mThis, "发送失败");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the sent message without fetching again. It is built locally, appended to the existing
	 * adapter or used to create the first one, and then saved to the consultation store, so
	 * requestMyConsultationRecords finds it on a later visit to this room.
	 */
	private void succeededToPostMessage(String message) {
		ConsultationDetailData data = getConsultationDetailDataFromMsg(message);
		ConsultationDetailAdapter adapter = (ConsultationDetailAdapter) view.consultation_detail_msglist.getAdapter();
		ArrayList<ConsultationDetailData> dataList = new ArrayList<ConsultationDetailData>();
		dataList.add(data);
		if (adapter == null) {
			adapter = new ConsultationDetailAdapter(this, dataList);
			view.consultation_detail_msglist.setAdapter(adapter);
		} else {
			adapter.insertData(data);
		}
		scrollToLastMessage();
		ConsultationDBManager.getInstance().addData(this, dataList);
	}

	/**
	 * Builds JSON in the shape the ConsultationDetailData constructor reads. It holds the room ID,
	 * a user object for the signed-in user (name 我, type 0, avatar URL from the launch data), the
	 * current time in mDateFormat, and the content. Any exception while filling it is swallowed,
	 * so a partly filled object is still passed on.
	 */
	private ConsultationDetailData getConsultationDetailDataFromMsg(String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", mRoomID);
			JSONObject jsonUser = new JSONObject();
			json.put("user", jsonUser);
			jsonUser.put("id", UserManager.getUserId(this));
			jsonUser.put("name", "我");
			jsonUser.put("type", 0);
			JSONObject jsonImage = new JSONObject();
			jsonImage.put("url", mMyAvatarUrl);
			jsonUser.put("image", jsonImage);
			json.put("created", mDateFormat.format(new Date(System.currentTimeMillis())));
			json.put("content", msg);
		} catch (Exception e) {
		}
		ConsultationDetailData data = new ConsultationDetailData(json, false, -1);
		return data;
	}

	private void requestConsultationRecords(boolean isOthers, String mDoctorID, String mRoomID) {
		if (isOthers) {
			requestOthersConsultationRecords(mDoctorID, mRoomID);
		} else {
			requestMyConsultationRecords(mDoctorID, mRoomID);
		}
	}

	/**
	 * Loads the room's messages from the server with request code 2562. Each successful result
	 * replaces the adapter with a new one that holds the parsed list. A bad result shows the
	 * server's msg text instead.
	 */
	private void requestOthersConsultationRecords(String mDoctorID, String mRoomID) {
		JSONObject jsonEntity = null;

		try {
			jsonEntity = new JSONObject();
			jsonEntity.put("doctor_id", mDoctorID);
			jsonEntity.put("room_id", mRoomID);
			final String url = UrlConfig.getRequestUrl(mThis, 2562, jsonEntity);

			view.consultation_detail_progressbar.setVisibility(View.VISIBLE);
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity entity) {
					if (entity.isSuccessResult()) {
						view.consultation_detail_progressbar.setVisibility(View.GONE);

						JSONObject json = entity.getResponse();
						List<ConsultationDetailData> listConsultation = ConsultationDetailData.parseConsultationDetailData(json);

						view.consultation_detail_msglist.setAdapter(new ConsultationDetailAdapter(ConsultationDetailActivity.this, listConsultation));
						scrollToLastMessage();
					} else {
						MessageUtils.showMessage(mThis, JsonUtils.getStr(entity.getResponse(), "msg"));
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					view.consultation_detail_progressbar.setVisibility(View.GONE);
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user's own room is read only from the local store, keyed by room ID, with no network
	 * call.
	 */
	private void requestMyConsultationRecords(String mDoctorID, String mRoomID) {
		List<ConsultationDetailData> dataList = ConsultationDBManager.getInstance().queryData(this, mRoomID);
		view.consultation_detail_msglist.setAdapter(new ConsultationDetailAdapter(this, dataList));
		scrollToLastMessage();
	}

	/**
	 * Does nothing before an adapter exists. Otherwise it refreshes the rows and selects the
	 * position equal to the item count, one past the last index, to move the view to the end.
	 */
	private void scrollToLastMessage() {
		ConsultationDetailAdapter adapter = (ConsultationDetailAdapter) view.consultation_detail_msglist.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			view.consultation_detail_msglist.setSelection(view.consultation_detail_msglist.getCount());
		}
	}

	/**
	 * The field names match the view IDs used in this class. Taps on the send button are routed to
	 * click(View).
	 */
	class Views {
		private ListView consultation_detail_msglist;
		private LinearLayout consultation_detail_footer;
		private EditText consultation_detail_msg;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button consultation_detail_send;
		private ProgressBar consultation_detail_progressbar;
	}

	/**
	 * Takes pushed updates as a JSON string holding a consultationdata array. Items are walked
	 * from the last index down to 0 and each is appended, so an array [a, b, c] is added to the
	 * list as c, b, a after the existing messages. If the JSON cannot be parsed the array stays
	 * null and nothing is added. The list scrolls only when at least one item was added.
	 */
	@Override
	public void updateConsultationInfo(String json) {
		JSONArray jsonConsultationArray = null;

		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				jsonConsultationArray = JsonUtils.getJsonArray(jsonObject, "consultationdata");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ConsultationDetailAdapter adapter = (ConsultationDetailAdapter) view.consultation_detail_msglist.getAdapter();
		if (jsonConsultationArray != null && jsonConsultationArray.length() > 0) {
			for (int i = jsonConsultationArray.length() - 1; i >= 0; i--) {
				JSONObject jsonObject = (JSONObject) jsonConsultationArray.opt(i);
				ConsultationDetailData data = new ConsultationDetailData(jsonObject, false, -1);
				adapter.insertData(data);
			}
			scrollToLastMessage();
		}
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ToolbarReceiver.getAction(this));
		registerReceiver(mReceiver, filter);

		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);

		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 消息自定义ListAdapter
	 */
	private class ConsultationDetailAdapter extends CustomListAdapter<ConsultationDetailData> {
		public ConsultationDetailAdapter(Context context, List<ConsultationDetailData> data) {
			super(context, data);
		}

		/**
		 * Appends at the end and redraws. If the adapter has no backing list, the item is dropped
		 * without notice.
		 */
		public void insertData(ConsultationDetailData data) {
			if (mData != null) {
				mData.add(data);
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsultationDetailData consultationData = (ConsultationDetailData) getItem(position);
			if (consultationData != null) {
				boolean isLeftStyle = consultationData.isDoctor();

				boolean isNeedRecreateView = false;

				// Doctor messages use the left layout and all others the right. A recycled row is
				// kept only when its holder records the same side. For example, a recycled
				// right-side row offered for a doctor message is discarded and a left-side row is
				// inflated in its place.
				if (convertView != null) {
					ViewHolder holder = (ViewHolder) convertView.getTag();
					if (holder.mIsLeftStyle != isLeftStyle) {
						isNeedRecreateView = true;
					}
				} else {
					isNeedRecreateView = true;
				}

				ViewHolder holder;
				if (isNeedRecreateView) { // 需要重建view的话，创建新的view和viewholder
					if (isLeftStyle) {
						convertView = mInflater.inflate(R.layout.consultation_detail_left_list_item, null);
					} else {
						convertView = mInflater.inflate(R.layout.consultation_detail_right_list_item, null);
					}

					holder = new ViewHolder();
					holder.mIsLeftStyle = isLeftStyle;
					holder.label1 = (TextView) convertView.findViewById(R.id.consult_detail_sendtime);
					holder.image1 = (ImageView) convertView.findViewById(R.id.consult_detail_avatar);
					holder.label2 = (TextView) convertView.findViewById(R.id.consult_detail_username);
					holder.label3 = (TextView) convertView.findViewById(R.id.consult_detail_msgcontent);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Every text field is set on each call, whether the row is new or reused, so a
				// recycled row never keeps an earlier message's text.
				holder.label1.setText(consultationData.getCreatedTime());

				int radius = (int) getResources().getDimension(R.dimen.uikit_corner_radius);
				ImageUtils.loadImage(getApplicationContext(), consultationData.getUserAvatarUrl(), radius, holder.image1);

				holder.label2.setText(consultationData.getUserName());
				holder.label3.setText(consultationData.getContent());
			}
			return convertView;
		}
	}
}
