/*
 * Fills a hospital introduction screen from the "data" JSON and connects its buttons to the map,
 * floor and nearby screens. Address, traffic, phone, URL, email and description are shown only
 * when non-empty. Phone text is split on commas into separate auto-linked views, and the logo is
 * downloaded asynchronously. The map and nearby buttons pass on the "location" object, while the
 * floor button first makes a request and merges "planegraph" into its response. One try block
 * wraps all of renderContentView, so the first exception skips every step after it.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_hospital_intro)
public class HospitalIntroActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	private JSONObject jsonImage;
    @Override
    public void renderContentView(Bundle savedInstanceState,
	    final JSONObject jsonObject) {
	// Everything below sits in one try, so a malformed "data" string leaves the whole screen
	// unfilled and its buttons without handlers.
	try {
	    String strData = JsonUtils.getStr(jsonObject, "data");
	    JSONObject jsonData = new JSONObject(strData);
	    //判断医院版本号，显示旧版的业务功能
	    if("old".equals(JsonUtils.getStr(jsonData, "version"))){
		vs.hostpital_intro_bottom_layout.setVisibility(View.VISIBLE);
	    }
	    final String strName = JsonUtils.getStr(jsonData, "name");
	    vs.hospital_intro_name_text.setText(strName);
	    JSONObject jsonLogo = JsonUtils.getJson(jsonData, "logo");
	    if (jsonLogo != null) {
		String logoUrl = JsonUtils.getStr(jsonLogo, "url");
		// The handler's content is decoded as an image file, and a null bitmap leaves the default
		// head image in place.
		com.wellebex.zjxsyy.util.CloudUtils.downloadImage(mThis, logoUrl,new TextResultHandler() {
			
			@Override
			protected void onSuccess(int statusCode, String content) {
				Bitmap bm = ImageUtils.decodeBitmapFromImageFile(content);
				if (bm != null) {
					vs.hospital_intro_head_image.setImageBitmap(bm);
				}
			}
			
			// A failed download is ignored and the default image stays.
			@Override
			protected void onFailure(int statusCode, String content) {
				
			}
		});
	    }
	    // 显示医院地址
	    String strAddress = JsonUtils.getStr(jsonData, "address");
	    // An empty address sets empty text rather than hiding the row.
	    if (strAddress != null && strAddress.length() > 0) {
		vs.hospital_intro_address_text.setText(strAddress);
	    } else {
		vs.hospital_intro_address_text.setText("");
	    }

	    // 显示医院交通
	    String strBus = JsonUtils.getStr(jsonData, "traffic");
	    // The whole traffic text goes into one added TextView; it is not split into parts the way
	    // the phone numbers are.
	    if (strBus != null && strBus.length() > 0) {
		vs.hospital_intro_bus_layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams paramsTel = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margin of 26 pixels between added views.
		paramsTel.setMargins(0, 0, 26, 0);

		TextView textBus = new TextView(this);
		textBus.setPadding(3, 5, 3, 5);
		textBus.setTextSize(16f);
		textBus.setTextColor(getResources().getColor(R.color.dark_text));
		textBus.setText(strBus);
		vs.hospital_intro_bus_list_layout.addView(textBus,
			paramsTel);
	    }

	    // 显示医院电话
	    String strTel = JsonUtils.getStr(jsonData, "phone");
	    if (strTel != null && strTel.length() > 0) {
		vs.hospital_intro_tel_layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams paramsTel = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTel.setMargins(0, 0, 26, 0);
		// Splitting on commas turns "111,222" into two TextViews; spaces around the commas are
		// kept as part of each number.
		String[] strTels = strTel.split(",");
		for (int i = 0; i < strTels.length; i++) {
		    TextView textTel = new TextView(this);
		    textTel.setTextSize(16f);
		    textTel.setPadding(5, 5, 5, 5);
		    // Each number becomes tappable through phone-number auto-linking.
		    textTel.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		    textTel.setText(strTels[i]);
		    vs.hospital_intro_tel_list_layout.addView(textTel,
			    paramsTel);
		}
	    }
	    // 显示医院网址
	    String strUrl = JsonUtils.getStr(jsonData, "url");
	    if (strUrl != null && strUrl.length() > 0) {
		vs.hospital_intro_url_layout.setVisibility(View.VISIBLE);
		vs.hospital_intro_url_text.setText(strUrl);
	    }

	    // 显示医院邮箱
	    String strEmail = JsonUtils.getStr(jsonData, "email");
	    if (strEmail != null && strEmail.length() > 0) {
		vs.hospital_intro_email_layout.setVisibility(View.VISIBLE);
		vs.hospital_intro_email_text.setText(strEmail);
	    }else{
		// Unlike the other optional rows, email is hidden explicitly when empty.
		vs.hospital_intro_email_layout.setVisibility(View.GONE);
	    }

	    // 显示医院简介
	    String strIntro = JsonUtils.getStr(jsonData, "description");
	    if (strIntro != null && strIntro.length() > 0) {
		vs.hospital_intro_intro_layout.setVisibility(View.VISIBLE);
		vs.hospital_intro_intro_text.setText(strIntro);
	    }

	    // 医院简介和服务指南的介绍
	    jsonImage = JsonUtils.getJson(jsonData, "image");
	    
	    //获取位置信息
	    final JSONObject jsonLocation = JsonUtils.getJson(jsonData, "location");
	    // Without a location the guide button gets no listener, and only a message is shown.
	    if(jsonLocation == null){
		MessageUtils.showMessage(mThis, "医院没有位置信息！");
	    }else{
		//医院的位置
		vs.hospital_intro_guide_button.setOnClickListener(new OnClickEffectiveListener() {
		    
		    @Override
		    public void onClickEffective(View view) {
			// Adds the hospital name to the location object that HospitalGuideActivity reads as
			// "strName". Because this changes the shared object, a later tap on the nearby button
			// also sends that name.
			JsonUtils.put(jsonLocation, "strName", strName);
			openActivity(makeStyle(HospitalGuideActivity.class,
				mModuleType, "医院地图导航", "back", "返回", null, null),
				jsonLocation.toString());
		    }
		});
	    }
	    
	    // Captured now and merged into the floor response when that request succeeds.
	    final JSONObject jsonFloor = JsonUtils.getJson(jsonData, "planegraph");
	    vs.hospital_intro_floor_button.setOnClickListener(new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View view) {
		    try {
			// Request code 770 is sent with no parameters.
			String reqUrl = UrlConfig.getRequestUrl(mThis,
				770, new JSONObject());
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			    @InjectHttpOk
			    private void success(ResponseEntity re) {
				System.out.println(re);
				if (re.isSuccessResult()) {
				    JSONObject json = re.getResponse();
				    try {
					// The floor screen receives the server response together with the hospital's
					// planegraph data.
					json.put("planegraph", jsonFloor);
				    } catch (JSONException e) {
					e.printStackTrace();
				    }
				    openActivity(
					    makeStyle(HospitalFloorsActivity.class,
						    3, "医院科室导航", "back", "返回",
						    null, "楼层导航"), json.toString());
			    	} else {
					// An unsuccessful result shows the server's own message and opens nothing.
					MessageUtils.showMessage(mThis, re.getMessage());
					return;
				}}
			    
			    @InjectHttpErr
			    private void fail(ResponseEntity re) {
				// A transport-level failure shows a generic request-failure string.
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			    }
			});
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    });
	    
	    // The nearby button is wired only when a location exists, so a missing location shows the
	    // message a second time.
	    if(jsonLocation == null){
			MessageUtils.showMessage(mThis, "医院没有位置信息！");
	    }else{
			//医院的周边
			vs.hospital_intro_around_button
				.setOnClickListener(new OnClickEffectiveListener() {
		
					@Override
					public void onClickEffective(View view) {
						// Opens the nearby-merchants screen with the location JSON.
						openActivity(makeStyle(HospitalAroundActivity.class,
							mModuleType, "周边商户", "back", "返回", null, null),
							jsonLocation.toString());
					}
				});
	    	}
	    	
	} catch (Exception e1) {
	    e1.printStackTrace();
	}

    }

    /**
     * view元素集
     * 
     */
    class Views {
    	
	@InjectBinder(listeners = { OnClick.class }, method = "click")
	private ImageView hospital_intro_head_image;
	// 名字
	public TextView hospital_intro_name_text;
	// 地址
	public TextView hospital_intro_address_text;
	// 交通
	public LinearLayout hospital_intro_bus_layout;
	public LinearLayout hospital_intro_bus_list_layout;
	// 电话
	public LinearLayout hospital_intro_tel_layout;
	public LinearLayout hospital_intro_tel_list_layout;
	// 网址
	public LinearLayout hospital_intro_url_layout;
	public TextView hospital_intro_url_text;
	// 邮箱
	public LinearLayout hospital_intro_email_layout;
	public TextView hospital_intro_email_text;
	//简介
	public LinearLayout hospital_intro_intro_layout;
	public TextView hospital_intro_intro_text;
	//底部布局
	public LinearLayout hostpital_intro_bottom_layout;
	//导航、楼层、周边按钮
	@InjectBinder(listeners = { OnClick.class }, method = "click")
	public ImageView hospital_intro_guide_button;
	@InjectBinder(listeners = { OnClick.class }, method = "click")
	public ImageView hospital_intro_floor_button;
	@InjectBinder(listeners = { OnClick.class }, method = "click")
	public ImageView hospital_intro_around_button;	
    }
}
