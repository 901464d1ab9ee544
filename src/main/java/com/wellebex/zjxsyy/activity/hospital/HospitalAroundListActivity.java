/*
 * Runs a Baidu nearby POI search around a location and keyword received as JSON, lists the
 * results, and opens a map screen for a tapped result. renderContentView creates the PoiSearch,
 * registers this activity as its listener, reads the coordinates and keyword, and starts the
 * search. onGetPoiResult later installs the adapter and stores the same result list in Searchdata,
 * which the click handler indexes by position. The search object is released in onDestroy.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.utilsplus.MessageUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_hospital_around)
public class HospitalAroundListActivity extends HsBaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener{
    @InjectAll
    Views vs;
    /**
     * Result list shared between onGetPoiResult and the click handler; it is assigned only when a
     * search succeeds.
     */
    List<PoiInfo> Searchdata;
    private PoiSearch mPoiSearch = null;
    private String strLatitude;
    private String strLongitude;
    private String keyword;
    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject json) {
        mPoiSearch = PoiSearch.newInstance();
        // The listener is set before searchNearby so that the asynchronous result reaches
        // onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        String strData = JsonUtils.getStr(json, "data");
        try {
            JSONObject date = new JSONObject(strData);
            // strLongitude receives the location's "latitude" value and strLatitude its
            // "longitude"; the LatLng below takes strLongitude first, so it is built as (latitude,
            // longitude).
            strLongitude=JsonUtils.getJson(date, "location").getString("latitude");
            strLatitude=JsonUtils.getJson(date, "location").getString("longitude");
            keyword=JsonUtils.getStr(date, "name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LatLng data=new LatLng(Double.parseDouble(strLongitude), Double.parseDouble(strLatitude));
        // Searches for POIs matching the keyword within radius 1000 of the centre; results arrive
        // through onGetPoiResult.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(data)
                .keyword(keyword)
                .radius(1000));
        vs.hospital_around_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes Searchdata directly, which lines up with the adapter
                // because both come from the same search result.
                LatLng location=Searchdata.get(position).location;
                Double latitude=location.latitude;
                Double longitude=location.longitude;
                String name=Searchdata.get(position).name;
                JSONObject json=new JSONObject();
                try {
                    json.put("name", name);
                    // Coordinates are sent as strings; for example, a latitude of 30.25 becomes
                    // "30.25".
                    json.put("latitude",latitude + "");
                    json.put("longitude",longitude + "");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openActivity(makeStyle(NearMapActivity.class, mModuleType, name, "back", "返回", null, null),
                        json.toString());
            }
        });
    }

    // 声明控件，id表示资源id，通过ioc框架，改代码会在Activiy环境准备好的时候运行，因此可以在onCreate调用之外运行调用界面元素。
    class Views {
        // 周边设施listview
        private ListView hospital_around_list_view;
    }

    /**
     * 周边设施列表适配器
     */
    private class AroundListAdapter extends CustomListAdapter<PoiInfo> {

        public AroundListAdapter(Context context, List<PoiInfo> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_around_list, null);
            }

            PoiInfo poiInfo = (PoiInfo) getItem(position);
            TextView txtName = (TextView) convertView.findViewById(R.id.item_around_list_name_text); // 名称
            txtName.setText(poiInfo.name);

            TextView txtAddress = (TextView) convertView.findViewById(R.id.item_around_list_address_text); // 地址
            txtAddress.setText(poiInfo.address);

            TextView txtDistance = (TextView) convertView.findViewById(R.id.item_around_list_distance_text); // 距离

            return convertView;
        }
    }
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or any error code shows a message and leaves the previous list and
        // Searchdata unchanged.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // A new adapter is created for each result rather than updating an existing one.
            AroundListAdapter adapter=new AroundListAdapter(mThis, result.getAllPoi());
            Searchdata= result.getAllPoi();
                    vs.hospital_around_list_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
        } else {
            MessageUtils.showMessage(this, "暂无数据，请确认网络是否有问题");
        }
    }
    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }
    @Override
    public void onGetSuggestionResult(SuggestionResult arg0) {

    }
    @Override
    protected void onDestroy() {
        // Releases the Baidu search object before the activity finishes tearing down.
        mPoiSearch.destroy();
        super.onDestroy();
    }

}
