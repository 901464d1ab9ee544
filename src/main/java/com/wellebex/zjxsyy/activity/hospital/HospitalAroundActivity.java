/*
 * Offers a fixed list of four nearby-facility types, each with a name and an icon, for the
 * location passed in the incoming "data" JSON. renderContentView parses that location into
 * jsonLocation and builds the list with AroundAdapter. On a row tap it bundles the facility name
 * with the location and opens HospitalAroundListActivity, which uses them as the search keyword
 * and the search centre.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 周边
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_hospital_around)
public class HospitalAroundActivity extends HsBaseActivity {
    /**
     * Location object parsed from "data"; it stays null if parsing fails.
     */
    private JSONObject jsonLocation;

    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject json) {

        try {
            String strData = JsonUtils.getStr(json, "data");
            jsonLocation = new JSONObject(strData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order of additions is the display order and the position mapping that the click
        // handler relies on.
        ArrayList<AroundData> listData = new ArrayList<AroundData>();

        AroundData data1 = new AroundData();
        data1.name = "停车场";
        data1.image = R.drawable.hospital_around_1;
        listData.add(data1);

        AroundData data2 = new AroundData();
        data2.name = "酒店";
        data2.image = R.drawable.hospital_around_2;
        listData.add(data2);

        AroundData data3 = new AroundData();
        data3.name = "银行";
        data3.image = R.drawable.hospital_around_3;
        listData.add(data3);

        AroundData data4 = new AroundData();
        data4.name = "加油站";
        data4.image = R.drawable.hospital_around_4;
        listData.add(data4);

        vs.hospital_around_list_view.setAdapter(new AroundAdapter(mThis, listData));

        vs.hospital_around_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that ToolUtils reports as fast double clicks are dropped, so one tap opens
                // at most one screen.
                if(!ToolUtils.isFastDoubleClick()) {
                AroundAdapter adapter = (AroundAdapter) parent.getAdapter();
                AroundData arData = (AroundData) adapter.getItem(position);
                try {
                    JSONObject jsonSearch = new JSONObject();
                    jsonSearch.put("name", arData.name);
                    // If jsonLocation is null, org.json's put removes the key instead of storing
                    // null, so "location" is then absent from the payload.
                    jsonSearch.put("location", jsonLocation);

                    String name = "";
                    // Titles longer than 8 characters are cut to 8 plus "...", so a 10-character
                    // name shows its first 8 characters followed by "...". The four names here are
                    // all shorter and pass through unchanged.
                    if (arData.name.length() > 8) {
                        name = arData.name.substring(0, 8) + "...";
                    } else {
                        name += arData.name;
                    }

                    openActivity(makeStyle(HospitalAroundListActivity.class, mModuleType, name, "back", "返回", null, null), jsonSearch.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }}
        });
    }

    // 声明控件，id表示资源id，通过ioc框架，改代码会在Activiy环境准备好的时候运行，因此可以在onCreate调用之外运行调用界面元素。
    class Views {
        // 医院周边listview
        private ListView hospital_around_list_view;
    }

    /**
     * 周边设施适配器
     */
    private class AroundAdapter extends CustomListAdapter<AroundData> {

        public AroundAdapter(Context context, List<AroundData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_around, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.item_around_name_text);  //名称
            ImageView imgType = (ImageView) convertView.findViewById(R.id.item_around_type_image);  //图标

            AroundData arData = (AroundData) getItem(position);
            // Concatenating "" turns a null name into the text "null" instead of passing null to
            // setText.
            txtName.setText(arData.name + "");
            imgType.setImageResource(arData.image);

            return convertView;
        }
    }
}
