/*
 * Builds the personal-centre screen and routes taps on its rows. onCreateView looks up each row,
 * sets this fragment as its click listener, and hides rows according to user type and app
 * configuration. It also reads patient_mode, which sets the patient row's label and later decides
 * which activity that row opens. onClick compares the tapped view by identity with the stored
 * fields. The sign-out, password, patient and record rows act directly, while the personal,
 * knowledge and doctor rows first send a GET request and open their screen only on a successful
 * response, passing its content along.
 */
package com.wellebex.zjxsyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.RegisterListActivity;
import com.wellebex.zjxsyy.activity.healthpedia.KnowledgeArticleListActivity;
import com.wellebex.zjxsyy.activity.patient.PatientListToMyActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListDetailActivity;
import com.wellebex.zjxsyy.activity.register.MyDoctorListActivity;
import com.wellebex.zjxsyy.activity.user.UserPasswordActivity;
import com.wellebex.zjxsyy.activity.user.UserPersonalActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.base.HsBaseFragment;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 个人中心fragment
 */
public class MyFragment extends HsBaseFragment implements View.OnClickListener
{
	/**
	 * Stays -1 until onCreateView reads it. Any value other than 1 or 2 leaves the label unchanged
	 * and makes the patient row do nothing.
	 */
	private int patient_mode = -1;
	private TextView patientText;
	private RelativeLayout lytPatient;
	private RelativeLayout lytDoctor;
	// 个人信息
	private RelativeLayout lytPersonal;
	// 预约记录
	private RelativeLayout lytRecord;
	// 修改密码
	private RelativeLayout lytPassword;
	// 我的百科
	private RelativeLayout lytKnowledge;
	// 朋友邀请
	private RelativeLayout lytFriends;
	//报告单
	private RelativeLayout lytReport;
	//历史报告单
	private RelativeLayout lytHistoryReport;
	// 退出登录
	private Button btnSignout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		// Stored here because onClick and the local HTTP handler classes all call through mParent.
		mParent = (HsBaseActivity) getActivity();

		try {
			lytPatient = (RelativeLayout) view.findViewById(R.id.fragment_my_patient_layout);
			lytFriends = (RelativeLayout) view.findViewById(R.id.fragment_my_friends_layout);
			lytPersonal = (RelativeLayout) view.findViewById(R.id.fragment_my_personal_layout);
			lytRecord = (RelativeLayout) view.findViewById(R.id.fragment_my_record_layout);
			lytPassword = (RelativeLayout) view.findViewById(R.id.fragment_my_password_layout);
			lytKnowledge = (RelativeLayout) view.findViewById(R.id.fragment_my_knowledge_layout);
			lytDoctor = (RelativeLayout) view.findViewById(R.id.fragment_my_doctor_layout);
			lytReport = (RelativeLayout) view.findViewById(R.id.fragment_my_report_layout);
			lytHistoryReport = (RelativeLayout) view.findViewById(R.id.fragment_my_history_report_layout);

			btnSignout = (Button) view.findViewById(R.id.fragment_my_signout_button);

			lytFriends.setOnClickListener(this);
			lytPersonal.setOnClickListener(this);
			lytRecord.setOnClickListener(this);

			// 设置就诊人的可见性
			lytPatient.setVisibility(View.VISIBLE);
			lytPatient.setClickable(true);
			lytPatient.setOnClickListener(this);

			//设置修改密码按钮的可见性(仅用户类型为1时可见)
			if (UserManager.getUserType(getActivity()) == 1) {
				lytPassword.setVisibility(View.VISIBLE);
				lytPassword.setClickable(true);
				lytPassword.setOnClickListener(this);
			} else {
				lytPassword.setVisibility(View.GONE);
			}

			lytKnowledge.setOnClickListener(this);
			lytDoctor.setOnClickListener(this);
			lytReport.setOnClickListener(this);
			lytHistoryReport.setOnClickListener(this);
			btnSignout.setOnClickListener(this);

			// With body guide off, the history-report row is hidden, so the last visible row takes
			// the rounded background. The personal row gets the full-corner frame when the
			// password row is hidden; otherwise the password row gets the bottom-corner frame.
			if (!AppConfig.isBodyGuideEnabled(mParent)) {
				//隐藏历史报告单
				lytHistoryReport.setVisibility(View.GONE);
				//根据修改密码项是否可见设置末项的圆角背景
				if (lytPassword.getVisibility() == View.GONE) {
					lytPersonal.setBackgroundResource(R.drawable.selector_corner_frame);
				} else {
					lytPassword.setBackgroundResource(R.drawable.selector_corner_frame_bottom);
				}
			}
		} catch(Exception e) {
		}
		
