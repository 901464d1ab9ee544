/*
 * Lists one doctor's consultation rooms and opens a room's chat screen. The doctor's ID, name and
 * avatar URL come from the launch data. The list is fetched again on every onResume, so it is
 * current when the user comes back from a room. Tapping a row, or starting a room with the commit
 * button through checkMyConsultationDetail, ends in openConsultationDetail. That method builds the
 * launch data for ConsultationDetailActivity, and for the signed-in user's own room it first
 * records the room locally and tries to add the user's avatar URL.
 */
package com.wellebex.zjxsyy.activity.consulation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.wellebex.medclientengine.object.ConsultationListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.ConsultationDBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_consultation_list)
public class ConsultationListActivity extends HsBaseActivity {
	@InjectAll
	Views view;
	/**
	 * Replaced as a whole by each successful list request.
	 */
	private List<ConsultationListData> mConsultationList;
	private String mDoctorID;
	private String mDoctorName;
	private String mDoctorAvatarUrl;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		data = CommonManager.parseToData(data);
		mDoctorID = JsonUtils.getStr(data, "doctor_id");
		mDoctorName = JsonUtils.getStr(data, "doctor_name");
		mDoctorAvatarUrl = JsonUtils.getStr(data, "doctor_avatar_url");
		// A tapped row passes its patient and room IDs, which the detail screen compares with the
		// signed-in user to choose its data source.
		view.consultation_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConsultationListAdapter listAdapter = (ConsultationListAdapter) parent.getAdapter();
				ConsultationListData data = (ConsultationListData) listAdapter.getItem(position);
				openConsultationDetail(data.getPatientID(), data.getRoomID());
			}
		});

		view.consult_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkMyConsultationDetail();
			}
		});

	}

	/**
	 * Fetching here rather than in renderContentView repeats the request each time the screen
	 * comes back into view.
	 */
	@Override
	protected void onResume() {
		requestConsultationList();
		super.onResume();
	}

	/**
	 * Request code 2561 carries only the doctor ID. A good result hides the progress bar and
	 * builds a new adapter on the fresh list. A bad result shows the server's msg text. A
	 * transport error hides the bar and shows the generic failure string.
	 */
	private void requestConsultationList() {
		JSONObject jsonEntity = null;

		try {
			jsonEntity = new JSONObject();
			jsonEntity.put("doctor_id", mDoctorID);
			final String url = UrlConfig.getRequestUrl(mThis, 2561, jsonEntity);

			CloudUtils.sendGetRequest(url, false, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity entity) {
					if (entity.isSuccessResult()) {
						view.consultation_list_progressbar.setVisibility(View.GONE);

						JSONObject json = entity.getResponse();
						mConsultationList = ConsultationListData.parseConsultationListData(json);

						view.consultation_list_view.setAdapter(new ConsultationListAdapter(ConsultationListActivity.this, mConsultationList));
					} else {
						MessageUtils.showMessage(mThis, JsonUtils.getStr(entity.getResponse(), "msg"));
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					view.consultation_list_progressbar.setVisibility(View.GONE);
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The keys written here are the ones ConsultationDetailActivity reads. For the user's own room
	 * the detail screen also uses my_avatar_url, so a request with code 2050 runs first and the
	 * screen opens whether that request succeeds or fails. On failure, on a false result, or when
	 * the image url is absent, my_avatar_url is left out. Rooms of other patients open at once.
	 */
	private void openConsultationDetail(String patientID, String roomID) {
		final JSONObject jsonData = new JSONObject();
		JsonUtils.put(jsonData, "patient_id", patientID);
		JsonUtils.put(jsonData, "room_id", roomID);
		JsonUtils.put(jsonData, "user_id", mDoctorID);
		JsonUtils.put(jsonData, "user_name", mDoctorName);
		JsonUtils.put(jsonData, "user_avatar_url", mDoctorAvatarUrl);
		if (patientID.equals(UserManager.getUserId(mThis))) {
			ConsultationDBManager.getInstance().addRoomToMyConsultationListIfNeeded(mThis, jsonData);
			final String url = UrlConfig.getRequestUrl(mThis, 2050, new JSONObject());
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void openSuccess(ResponseEntity entity) {
					JSONObject json = entity.getResponse();
					if (json != null) {
						boolean result = JsonUtils.getBoolean(json, "result", false);
						if (result) {
							JSONObject jsonImage = JsonUtils.getJson(json, "image");
							if (jsonImage != null) {
								String url = JsonUtils.getStr(jsonImage, "url");
								if (url != null) {
									try {
										jsonData.put("my_avatar_url", url);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					openActivity(makeStyle(ConsultationDetailActivity.class, mModuleType, "专家咨询", "back", "返回", null, null), jsonData.toString());
				}

				@InjectHttpErr
				private void openFailure(ResponseEntity entity) {
					openActivity(makeStyle(ConsultationDetailActivity.class, mModuleType, "专家咨询", "back", "返回", null, null), jsonData.toString());
				}
			});
		} else {
			openActivity(makeStyle(ConsultationDetailActivity.class, mModuleType, "专家咨询", "back", "返回", null, null), jsonData.toString());
		}
	}

	/**
	 * Asks the server for a room of type 1 with this doctor using request code 2564. On a true
	 * result the returned id becomes the room ID, and the room opens with the signed-in user as
	 * patient, which takes the own-room path in openConsultationDetail.
	 */
	private void checkMyConsultationDetail() {
		final String patientID = UserManager.getUserId(this);
		JSONObject jsonEntity = null;

		try {
			jsonEntity = new JSONObject();
			jsonEntity.put("doctor_id", mDoctorID);
			jsonEntity.put("room_type", 1);
			final String url = UrlConfig.getRequestUrl(mThis, 2564, jsonEntity);
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void beginSuccess(ResponseEntity entity) {
					JSONObject json = entity.getResponse();
					boolean bRet = JsonUtils.getBoolean(json, "result", false);
					if (bRet) {
						String roomID = JsonUtils.getStr(json, "id");
						openConsultationDetail(patientID, roomID);
					} else {
						MessageUtils.showMessage(ConsultationListActivity.this, JsonUtils.getStr(entity.getResponse(), "msg"));
					}
				}

				@InjectHttpErr
				private void beginFail(ResponseEntity entity) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class Views {
		private ListView consultation_list_view;
		private ProgressBar consultation_list_progressbar;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button consult_commit;
	}

	/**
	 * 会话列表自定义ListAdapter
	 */
	private class ConsultationListAdapter extends CustomListAdapter<ConsultationListData> {
		public ConsultationListAdapter(Context context, List<ConsultationListData> data) {
			super(context, data);
		}

		/**
		 * Swaps in the new list only when the adapter already has one; with a null backing list
		 * the call does nothing.
		 */
		public void setData(List<ConsultationListData> data) {
			if (mData != null) {
				mData = data;
				notifyDataSetChanged();
			}
		}

		/**
		 * Inflates a row only when no recycled view is given. It then looks up each child view
		 * again and overwrites the avatar, patient name, time and content with those of the item
		 * at this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.consultation_list_item, null);
			}

			ConsultationListData consultationData = (ConsultationListData) getItem(position);
			if (consultationData != null) {
				ImageView viewAvatar = (ImageView) convertView.findViewById(R.id.consult_list_item_avatar);
				int radius = (int) getResources().getDimension(R.dimen.uikit_corner_radius);
				ImageUtils.loadImage(getApplicationContext(), consultationData.getPatientAvatarUrl(), radius, viewAvatar);

				TextView viewPatientName = (TextView) convertView.findViewById(R.id.consult_list_item_patientname);
				viewPatientName.setText(consultationData.getPatientName());

				TextView viewCreatedTime = (TextView) convertView.findViewById(R.id.consult_list_item_createdtime);
				viewCreatedTime.setText(consultationData.getCreatedTime());

				TextView viewContent = (TextView) convertView.findViewById(R.id.consult_list_item_content);
				viewContent.setText(consultationData.getContent());
			}
			return convertView;
		}
	}
}
