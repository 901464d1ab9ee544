/*
 * Shows the signed-in user's consultation list, taking rows from the local consultation database
 * first and asking the server only when that database has none. requestMyConsultationList shows
 * the server list and then writes each entry back into the database, so a later onResume finds
 * rows locally and skips the request. Tapping a row goes through openMyConsultationDetail, which
 * makes one more request and then opens ConsultationDetailActivity with a JSON extra, whether that
 * request succeeds or fails. While UserManager reports no sign-in, no list is shown and no request
 * is sent.
 */
package com.wellebex.zjxsyy.activity.consulation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MyConsultationListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.ConsultationDBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_my_consultationlist)
public class MyConsultationListActivity extends HsBaseActivity {

	@InjectAll
	private Views vs;

	@Override
	public void renderContentView(Bundle savedState, JSONObject extra) {
		// 从本地数据库加载
		ArrayList<MyConsultationListData> listData = ConsultationDBManager
				.getInstance().queryMyConsultationList(mThis);
		// The database rows are always queried but reach the list only for a signed-in user;
		// onResume repeats this load.
		if (UserManager.isSignin(mThis)) {
			vs.my_consultation_list_view.setAdapter(new MyConsultationListAdapter(mThis, listData));
		}

		vs.my_consultation_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each setAdapter call in this class passes a MyConsultationListAdapter,
						// so both casts hold for any tapped row.
						MyConsultationListAdapter adapter = (MyConsultationListAdapter) parent
								.getAdapter();
						MyConsultationListData data = (MyConsultationListData) adapter
								.getItem(position);
						openMyConsultationDetail(data);
					}
				});
	}

	@Override
	protected void onResume() {
		// 从本地数据库加载
		ArrayList<MyConsultationListData> listData = ConsultationDBManager
				.getInstance().queryMyConsultationList(mThis);
		if (UserManager.isSignin(mThis)) {
			// An empty local list is the only case that triggers the network request; once
			// requestMyConsultationList has saved rows, later resumes take this branch instead.
			if (!listData.isEmpty()) {
				vs.my_consultation_list_view.setAdapter(new MyConsultationListAdapter(mThis, listData));
			} else {
				// 申请网络数据
				requestMyConsultationList();
			}
		}
		super.onResume();
	}

	/**
	 * 申请我的咨询列表数据
	 */
	private void requestMyConsultationList() {
		// The list request is built from an empty JSON object, so it carries no parameters of its
		// own.
		String url = UrlConfig.getRequestUrl(mThis, 2565,
				new JSONObject());
		CloudUtils.sendGetRequest(url, true, mThis,
				new JsonResultHandler() {

					@InjectHttpOk
					private void onsuccess(ResponseEntity reponse) {
						JSONObject json = reponse.getResponse();
						if (reponse.isSuccessResult()) {
							List<MyConsultationListData> mListDatas = MyConsultationListData
									.parseConsultationListData(json);
							// An empty result hides the list and shows the no-data image, and a
							// non-empty one reverses both, so an earlier empty state is cleared.
							if (mListDatas.isEmpty()){
								vs.my_consultation_img_no_data.setVisibility(View.VISIBLE);
								vs.my_consultation_list_view.setVisibility(View.GONE);
							} else {
								vs.my_consultation_img_no_data.setVisibility(View.GONE);
								vs.my_consultation_list_view.setVisibility(View.VISIBLE);
							}
							vs.my_consultation_list_view
									.setAdapter(new MyConsultationListAdapter(
											mThis, mListDatas));
							// Each server row is written to the local database as room JSON
							// through addRoomToMyConsultationListIfNeeded, which is what lets
							// onResume serve the list locally next time.
							for (MyConsultationListData m : mListDatas) {
								JSONObject jsonData = new JSONObject();
								try {
									jsonData.put("patient_id", m.getSenderUserID());
									jsonData.put("room_id", m.getRoomID());
									jsonData.put("user_id", m.getSenderUserID());
									jsonData.put("user_name", m.getSenderUserName());
									jsonData.put("user_avatar_url", m.getSenderUserAvatarUrl());
									jsonData.put("last_time", m.getLastTime());
									jsonData.put("last_content", m.getLastContent());
									
									ConsultationDBManager.getInstance()
									.addRoomToMyConsultationListIfNeeded(
											MyConsultationListActivity.this, jsonData);
								} catch (JSONException e) {
									// A JSONException here skips saving only this entry; the loop
									// goes on with the rest.
									e.printStackTrace();
								}
							}
						} else {
							// On a server-reported failure the list is left as it was and the msg
							// field of the response is shown.
							MessageUtils.showMessage(mThis,
									JsonUtils.getStr(json, "msg"));
						}
					}

					/**
					 * 请求我的咨询列表失败
					 * 
					 * @param reponse
					 */
					@InjectHttpErr
					private void onfail(ResponseEntity reponse) {
						// A transport failure shows the generic request_fail string and leaves the
						// list unchanged.
						MessageUtils
								.showMessage(
										mThis,
										getResources().getString(
												R.string.request_fail));
					}
				});
	}

	class Views {
		private ListView my_consultation_list_view;
		private ImageView my_consultation_img_no_data;
	}

	private class MyConsultationListAdapter extends
			CustomListAdapter<MyConsultationListData> {

		public MyConsultationListAdapter(Context context,
				List<MyConsultationListData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list offers one; only when none is given is a new
			// row inflated, without a parent.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.consultation_list_item,
						null);
			}
			MyConsultationListData consultationData = (MyConsultationListData) getItem(position);
			// Fields are bound only for a non-null item; otherwise the row goes back as inflated
			// or recycled.
			if (consultationData != null) {
				ImageView viewAvatar = (ImageView) convertView
						.findViewById(R.id.consult_list_item_avatar);
				// getDimension returns pixels as a float and the cast truncates it, so 8.75
				// becomes a radius of 8.
				int radius = (int) getResources().getDimension(
						R.dimen.uikit_corner_radius);
				ImageUtils.loadImage(getApplicationContext(),
						consultationData.getSenderUserAvatarUrl(), radius,
						viewAvatar);

				TextView viewPatientName = (TextView) convertView
						.findViewById(R.id.consult_list_item_patientname);
				viewPatientName.setText(consultationData.getSenderUserName());

				TextView viewCreatedTime = (TextView) convertView
						.findViewById(R.id.consult_list_item_createdtime);
				viewCreatedTime.setText(consultationData.getLastTime());

				TextView viewContent = (TextView) convertView
						.findViewById(R.id.consult_list_item_content);
				viewContent.setText(consultationData.getLastContent());
			}
			return convertView;
		}
	}

	protected void openMyConsultationDetail(MyConsultationListData data) {

		// jsonData is final because both response handlers below read it, and the success handler
		// extends it after this method has returned.
		final JSONObject jsonData = new JSONObject();
		try {
			// patient_id is the signed-in user, while the doctor fields come from the sender of
			// the tapped row.
			jsonData.put("patient_id", UserManager.getUserId(this));
			jsonData.put("room_id", data.getRoomID());
			jsonData.put("doctor_id", data.getSenderUserID());
			jsonData.put("doctor_name", data.getSenderUserName());
			jsonData.put("doctor_avatar_url", data.getSenderUserAvatarUrl());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This request is built from an empty JSON object; its response matters only for the
		// optional my_avatar_url.
		String url = UrlConfig.getRequestUrl(mThis, 2050, new JSONObject());

		CloudUtils.sendGetRequest(url, true, mThis,
				new JsonResultHandler() {

					@InjectHttpOk
					private void success(ResponseEntity reponse) {
						// 成功请求到头像图片
						JSONObject json = reponse.getResponse();
						if (null != json) {
							boolean result = JsonUtils.getBoolean(json,
									"result", false);
							// my_avatar_url is added only when result is true and the response
							// holds image.url; any other shape leaves it out and the detail screen
							// still opens.
							if (result) {
								JSONObject jsonImage = JsonUtils.getJson(json,
										"image");
								if (null != jsonImage) {
									String url = JsonUtils.getStr(jsonImage,
											"url");
									if (null != url) {
										try {
											jsonData.put("my_avatar_url", url);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						// 成功失败都要显示
						openActivity(
								makeStyle(ConsultationDetailActivity.class, mModuleType,
										"专家咨询", "back", "返回", null, null),
								jsonData.toString());
					}

					// A failed request opens the same screen with the same style, only without
					// my_avatar_url.
					@InjectHttpErr
					private void fail(ResponseEntity reponse) {
						// 申请我的头像失败
						openActivity(
								makeStyle(ConsultationDetailActivity.class, mModuleType,
										"专家咨询", "back", "返回", null, null),
								jsonData.toString());
					}

				});
	}
}
