/*
 * Shows the price categories received as launch data and opens a price list for the one tapped.
 * renderContentView unwraps the data, keeps its medical_type, and parses the categories into list
 * with parseTpList. MedicalPriceTypeAdapter shows each category's type name. A tap turns that
 * category into JSON, adds the saved medical_type, and opens MedicalPriceListActivity with the
 * category name as the title.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.medclientengine.object.MedicalPriceData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <P>功能描述：医疗其他项目页-类别列表</P>
 **/
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_medical_price_items_list)
public class MedicalPriceItemsListActivity extends HsBaseActivity {

    //数据源
    private List<MedicalPriceData> list;

    //搜索类型列表
    @InjectView
    private ListView medical_price_type_list;

    //医疗类型
    private int medicalType = -1;

    /**
     * Starts empty until renderContentView replaces it with the parsed categories.
     */
    public MedicalPriceItemsListActivity() {
        list = new ArrayList<MedicalPriceData>();
    }

    @Override
    public void renderContentView(Bundle savedObj, JSONObject jo) {
        JSONObject data = CommonManager.parseToData(jo);
        medicalType = JsonUtils.getInt(data, "medical_type");
        // list is replaced before the adapter is made, and the adapter reads the field directly.
        list = MedicalPriceData.parseTpList(data);
        MedicalPriceTypeAdapter adapter = new MedicalPriceTypeAdapter();
        medical_price_type_list.setAdapter(adapter);
        medical_price_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions map one-to-one onto list indexes, so position selects the tapped
                // category.
                MedicalPriceData m = list.get(position);
                JSONObject jsonObject = m.toJson();
                // medical_type is added to each category's JSON so the next screen still knows
                // which kind of price it is showing.
                JsonUtils.put(jsonObject, "medical_type", medicalType);
                // This screen's mModuleType is passed on as is, and the title is the category's
                // type name.
                openActivity(makeStyle(MedicalPriceListActivity.class,mModuleType,m.getType(),"back","返回",null,null),
                        jsonObject.toString());
            }
        });
    }


    private class MedicalPriceTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MedicalPriceData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The standard recycling pattern: inflate and look up the label once per new row, then
            // reuse it through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mThis).inflate(
                        R.layout.activity_medical_price_items_list_item, null);
                holder.label1 = (TextView) convertView
                        .findViewById(R.id.type_name);
                holder.view = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MedicalPriceData m = getItem(position);
            if(null != m){
                // Each row shows only the category's type name.
                holder.label1.setText(m.getType());
            }
            return convertView;
        }
    }

}
