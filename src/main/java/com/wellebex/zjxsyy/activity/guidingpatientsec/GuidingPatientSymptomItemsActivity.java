/*
 * Shows the list of items returned for one symptom and opens a department detail screen for the
 * item the user taps. renderContentView parses the incoming "data" string into a JSON object,
 * builds a request URL from it and sends a GET request, whose reply arrives in the anonymous
 * JsonResultHandler. On a successful result the "items" array becomes a list of SymptomData that
 * feeds both SymptomListAdapter and the row click listener, so a row's position picks the same
 * entry in each. A failed result shows the server's "msg", and an HTTP error shows the
 * request_fail text.
 */
package com.wellebex.zjxsyy.activity.guidingpatientsec;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.SymptomData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状详情列表
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_symptom_list)
public class GuidingPatientSymptomItemsActivity extends HsBaseActivity {
    /**
     * Injected list view; the success callback is the only place it is given an adapter and a
     * click listener.
     */
    @InjectView
    private ListView symptom_list_list;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
        try {
            String data = JsonUtils.getStr(jsonData, "data");
            // If the "data" string is not valid JSON, the constructor throws, the outer catch logs
            // it, and no request is sent.
            JSONObject jsonObject = new JSONObject(data);
            String url = UrlConfig.getRequestUrl(mThis, 1555, jsonObject);
            CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
                // Tagged with @InjectHttpOk as the callback for a completed request;
                // isSuccessResult then separates an application-level success from a reply that
                // carries an error "msg".
                @InjectHttpOk
                private void success(final ResponseEntity entity) {
                    JSONObject js = entity.getResponse();
                    if (entity.isSuccessResult()) {
                        JSONArray jsonArray = JsonUtils.getJsonArray(js, "items");

                        // Declared final so the click listener below can read it; the same list
                        // instance is also handed to the adapter.
                        final ArrayList<SymptomData> listData = new ArrayList<SymptomData>();// 创建集合对象
                        for (int i = 0; i < jsonArray.length(); i++) {// 循环遍历所有的json数组对象
                            // An entry that cannot be read as a JSON object is logged and skipped,
                            // so the list can end up shorter than the array and later entries move
                            // up one position.
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);// 获取json对象
                                // 将分割的json字符串赋给自定义类对象
                                SymptomData syData = new SymptomData(jsonObject);
                                // 将对象赋值给集合
                                listData.add(syData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        symptom_list_list.setAdapter(new SymptomListAdapter(mThis, listData));
                        symptom_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // When the check reports a rapid repeat tap, the tap is dropped
                                // and nothing opens.
                                if (!ToolUtils.isFastDoubleClick()) {// 防止连续点击两次
                                    // Indexing listData directly lines up with the tapped row
                                    // because the adapter was built on this same list.
                                    SymptomData selectedItem = listData.get(position);
                                    JSONObject json = new JSONObject();
                                    // Only the selected item's ID is passed on, under the key
                                    // "id".
                                    JsonUtils.put(json, "id", selectedItem.ID);
                                    openActivity(makeStyle(GuidingPatientDepDetailActivity.class, getModuleType(),
                                            "科室详情", "back", "返回", null, null), json.toString());
                                }
                            }
                        });
                    } else {
                        // Reached when the server answered but flagged the result as unsuccessful.
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(js, "msg"));
                    }
                }

                // Tagged as the HTTP error callback; it ignores the entity and shows the generic
                // request_fail text.
                @InjectHttpErr
                private void fail(ResponseEntity entoity) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders each SymptomData as one row that shows its name.
     */
    private class SymptomListAdapter extends CustomListAdapter<SymptomData> {
        public SymptomListAdapter(Context context, List<SymptomData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one and inflates item_symptom_list only
            // when it does not.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_symptom_list, null);
            }
            TextView txtName = (TextView) convertView.findViewById(R.id.item_symptom_list_name_text);
            SymptomData syData = (SymptomData) this.getItem(position);
            // Rows whose item is null keep whatever text the view already held.
            if (syData != null) {
                txtName.setText(syData.name);
            }
            return convertView;
        }
    }
}
