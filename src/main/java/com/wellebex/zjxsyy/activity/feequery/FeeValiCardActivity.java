/*
 * Collects a patient's name, card number and a date range, then queries fee records and opens a
 * list screen with the result. renderContentView pre-fills the patient from the last one saved for
 * the current fee type and defaults the range to one month back through today. Tapping the name
 * opens a patient picker, and onActivityResult refills name, card and idNum from the returned
 * patient. doSearch needs all three, saves them as the last patient, builds request 3857 or 3858
 * by freeType, and on success passes the response plus the query fields to FeeListActivity. idNum
 * has no view: only the saved patient or the picker sets it.
 */
package com.wellebex.zjxsyy.activity.feequery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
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
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.medclientuikit.ui.widget.time.JudgeDate;
import com.wellebex.medclientuikit.ui.widget.time.ScreenInfo;
import com.wellebex.medclientuikit.ui.widget.time.WheelMain;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费 登录界面
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valicard_fee)
public class FeeValiCardActivity extends HsBaseActivity {
	/**
	 * Filled by the injection framework from the layout, so every view in Views is ready before
	 * renderContentView runs.
	 */
	@InjectAll
	Views vs;

	class Views {
		/**
		 * Only the three views annotated this way dispatch to click(View); the two date fields get
		 * their listeners in renderContentView instead.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button fee_submit_button;			// 查询按钮
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView fee_user_name;				// 使用者界面：姓名输入
		private ClearEditText fee_user_card; 		// 就诊卡号
		private RelativeLayout fee_tip_layout_close;// 提示
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView fee_success_tip_close; 	// 关闭提示
		private ClearEditText user_date_start;		// 填入开始日期
		private ClearEditText user_date_end;		// 填入结束日期
	}

	/**
	 * Shared by the default dates in renderContentView and by the parsing in selectTime, so both
	 * use the same yyyy-MM-dd text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Replaced on each selectTime call; the open dialog's confirm button reads whichever instance
	 * was created last.
	 */
	private WheelMain wheelMain;
	/**
	 * Set only from the stored last patient or from the picker result; an empty value blocks
	 * doSearch.
	 */
	private String idNum;						// 门诊交易需要的 证件号
	/**
	 * Values 1 and 3 take the outpatient path and 2 and 4 the inpatient path, both here and in
	 * doSearch.
	 */
	private int freeType;						// 缴费类型 
	/**
	 * Only 1 and 2 open a picker; with any other value a signed-in tap on the name does nothing.
	 */
	private int patient_mode = -1;				// 就诊人选择模式:1,2,...

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject jsonObjectParams) {
		// 就诊人模式 
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
		// 门诊1、3,住院2、4 
		freeType = JsonUtils.getInt(CommonManager.parseToData(jsonObjectParams), "freeType");
		// 写入上次的就诊人
		String lastp = null;
		// Outpatient and inpatient keep separate remembered patients, so switching fee type does
		// not carry the other one over.
		if (freeType == 1 || freeType==3) {
			lastp = AppConfig.getLastFeePatient(mThis);
		}
		if (freeType == 2 || freeType==4) {
			lastp = AppConfig.getLastFeeHospitalPatient(mThis);
		}

		try {
			// The stored text is parsed as JSON and read back by the keys name, card and idNum.
			if (!lastp.isEmpty()) {
				JSONObject jj = new JSONObject(lastp);
				vs.fee_user_name.setText(JsonUtils.getStr(jj, "name"));
				vs.fee_user_card.setText(JsonUtils.getStr(jj, "card"));
				idNum = JsonUtils.getStr(jj, "idNum");
			}
		} catch (JSONException e) {
			// Malformed stored JSON is only logged; the patient fields stay empty while the dates
			// below are still filled in.
			Ioc.getIoc().getLogger().e(e);
			e.printStackTrace();
		}

		// 起始日期和结束日期
		vs.user_date_start.setOnClickListener(requestStartDate);
		vs.user_date_end.setOnClickListener(requestEndDate);

		// Two independent instances, so moving the start back a month leaves the end at today.
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();

		// 开始时间设为当前时间一个月前
		calendar1.add(Calendar.MONTH, -1);
		
		Date time1 = calendar1.getTime();
		Date time2 = calendar2.getTime();

		String time1Show = dateFormat.format(time1);
		String time2Show = dateFormat.format(time2);

		vs.user_date_start.setText(time1Show);
		vs.user_date_end.setText(time2Show);

		// Not focusable, so a tap fires the listener and opens the picker instead of a keyboard;
		// the text changes only through selectTime.
		vs.user_date_start.setFocusable(false);
		vs.user_date_end.setFocusable(false);
	}

