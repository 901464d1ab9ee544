/*
 * Shows a map centred on a hospital and tracks the device's position. renderContentView reads
 * longitude, latitude and name from the parsed data. setupMapView then builds the MapView into an
 * injected container, starts a location client that reports every second, and places a titled
 * hospital marker when both coordinates are present and numeric. MyLocationListenner feeds each
 * fix into the map's own-location layer, and the lifecycle overrides forward pause, resume and
 * destroy to the map and stop the client.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.invoker.InjectViews;
import com.android.pc.utilsplus.MessageUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.nearmap_activity_layout)
public class NearMapActivity extends HsBaseActivity {
	private MapView bmapView;
	@InjectAll
	InjectViews.Views vs;
	private BaiduMap mBaiduMap;
	@InjectView
	public LinearLayout hospital_guide_map_view;
	/**
	 * First set from the hospital coordinates, then overwritten with each device fix in the
	 * listener.
	 */
	private double myLatitude, myLongitude;
	private LatLng hosLatLng;
	private String strLongitude, strLatitude, name;

	private LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void renderContentView(final Bundle mSavedInstanceState, JSONObject json) {
		JSONObject data = CommonManager.parseToData(json);
		strLongitude = JsonUtils.getStr(data, "longitude");
		strLatitude = JsonUtils.getStr(data, "latitude");
		name = JsonUtils.getStr(data, "name");
		// A missing or non-numeric value throws here; the exception is logged and setupMapView
		// still runs.
		try {
			myLongitude = Double.parseDouble(strLongitude);
			myLatitude = Double.parseDouble(strLatitude);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		setupMapView();
	}

	private void setupMapView() {
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.compassEnabled(true);
		mapOptions.scaleControlEnabled(false);
		mapOptions.zoomControlsEnabled(false);
		// Fixed starting target. When a marker is added, the camera is animated to the hospital
		// instead.
		mapOptions.mapStatus(new MapStatus.Builder().target(new LatLng(39.90960456049752, 116.3972282409668)).build());
		bmapView = new MapView(mThis, mapOptions);
		hospital_guide_map_view.addView(bmapView);
		hospital_guide_map_view.invalidate();
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 关闭交通图
		mBaiduMap.setTrafficEnabled(false);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				MessageUtils.showMessage(mThis, marker.getTitle());
				// Returning false lets the map's default marker-click handling continue after the
				// title message.
				return false;
			}
		});
		// 定位初始化
		mLocClient = new LocationClient(mThis);
		// 注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		// Fixes arrive every 1000 ms in bd09ll coordinates and are delivered to myListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 标记医院位置
		if (CommonUtils.isEmptyString(strLongitude) || CommonUtils.isEmptyString(strLatitude)) {
		} else {
			try {
				Double longitude = Double.parseDouble(strLongitude);
				Double latitude = Double.parseDouble(strLatitude);
				hosLatLng = new LatLng(latitude, longitude);
				addMarker();
			} catch (Exception ex) {
				Ioc.getIoc().getLogger().e(ex);
			}
		}
	}

	private void addMarker() {
		BitmapDescriptor gcodingMap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(hosLatLng).icon(gcodingMap).draggable(false).title(name);
		// 在地图上添加Marker，并显示
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(hosLatLng);
		mBaiduMap.animateMapStatus(u);
		gcodingMap.recycle();
	}

	@Override
	public void onPause() {
		// The map view is paused and resumed together with the activity.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		bmapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			// The client is stopped first so no new fixes are requested. bmapView is then nulled,
			// so any late callback returns early in the listener.
			mLocClient.stop();
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		bmapView.onDestroy();
		bmapView = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the stored coordinates stay unchanged.
			if (location == null)
				return;
			myLatitude = location.getLatitude();
			myLongitude = location.getLongitude();

			// map view 销毁后不在处理新接收的位置
			if (bmapView == null)
				return;
			// The accuracy circle uses the fix's radius. The direction is always 100 regardless of
			// the device's heading.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}

}