		//版本参数：就诊人模式（1或2）
		patient_mode = AppConfig.versionParamInteger(mParent, "patient_mode");
		// Looked up outside the try block, after patient_mode has been read.
		patientText = (TextView) view.findViewById(R.id.fragment_my_patient_text);
		if(patient_mode == 1){
			patientText.setText("我的就诊人");
		}else if(patient_mode == 2){
			patientText.setText("就诊人管理");
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Sign-out also resets the stored user type to 1 and clears the saved password before
		// closing the host activity.
		if (v == btnSignout) {
			UserManager.userSignout(mParent);
			UserManager.setUserType(mParent, 1);
			UserManager.setPassword(mParent, "");
			mParent.finish();
		} else if(v == lytPersonal){
			try {
				// The request is built with an empty parameter object, and its response is handled
				// by the local class below.
				String reqUrl = UrlConfig.getRequestUrl(mParent, 516, new JSONObject());
				// A local class, so it can use mParent and the fragment's resources. The methods
				// marked InjectHttpOk and InjectHttpErr are the response and error callbacks.
				class PersonalHttpResultHandler extends JsonResultHandler {
					@InjectHttpOk
					private void success(ResponseEntity entity)
					{
						System.out.println(entity);

						if (entity.isSuccessResult()) {
							// Opens the personal-info screen with the response body as its
							// argument. An unsuccessful result shows the entity's message instead.
							mParent.openActivity(mParent.makeStyle(UserPersonalActivity.class, 1, "个人信息", "back", "返回", null, null), entity.getContentAsString());
						}
						else {
							MessageUtils.showMessage(mParent, entity.getMessage());
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity entity)
					{
						MessageUtils.showMessage(mParent, getResources().getString(R.string.request_fail));
					}
				}

				CloudUtils.sendGetRequest(reqUrl, true, mParent, new PersonalHttpResultHandler());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(v == lytPassword){
			mParent.openActivity(mParent.makeStyle(UserPasswordActivity.class, 1, "修改密码", "back", "返回", null, null), null);
		}else if(v == lytPatient){
			// patient_mode values 1 and 2 open different list screens with the same title and a
			// "新增" button. Other values do nothing.
			if(patient_mode == 1){
				mParent.openActivity(mParent.makeStyle(PatientListToMyActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), null);	
				
			}else if(patient_mode == 2){
				mParent.openActivity(mParent.makeStyle(ManagerPatientListDetailActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), null);	
			}
		}else if(v == lytRecord){
			mParent.openActivity(mParent.makeStyle(RegisterListActivity.class, 1, "预约记录", "back", "返回", null, null), null);
		}else if(v == lytKnowledge){
			try {
				String reqUrl = UrlConfig.getRequestUrl(mParent, 1037, new JSONObject());

				class KnowLedgeHttpResultHandler extends JsonResultHandler {
					@SuppressWarnings("deprecation")
					@InjectHttpOk
					private void success(ResponseEntity entity)
					{
						JSONObject json = entity.getResponse();
						if (entity.isSuccessResult()) {
							// reqUrl can be read inside the local class because it is assigned
							// only once. It is stored under "currUrl" in the response JSON.
							JsonUtils.put(json, "currUrl", reqUrl);
							mParent.openActivity(mParent.makeStyle(KnowledgeArticleListActivity.class, 1, "我的百科", "back", "返回", null, null), entity.getResponse().toString());
						}
						else {
							// Unsuccessful results show the "msg" field of the response.
							MessageUtils.showMessage(mParent, JsonUtils.getStr(json, "msg"));
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity entity)
					{
						MessageUtils.showMessage(mParent, getResources().getString(R.string.request_fail));
					}
				}

				CloudUtils.sendGetRequest(reqUrl, true, mParent, new KnowLedgeHttpResultHandler());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(v == lytDoctor){
			try {
				String reqUrl = UrlConfig.getRequestUrl(mParent, 1033, new JSONObject());

				// Reuses the class name from the knowledge branch. This compiles because each
				// local class is scoped to its own block. This one opens the doctor list with the
				// whole response JSON.
				class KnowLedgeHttpResultHandler extends JsonResultHandler {
					@InjectHttpOk
					private void success(ResponseEntity entity)
					{
						JSONObject json = entity.getResponse();
						if (entity.isSuccessResult()) {
							mParent.openActivity(mParent.makeStyle(MyDoctorListActivity.class, 1, "我的医生", "back", "返回", null, null), json.toString());
						}
						else {
							MessageUtils.showMessage(mParent, JsonUtils.getStr(json, "msg"));
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity entity)
					{
						// The error callbacks in all three handlers show the same request_fail
						// string.
						MessageUtils.showMessage(mParent, getResources().getString(R.string.request_fail));
					}
				}

				CloudUtils.sendGetRequest(reqUrl, true, mParent, new KnowLedgeHttpResultHandler());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