	/**
	 * Each listener passes its own field, so the picker result is written back to the field that
	 * was tapped.
	 */
	public OnClickEffectiveListener requestStartDate = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_start);
		}
	};

	public OnClickEffectiveListener requestEndDate = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_end);
		}
	};

	/**
	 * The three checks are independent; a view matches at most one of them.
	 */
	public void click(View v){
		if (v == vs.fee_success_tip_close) {
			vs.fee_tip_layout_close.setVisibility(View.GONE);
		}
		
		// A tap while signed out sends the user to sign in instead of opening the picker.
		if (v == vs.fee_user_name){
			// 检查是否登录
			if(!UserManager.isSignin(mThis)){
				// 检查是否登录，没登录，就先登录
				CommonManager.gotoSignin(mThis);
			} else {
				// Request code 1000 is the one onActivityResult accepts; mode 1 returns a
				// PatientData and mode 2 a PatientDataNew.
				if(patient_mode==1){
					// 常用就诊人
					openActivityForResult(1000, super.makeStyle(
							PatientListReturnActivity.class, 0,
							"就诊人信息列表", "back", "返回", null, "新增"), null);
				}else if(patient_mode == 2){
					openActivityForResult(1000, super.makeStyle(
							ManagerPatientListForSearchActivity.class, 0,
							"就诊人信息列表", "back", "返回", null, "新增"), null);
				}
			}
		}
		
		if (v == vs.fee_submit_button) {
			doSearch();
		}
	}
	
	// 查询
	private void doSearch(){
		final String name = vs.fee_user_name.getText().toString().trim();	// 姓名
		final String card = vs.fee_user_card.getText().toString().trim();	// 病历卡号
		final String startTime = vs.user_date_start.getText().toString().trim();	// 开始时间
		final String endTime = vs.user_date_end.getText().toString().trim();	// 结束时间
		
		// Any missing value shows the tip layout, which fee_success_tip_close hides again.
		if (name.isEmpty() || card.isEmpty() || CommonUtils.isEmptyString(idNum)) {
			vs.fee_tip_layout_close.setVisibility(View.VISIBLE);
		} else {
			// 提交参数
			JSONObject params = new JSONObject();
			// The server is given short keys: n name, c card, ic idNum, st start date, et end
			// date.
			JsonUtils.put(params, "n", name);
			JsonUtils.put(params, "c", card);
			JsonUtils.put(params, "ic", idNum);
			JsonUtils.put(params, "st", startTime);
			JsonUtils.put(params, "et", endTime);
			
			// 获取 URL 信息
			String reqUrl = "";
			if (freeType == 1 || freeType == 3) {
				// The patient is remembered before the request is sent, so a failed query still
				// pre-fills next time.
				AppConfig.setLastFeePatient(mThis, name, card, idNum);
				JsonUtils.put(params, "t", 0); // 0-门诊,1-住院
				reqUrl = UrlConfig.getRequestUrl(mThis, 3857, params);
			}
			if (freeType == 2 || freeType == 4) {
				AppConfig.setLastFeeHospitalPatient(mThis, name, card, idNum);
				JsonUtils.put(params, "t", 1); // 0-门诊,1-住院 
				reqUrl = UrlConfig.getRequestUrl(mThis, 3858, params);
			}
			
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler(){
				@InjectHttpOk
				private void success(ResponseEntity re){
					// A response the server marks unsuccessful shows its own message and stays on
					// this screen.
					if (re.isSuccessResult()) {
						JSONObject result = re.getResponse();
						// The query fields and freeType are copied into the response so
						// FeeListActivity gets them together with the data.
						JsonUtils.put(result, "n", name);
						JsonUtils.put(result, "c", card);
						JsonUtils.put(result, "ic", idNum);
						JsonUtils.put(result, "st", startTime);
						JsonUtils.put(result, "et", endTime);
						JsonUtils.put(result, "freeType", freeType);

						openActivity(makeStyle(FeeListActivity.class,
								18, mTitle, "back",
								"返回", null, null), result
								.toString());
					} else {
						MessageUtils.showMessage(
								mThis, re.getMessage());
					}
				}
				@InjectHttpErr
				private void fail(ResponseEntity re) {
					// Transport failures show a generic string from resources, not a server
					// message.
					MessageUtils.showMessage(mThis,
						getResources().getString(R.string.request_fail));
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or a missing Intent leaves the current fields untouched.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK &&
			data != null){
			// patient_mode is fixed in renderContentView, so the branch taken here matches the
			// activity that was launched and the cast fits.
			if(patient_mode==1){
				PatientData p = (PatientData)data.getSerializableExtra("data");
				vs.fee_user_name.setText(p.getName());
				vs.fee_user_card.setText(p.getCard());
				idNum = p.getID();
			}else if(patient_mode == 2){
				PatientDataNew p = (PatientDataNew)data.getSerializableExtra("data");
				vs.fee_user_name.setText(p.getPatientName());
				vs.fee_user_card.setText(p.getHosPatCardNo());
				idNum = p.getCardNo();
			}
		}
	}

	/**
	 * Shows a wheel date picker seeded from the field's current text and writes the chosen value
	 * back into that same field.
	 */
	public void selectTime(final ClearEditText v) {
		View timepickerview = LayoutInflater.from(mThis).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(mThis);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();

		String time = v.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Text that is not a yyyy-MM-dd date leaves the Calendar at now; a ParseException is only
		// printed and has the same effect.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based and is passed on to initDateTimePicker as Calendar returns it.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(mThis).setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The wheel's time string goes into the field as it is, and doSearch later
						// sends that text unchanged as st or et.
						v.setText(wheelMain.getTime());
					}
				}).setNegativeButton("取消", null).show();
	}

}
