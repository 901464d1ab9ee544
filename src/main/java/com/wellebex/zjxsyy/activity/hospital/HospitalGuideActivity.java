/*
 * Shows a hospital on a Baidu map and plans a driving, transit or walking route from the device's
 * current position to it. renderContentView reads the hospital's coordinates, name and city from
 * the "data" JSON and then calls setupMapView. setupMapView builds the map, starts periodic
 * location updates and places a marker when both coordinates are present. The location listener
 * keeps myLatitude/myLongitude current, and click uses them as the start node with the hospital as
 * the end node. Each of the three route callbacks clears the map and draws the first returned
 * route, and the lifecycle overrides pass pause, resume and destroy on to the map view.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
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
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives route-plan results itself, because setupMapView registers this activity as
 * mSearch's listener.
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_hospital_guide)
public class HospitalGuideActivity extends HsBaseActivity implements OnGetRoutePlanResultListener{
	/**
	 * Filled by the injection framework; the three mode buttons are bound to click, which swaps
	 * their selected and unselected backgrounds.
	 */
	@InjectAll
	Views vs;

	//百度地图模块
	// 百度地图客户端
	private MapView bmapView;
	/**
	 * Assigned only in setupMapView, so it stays null until then, which is why onDestroy checks
	 * it.
	 */
	private BaiduMap mBaiduMap;
	@InjectView
	public LinearLayout hospital_guide_map_view;

	//定位
	private LocationClient mLocClient = null;
	/**
	 * Writes into the outer activity's coordinate fields, so the route start always reflects the
	 * latest fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	//从页面获取医院位置信息
	private String strLongitude;
	/**
	 * Stay null if the "data" JSON fails to parse; setupMapView only builds a marker when both are
	 * non-empty.
	 */
	private String strLatitude;

	//当前位置的经纬坐标
	private double myLongitude;
	/**
	 * Default to 0.0 until the first location callback, so a route requested before any fix starts
	 * at latitude 0, longitude 0.
	 */
	private double myLatitude;

	//医院的位置名称
	private String hosName;
	/**
	 * Passed as the city of a transit search, which the other two search modes do not use.
	 */
	private String cityName;
	//医院的位置
	private LatLng hosLatLng;

	//路线规划
	RoutePlanSearch mSearch  = null;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonObject) {
	    // The "data" value is itself a JSON string and is parsed a second time to reach the
	    // hospital fields.
	    String strData = JsonUtils.getStr(jsonObject, "data");
	    JSONObject jsonData;
	    try {
		jsonData = new JSONObject(strData);
		strLongitude = JsonUtils.getStr(jsonData, "longitude");
		strLatitude = JsonUtils.getStr(jsonData, "latitude");
		hosName = JsonUtils.getStr(jsonData, "strName");
		cityName = JsonUtils.getStr(jsonData, "name");
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
		// Runs even when parsing failed, so the map still appears but has no hospital marker.
		setupMapView();
	}

	private void setupMapView() {
		BaiduMapOptions bmOptions = new BaiduMapOptions();
		bmOptions.compassEnabled(true);//显示指南针图片
		bmOptions.scaleControlEnabled(false);//不显示比例尺
		bmOptions.zoomControlsEnabled(false);//不显示放大缩小按钮
		// This fixed centre is only the starting view; addMarker later animates the map to the
		// hospital when coordinates are known.
		bmOptions.mapStatus(new MapStatus.Builder()
				.target(new LatLng(39.90960456049752, 116.3972282409668)).build());

		//创建map框
		bmapView = new MapView(mThis, bmOptions);
		//获取地图
		hospital_guide_map_view.addView(bmapView);
		// Forces a redraw right after the map view is added to the container.
		hospital_guide_map_view.invalidate();
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		//设置默认地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		mBaiduMap.setMyLocationEnabled(true);//开启定位图
		mBaiduMap.setTrafficEnabled(false);//不显示路况
		// 设置地图缩放比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// Zoom level 14 applies until a route overlay's zoomToSpan replaces it.
		mBaiduMap.setMapStatus(msu);
		// Shows the marker's title, which is the hospital name from addMarker; the route callbacks
		// later replace this listener with the route overlay.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				MessageUtils.showMessage(mThis, marker.getTitle());
				return false;
			}
		});
		//添加路线规划
		mSearch = RoutePlanSearch.newInstance();
		// Results of the searches started in click arrive asynchronously in the three
		// onGet...RouteResult methods below.
		mSearch.setOnGetRoutePlanResultListener(this);

		//定位
		mLocClient = new LocationClient(mThis);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, and each one calls onReceiveLocation, so the route start
		// keeps moving with the device.
		option.setScanSpan(1000);//频次
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 已有医院经纬度时，在地图上标记医院位置
		if (!CommonUtils.isEmptyString(strLongitude)
				&& !CommonUtils.isEmptyString(strLatitude)) {
			try {
				// Non-numeric text makes parseDouble throw; the catch logs it, and hosLatLng then
				// stays null with no marker drawn.
				Double dLong = Double.parseDouble(strLongitude);
				Double dLat = Double.parseDouble(strLatitude);
				// LatLng takes latitude first, so the parsed values are swapped relative to how
				// they are read.
				hosLatLng = new LatLng(dLat, dLong);
				addMarker();
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}


	}
	/**
	 *添加一个医院标记 
	 */
	private void addMarker() {
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(hosLatLng).icon(bd)
				.draggable(false).title(hosName);
		// Clearing first removes every existing overlay, so only one hospital marker is ever on
		// the map.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
		//设置地理中心，把医院这个位置在地图中显示在中心点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(hosLatLng);
		mBaiduMap.animateMapStatus(u);
		// The descriptor is recycled after addOverlay has taken it.
		bd.recycle();
	}

	/**
	 * 实现对路线的标记
	 * @param v
	 */
	@SuppressLint("NewApi")
	public void click(View v){

		//路线规划节点信息
		PlanNode stNode = PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
		// Start and end nodes are rebuilt on every click, so each search uses the most recent fix.
		PlanNode enNode = PlanNode.withLocation(hosLatLng);

		// Each case marks its own button as selected and the other two as unselected, then starts
		// an asynchronous search of that mode.
		switch (v.getId()) {
		case R.id.hospital_guide_car_button://驾车
			vs.hospital_guide_car_button.setBackground(getResources().getDrawable(R.drawable.hospital_car_select));
			vs.hospital_guide_bus_button.setBackground(getResources().getDrawable(R.drawable.hospital_bus_unselect));
			vs.hospital_guide_walk_button.setBackground(getResources().getDrawable(R.drawable.hospital_walk_unselect));
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode)
					.to(enNode));
			break;
		case R.id.hospital_guide_bus_button://公交
			vs.hospital_guide_car_button.setBackground(getResources().getDrawable(R.drawable.hospital_car_unselect));
			vs.hospital_guide_bus_button.setBackground(getResources().getDrawable(R.drawable.hospital_bus_select));
			vs.hospital_guide_walk_button.setBackground(getResources().getDrawable(R.drawable.hospital_walk_unselect));
			// Transit planning also takes the city name read from the JSON.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode).city(cityName).to(enNode));
			break;
		case R.id.hospital_guide_walk_button://步行
			vs.hospital_guide_car_button.setBackground(getResources().getDrawable(R.drawable.hospital_car_unselect));
			vs.hospital_guide_bus_button.setBackground(getResources().getDrawable(R.drawable.hospital_bus_unselect));
			vs.hospital_guide_walk_button.setBackground(getResources().getDrawable(R.drawable.hospital_walk_select));
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode)
					.to(enNode));
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code only shows a "no result" message; the previous overlays
		// stay on the map.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			MessageUtils.showMessage(mThis,"抱歉，未找到结果");
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing removes the hospital marker too, and the overlay takes over marker clicks
			// from the title toast.
			try {
				mBaiduMap.clear();
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				// Only the first route line is drawn; an empty list makes get(0) throw, which the
				// catch turns into a "destination too far" message.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				MessageUtils.showMessage(mThis, "抱歉,目的地距离您太远了");
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the driving callback, drawing a transit overlay instead.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			MessageUtils.showMessage(mThis,"抱歉，未找到结果");
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			try {
				mBaiduMap.clear();
				TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				MessageUtils.showMessage(mThis, "抱歉,目的地距离您太远了");
			}
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Same flow as the driving callback, drawing a walking overlay instead.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			MessageUtils.showMessage(mThis,"抱歉，未找到结果");
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			try {
				mBaiduMap.clear();
				WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				MessageUtils.showMessage(mThis, "抱歉,目的地距离您太远了");
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the stored coordinates keep their previous values.
			if (location == null)
				return;
			//获取当前坐标
			myLatitude = location.getLatitude();
			myLongitude = location.getLongitude();
			// Coordinates are stored before this check, but the location layer is updated only
			// while the map view exists; onDestroy sets it to null.
			if (bmapView == null)
				return;
			// The accuracy circle uses the fix radius, while the heading is fixed at 100 degrees
			// rather than read from the device.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

	}

	@Override
	public void onPause() {
		// Pauses the map view before the superclass pause runs.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		bmapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location first so no more callbacks arrive, then releases the search, disables the
	 * location layer and destroys the map view.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 释放资源
		if (mSearch != null) {
			mSearch.destroy();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (bmapView != null) {
			bmapView.onDestroy();
		}
		// Nulling the view makes any late location callback return early before it reaches the
		// map.
		bmapView = null;
		super.onDestroy();
	}


	/**
	 * Field names match the layout ids the injection framework binds to.
	 */
	class Views {
		// 驾车
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public ImageButton hospital_guide_car_button;
		// 公交
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public ImageButton hospital_guide_bus_button;
		// 步行
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public ImageButton hospital_guide_walk_button;
	}
}
