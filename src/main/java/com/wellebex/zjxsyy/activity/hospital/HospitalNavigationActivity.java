/*
 * Fills a hospital information screen from the "data" string in the incoming JSON and wires its
 * rows to further screens. renderContentView parses that string once, shows name, address, traffic
 * and phone, starts an asynchronous logo download, and attaches click listeners that capture
 * pieces of the parsed data. The map row opens either an in-app guide or the external Baidu Map
 * app, depending on a configuration value; if that app is missing, isAvilible and downBaiduMap
 * offer a download prompt instead. The floor row first fetches a server response and merges the
 * planegraph object into it before opening the floors screen.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.UnderConstructionActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalNavigationActivity extends BaseActivity {
	private ImageView imgHead;
	private TextView txtName;
	private TextView txtAddress;
	private TextView txtBus;
	private TextView txtTel;

	private RelativeLayout mapRel;
	private RelativeLayout floorRel;
	private RelativeLayout aroundRel;
	private RelativeLayout floorGuideRel;
	
	/**
	 * Hospital location object with the hospital name added under "strName". The map-guide
	 * listener reads it when tapped, so it holds whatever renderContentView stored.
	 */
	private JSONObject location;

	@Override
	public void renderContentView(Bundle mSavedInstanceState, final JSONObject json) {
		// The views looked up below come from this layout, so it is added first.
		addMainView(R.layout.activity_hospital_navigation);

		imgHead = (ImageView) findViewById(R.id.hospital_intro_head_image);
		txtName = (TextView) findViewById(R.id.hospital_intro_name_text);
		txtAddress = (TextView) findViewById(R.id.hospital_intro_address_text);
		txtBus = (TextView) findViewById(R.id.hospital_intro_bus_text);
		txtTel = (TextView) findViewById(R.id.hospital_intro_tel_text);
		
		mapRel = (RelativeLayout)findViewById(R.id.map_navigation_rel);
		floorRel = (RelativeLayout)findViewById(R.id.floor_navigation_rel);
		aroundRel = (RelativeLayout)findViewById(R.id.around_navigation_rel);
		floorGuideRel = (RelativeLayout)findViewById(R.id.navigation_floor_rel);
		
		// One try block covers all parsing, so any failure, such as "data" not being valid JSON,
		// skips the remaining rows' listeners. The floor-guide listener after the block is still
		// attached.
		try {
			String strData = JsonUtils.getStr(json, "data");
			JSONObject jsonData = new JSONObject(strData);

			String strName = JsonUtils.getStr(jsonData, "name");
			location = JsonUtils.getJson(jsonData, "location");
			// The name is stored into the location object so that the guide screen receives
			// coordinates and name in one JSON string. The object is null when the data has no
			// location.
			if (location != null) {
				location.put("strName", strName);
			}
			txtName.setText(strName);

			JSONObject logo = JsonUtils.getJson(jsonData, "logo");
			if (logo != null) {
				String logoUrl = JsonUtils.getStr(logo, "url");
				// The download is asynchronous. On success, text is a local image file path that
				// is decoded into a bitmap. A failed download or decode leaves the head image as
				// it was.
				com.wellebex.zjxsyy.util.CloudUtils.downloadImage(mThis, logoUrl, new TextResultHandler() {
					@Override
					protected void onSuccess(int statusCode, String text) {
						Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(text);
						if (bitmap != null) {
							imgHead.setImageBitmap(bitmap);
						}
					}

					@Override
					protected void onFailure(int statusCode, String text) {
					}
				});
			}

			String strAddress = JsonUtils.getStr(jsonData, "address");
			// A missing or empty value clears the text instead of leaving whatever the layout
			// shows.
			if (strAddress != null && strAddress.length() > 0) {
				txtAddress.setText(strAddress);
			} else {
				txtAddress.setText("");
			}

			String strBus = JsonUtils.getStr(jsonData, "traffic");
			if (strBus != null && strBus.length() > 0) {
				txtBus.setText(strBus);
			} else {
				txtBus.setText("");
			}

			String strTel = JsonUtils.getStr(jsonData, "phone");
			if (strTel != null && strTel.length() > 0) {
				txtTel.setText(strTel);
			} else {
				txtTel.setText("");
			}
			
			// The location key is read again. If it is null, neither the map row nor the around
			// row gets a listener, so tapping them does nothing.
			final JSONObject jsonLocation = JsonUtils.getJson(jsonData, "location");
			
			if (jsonLocation == null) {
				MessageUtils.showMessage(mThis, "医院没有位置信息！");
			} else {
				mapRel.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						// Mode 1 opens the in-app guide with the location JSON, including strName.
						// Mode 2 hands the hospital name to the Baidu Map app as a geocoder
						// address. Any other value makes the tap do nothing.
						int guideMode = AppConfig.versionParamInteger(mThis, "hosguide_mode");
						if (1 == guideMode) {
							openActivity(makeStyle(HospitalGuideActivity.class, mModuleType, "医院地图导航", "back", "返回", null, null), location.toString());
						} else if (2 == guideMode) {
							if (isAvilible(mThis, "com.baidu.BaiduMap")) {
								try {
									// Intent.getIntent parses this intent: URI string. A malformed
									// string throws URISyntaxException, which is only logged.
									Intent intent = Intent.getIntent("intent://map/geocoder?address=" + strName + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
									startActivity(intent);
								} catch (URISyntaxException e) {
									e.printStackTrace();
								}
							} else {
								downBaiduMap();
							}
						}
					}
				});
			}
			
			//楼层平面图
			final JSONObject jsonFloor = JsonUtils.getJson(jsonData, "planegraph");
			floorRel.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					try {
						// Request id 770 is sent with an empty parameter object. The response is
						// fetched again on every tap, not cached.
						String reqUrl = UrlConfig.getRequestUrl(mThis, 770, new JSONObject());
						CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
							@InjectHttpOk
							private void success(ResponseEntity entity) {
								System.out.println(entity);
								// On success, the response JSON gets the hospital's planegraph
								// object attached, null if absent, and is passed as a string to
								// the floors screen with module type 3.
								if (entity.isSuccessResult()) {
									JSONObject json = entity.getResponse();
									try {
										json.put("planegraph", jsonFloor);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									openActivity(makeStyle(HospitalFloorsActivity.class, 3, "医院科室导航", "back", "返回", null, "楼层导航"), json.toString());
								} else {
									MessageUtils.showMessage(mThis, entity.getMessage());
								}
							}

							@InjectHttpErr
							private void fail(ResponseEntity entity) {
								// Network errors show the generic request-failure string resource.
								MessageUtils.showMessage(mThis, HospitalNavigationActivity.this.getResources().getString(R.string.request_fail));
							}

						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			//周边商户
			if (jsonLocation == null) {
				MessageUtils.showMessage(mThis, "医院没有位置信息！");
			} else {
				aroundRel.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						openActivity(makeStyle(HospitalAroundActivity.class, mModuleType, "周边商户", "back", "返回", null, null), jsonLocation.toString());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This listener is attached outside the try, so the row works even if parsing failed. It
		// only opens a placeholder screen.
		floorGuideRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(makeStyle(UnderConstructionActivity.class, mModuleType, "楼层导航", "back", "返回", null, null), null);
			}
		});
	}
	
	/**
	 * Shows an untitled dialog. The button with id positiveButton only dismisses it; the one with
	 * id negativeButton dismisses it and opens the Baidu Map store page through a market: URI.
	 */
	private void downBaiduMap() {
		LayoutInflater inflater = (LayoutInflater) mThis.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_normal_layout_downbaidumap, null);
		final Dialog customDialog = new Dialog(mThis, R.style.MyDialogStyle);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(layout);
		Button cancelBtn = (Button) layout.findViewById(R.id.positiveButton);
		Button surelBtn = (Button) layout.findViewById(R.id.negativeButton);
		WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
		// The width is set to the display width and applied through setAttributes before show, so
		// the dialog opens spanning the screen.
		params.width = mThis.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		customDialog.getWindow().setAttributes(params);
		customDialog.show();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		surelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}

	/**
	 * Collects every installed package name and checks for an exact match. It returns false when
	 * the package manager returns null.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
}
