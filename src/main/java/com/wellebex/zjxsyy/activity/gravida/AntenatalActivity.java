/*
 * Lets the user set a last menstrual period and a due date kept 280 days apart, then saves both
 * with the remind flag through request 1032. renderContentView defaults the first date to today
 * and the second to 280 days later, then overrides either one from the passed data JSON. Each date
 * picker sets its own date and recomputes the other. Tapping the right button posts lmp, expect
 * and remind; success sets result code 1 and finishes, and AntenatalStartActivity reloads when it
 * gets that code.
 */
package com.wellebex.zjxsyy.activity.gravida;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 孕妇-建档界面
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_antenatal)
public class AntenatalActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	/**
	 * Created in renderContentView; the click handlers and the save read them, so they depend on
	 * that setup having run.
	 */
	public Calendar date1;
	public Calendar date2;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Read from the passed data and sent back unchanged on save; this screen has no control for
	 * it.
	 */
	private int remind; 

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		public RelativeLayout antenatal_date1_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public RelativeLayout antenatal_date2_layout;
		public TextView antenatal_date1_text;
		public TextView antenatal_date2_text;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.antenatal_date1_layout:// 最后一次月经
			// The dialog opens on the stored date; Calendar.MONTH and the dialog's month are both
			// zero-based, so no conversion is needed.
			new DatePickerDialog(this, dateListener1,
					date1.get(Calendar.YEAR), date1.get(Calendar.MONTH),
					date1.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.antenatal_date2_layout:// 预产期
			new DatePickerDialog(this, dateListener2, 
					date2.get(Calendar.YEAR), date2.get(Calendar.MONTH),
					date2.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Picking a last period date also moves the due date to 280 days later, and adding by
	 * DAY_OF_YEAR carries across month and year ends.
	 */
	private DatePickerDialog.OnDateSetListener dateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	date1.set(year, monthOfYear, dayOfMonth);
        	vs.antenatal_date1_text.setText(formatter.format(date1.getTime()));
        	
        	// date2 is reset to the picked day before adding, so the 280 days count from the new
        	// date and not from the old due date.
        	date2.set(year, monthOfYear, dayOfMonth);
        	date2.add(Calendar.DAY_OF_YEAR, 280);
        	vs.antenatal_date2_text.setText(formatter.format(date2.getTime()));
        }
    };
    
    /**
     * The reverse of dateListener1: picking a due date puts the last period date 280 days earlier.
     */
    private DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	date2.set(year, monthOfYear, dayOfMonth);
        	vs.antenatal_date2_text.setText(formatter.format(date2.getTime()));
        	
        	date1.set(year, monthOfYear, dayOfMonth);
        	date1.add(Calendar.DAY_OF_YEAR, -280);
        	vs.antenatal_date1_text.setText(formatter.format(date1.getTime()));
        }
    };

	/**
	 * 初始化 
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject jsonObjectParams) {

		// 默认设置
		date1 = Calendar.getInstance(Locale.CHINA);
		vs.antenatal_date1_text.setText(formatter.format(date1.getTime()));
		// A clone, so adding 280 days changes only date2 and date1 stays at today.
		date2 = (Calendar) date1.clone();
		date2.add(Calendar.DAY_OF_YEAR, 280);
		vs.antenatal_date2_text.setText(formatter.format(date2.getTime()));


		// 页面跳转，需要重新获取参数
		try {
			// Only a non-empty data string is parsed; without one the today and today plus 280
			// defaults stand.
			String strData = JsonUtils.getStr(jsonObjectParams, "data");
			if (strData != null && strData.length() > 0) {
				JSONObject jsonData = new JSONObject(strData);
				String strDate1 = JsonUtils.getStr(jsonData, "lmp");
				String strDate2 = JsonUtils.getStr(jsonData, "expect");
				remind = JsonUtils.getInt(jsonData, "remind");
				
				// Each date is overridden by itself; if only one is supplied, the other keeps its
				// default and is not recomputed.
				if (strDate1 != null && strDate1.length() > 0) {
					vs.antenatal_date1_text.setText(strDate1);
					date1.setTime(formatter.parse(strDate1));
				}
				if (strDate2 != null && strDate2.length() > 0) {
					vs.antenatal_date2_text.setText(strDate2);
					date2.setTime(formatter.parse(strDate2));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存业务调用 
	 */
	@Override
	public void clickRightButton(View v){
		try {
			// The saved values come from the Calendars, not from the label text.
			String strDate1 = formatter.format(date1.getTime());
			String strDate2 = formatter.format(date2.getTime());
	
			JSONObject params = new JSONObject();
			params.put("lmp", strDate1);
			params.put("expect", strDate2);
			params.put("remind", remind);
			// The URL is built with no parameters; the dates and remind travel in the POST body.
			String reqUrl = UrlConfig.getRequestUrl(mThis, 1032, new JSONObject());
			CloudUtils.sendPostRequest(reqUrl, params,true, mThis, new JsonResultHandler(){
				@InjectHttpOk
				private void success(ResponseEntity response) {
					System.out.println(response);
					if (response.isSuccessResult()) {
						Intent data = new Intent();
						// Result code 1 is what AntenatalStartActivity checks before reloading.
						setResult(1, data);
						finish();
					} else {
						Toast.makeText(mThis, response.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				@InjectHttpErr
				private void fail(ResponseEntity response) {
					Toast.makeText(mThis, "网络请求失败",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
