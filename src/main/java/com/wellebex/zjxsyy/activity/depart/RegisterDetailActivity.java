/*
 * Shows one appointment's details and offers payment and cancellation. renderContentView parses
 * the incoming JSON into registerData, starts an image download, fills the labels, turns the
 * status codes into text and decides whether the pay button is visible. Clicking the pay button
 * (bound to click) builds a nested JSON for PayActivity. The right button asks for confirmation
 * and sends a delete request for the appointment.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.pay.PayActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 预约详情。
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_reg_detail)
public class RegisterDetailActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	/**
	 * Replaced in renderContentView; click and clickRightButton read the replaced instance.
	 */
	private RegisterData registerData = new RegisterData();
	boolean isPay = false;

	@Override
	public void renderContentView(Bundle state, JSONObject data) {
		
		data = CommonManager.parseToData(data);
		registerData = new RegisterData(data);
		
		
		// When payment is disabled, the pay-button block below never runs and the button keeps its
		// layout visibility.
		isPay = AppConfig.isPayEnabled(mThis);
		
		// The image view becomes visible only on success, with the response passed as an image
		// file path; if decoding returns null the view is shown without a new bitmap. Failure does
		// nothing.
		com.wellebex.zjxsyy.util.CloudUtils.downloadImage(this,UrlConfig.getRequestUrl(this,
				1027, registerData.toJson()),new TextResultHandler() {
			
			@Override
			protected void onSuccess(int statusCode, String response) {
				vs.reg_detail_image_view.setVisibility(View.VISIBLE);
				Bitmap bitmap=ImageUtils.decodeBitmapFromImageFile(response);
				if(bitmap!=null)
					vs.reg_detail_image_view.setImageBitmap(bitmap);
			}
			
			@Override
			protected void onFailure(int statusCode, String error_response) {
				
			}
		});
		// A null password is shown as an empty string.
		vs.reg_detail_credence_text.setText(registerData.getPassword() == null ? ""
				: registerData.getPassword());
		vs.reg_hospital_text.setText(registerData.getHospName());

		registerData.getTime();
		// Shift 1 appends 上午 and shift 2 appends 下午; any other shift appends nothing. For example,
		// shift 2 with index 5 shows "<date> <day>下午  第5号".
		String time = registerData.getDate() + " " + registerData.getDay();
		switch (registerData.getShift()) {
		case 1:
			
			time = time + "上午";
			break;
		case 2:
			time = time + "下午";
			break;
		}
		vs.reg_detail_time_text.setText(time+"  "+"第"+registerData.getIndex()+"号");
		vs.reg_detail_period_time_text.setText(registerData.getTime());

		vs.reg_xd_time_text.setText(registerData.getXdTime());
		vs.reg_detail_name_text.setText(registerData.getName());
		vs.reg_detail_phone_text.setText(registerData.getPhone());
		vs.reg_detail_sex_text.setText(registerData.getSex());
		vs.reg_detail_card_text.setText(registerData.getCard());
		vs.reg_detail_dep_name_text.setText(registerData.getDepName());
		vs.reg_detail_dr_name_text.setText(registerData.getDrName());
		// Status codes without a case, such as 0, 5 or 8, leave the label empty; i is reused below
		// to decide on the pay button.
		int i = registerData.getStatus();
		String status = "";
		switch (i) {
		case -1:
			status = "无效";
			break;
		case 1:
			status = "预约";
			break;
		case 2:
			status = "超时未支付取消订单";
			break;
		case 3:
			status = "退号";
			break;
		case 4:
			status = "违约";
			break;
		case 7:
			status = "已取号";
			break;
		case 9:
			status = "已就诊";
			break;
		}
		int j = registerData.getorder_status();
		String order_status = "";
		// Codes 4 and 6 both show 退款中; unlisted codes leave the label empty.
		switch (j) {
		case 0:
			order_status = "未支付";
			break;
		case 1:
			order_status = "支付中";
			break;
		case 2:
			order_status = "支付完成";
			break;
		case 3:
			order_status = "支付失败";
			break;
		case 4:
			order_status = "退款中";
			break;
		case 5:
			order_status = "退款成功";
			break;
		case 6:
			order_status = "退款中";
			break;
		case 9:
			order_status = "超时未支付，订单取消";
			break;
		}
		vs.reg_detail_status_text.setText(status);
		vs.reg_pay_status_text.setText(order_status);

		// The fee string is parsed as a double, so "20" is shown as "20.0元". A non-numeric string
		// throws NumberFormatException.
		if (registerData.getReg_fee() != null) {
			vs.reg_pay_text
					.setText(Double.parseDouble(registerData.getReg_fee()) + "元");
		} else {
			vs.reg_pay_text.setText("");
		}
		if (registerData.getService_fee() != null) {
			vs.reg_service_pay_text
					.setText(Double.parseDouble(registerData.getService_fee())
							+ "元");
		} else {
			vs.reg_service_pay_text.setText("");
		}
		// The pay button shows only for status 1 with order status 0, 1, 3 or 5. It is hidden for
		// 2, 4, 6 and 9, and for any other status. Order codes not listed under status 1 leave
		// visibility unchanged.
		if (isPay) {
			if (1 == i) {
				switch (j) {
				case 0:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 1:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 2: //支付完成就不让跳转
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 4:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 3:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 5:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 6:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 9:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				}
			} else {
				vs.reg_detail_gopay.setVisibility(View.GONE);
			}
		}

	}

	private void click(View v) {
		if (v == vs.reg_detail_gopay) {
			// Payload sent to PayActivity: department, doctor and patient names; expect with date,
			// time, index, fees and cost; plus top-level id, password and the creation time taken
			// from getXdTime.
			JSONObject json = new JSONObject();
			JSONObject department = new JSONObject();
			JSONObject doctor = new JSONObject();
			JSONObject patient = new JSONObject();
			JSONObject expect = new JSONObject();
			JsonUtils.put(department, "name", registerData.getDepName());
			JsonUtils.put(doctor, "name", registerData.getDrName());
			JsonUtils.put(expect, "date", registerData.getDate());
			JsonUtils.put(expect, "time", registerData.getTime());
			JsonUtils.put(expect, "index", registerData.getIndex());
			JsonUtils.put(expect, "serviceFee", registerData.getService_fee());
			JsonUtils.put(expect, "regFee", registerData.getReg_fee());
			JsonUtils.put(expect, "cost", registerData.getCost());
			JsonUtils.put(patient, "name", registerData.getName());
			JsonUtils.put(json, "department", department);
			JsonUtils.put(json, "doctor", doctor);
			JsonUtils.put(json, "expect", expect);
			JsonUtils.put(json, "patient", patient);
			JsonUtils.put(json, "id", registerData.getID());
			JsonUtils.put(json, "password", registerData.getPassword());
			JsonUtils.put(json, "created", registerData.getXdTime());

			openActivity(makeStyle(PayActivity.class, 0, "支付信息", "back", "返回",
					null, null), json.toString());

		}
	}

	@Override
	protected void clickRightButton(View v) {
		// The delete request is sent only after OK is pressed. On success the activity finishes;
		// on a server-side failure the server message is shown and the screen stays. Cancel only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mThis);
		builder.setMessage("是否取消预约？");
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						String url = UrlConfig.getRequestUrl(mThis,
								1028,
								registerData.toJson());
						CloudUtils.sendDeleteRequest(url, true, mThis,
								new JsonResultHandler() {
									@InjectHttpOk
									private void success(ResponseEntity response) {
										if (response.isSuccessResult()) {
											MessageUtils.showMessage(mThis,
													"取消预约成功！");
											finish();
										} else {
											MessageUtils.showMessage(mThis,
													response.getMessage());
										}
									}

									@InjectHttpErr
									private void fail(ResponseEntity response) {
										MessageUtils.showMessage(mThis,
												getResources().getString(
														R.string.request_fail));
									}
								});
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	class Views {
		private ImageView reg_detail_image_view;
		private TextView reg_detail_credence_text;
		private TextView reg_hospital_text;
		private TextView reg_detail_time_text;
		private TextView reg_detail_period_time_text;
		private TextView reg_xd_time_text;
		private TextView reg_detail_name_text;
		private TextView reg_detail_phone_text;
		private TextView reg_detail_sex_text;
		private TextView reg_detail_card_text;
		private TextView reg_detail_dep_name_text;
		private TextView reg_detail_dr_name_text;
		private TextView reg_detail_status_text;
		private TextView reg_pay_status_text;
		private TextView reg_pay_text;
		private TextView reg_service_pay_text;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private Button reg_detail_gopay;
	}
}
