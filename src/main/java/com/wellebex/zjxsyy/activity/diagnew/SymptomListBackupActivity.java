/*
 * Shows a list of symptoms fetched from the server for a population group given by the caller, and
 * opens the next symptom screen when a row is tapped. renderContentView parses the intent's "data"
 * string into request parameters, keeps "crowds" in mSex, and sends a GET request built for
 * endpoint code 1557. On success the "items" array becomes SymptomData objects that feed
 * SymptomListAdapter. A tap packs the chosen item's id and the saved crowds into JSON for
 * SymptomListActivity2. A failed result shows the server's message, and a failed request shows a
 * generic request-failure string.
 */
package com.wellebex.zjxsyy.activity.diagnew;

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
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.SymptomData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.diagnose.SymptomListActivity2;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状查询
 */
@InjectLayer(R.layout.activity_symptom_list)
public class SymptomListBackupActivity extends HsBaseActivity {

    /**
     * Looked up before the request is sent; its adapter and click listener are attached only once
     * a successful response arrives.
     */
    private ListView listView;
    /**
     * Value of "crowds" from the incoming parameters, kept so it can be forwarded unchanged with
     * every tapped symptom.
     */
    private int mSex;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject intentData) {
        listView = (ListView) findViewById(R.id.symptom_list_list);
        try {
            String strData = JsonUtils.getStr(intentData,"data");
            // The "data" extra is itself a JSON string; if it cannot be parsed, the outer catch
            // logs the error and no request is sent, leaving the list empty.
            JSONObject urlParam = new JSONObject(strData);
            mSex = JsonUtils.getInt(urlParam,"crowds");
            // The whole parameter object, not only crowds, is handed to the URL builder for this
            // endpoint.
            String reqUrl = UrlConfig.getRequestUrl(mThis, 1557, urlParam);
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    System.out.println(entity);
                    if (entity.isSuccessResult()) {
                        JSONArray jsonArray = JsonUtils.getJsonArray(entity.getResponse(), "items");
                        final ArrayList<SymptomData> listData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed element is logged and skipped, so listData can be
                            // shorter than the array and list positions follow listData, not the
                            // raw array.
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SymptomData syData = new SymptomData(jsonObject);
                                listData.add(syData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter and listener are set inside the callback because listData
                        // only exists once the response has been parsed.
                        listView.setAdapter(new SymptomListAdapter(mThis, listData));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taps that come too quickly after the previous one are ignored,
                                // so a double tap does not open the next screen twice.
                                if (!ToolUtils.isFastDoubleClick()) {
                                    SymptomListAdapter adapter = (SymptomListAdapter) parent.getAdapter();
                                    SymptomData item = (SymptomData) adapter.getItem(position);
                                    // The selection is read from listData by position; the adapter
                                    // was built from this same list.
                                    SymptomData selectedItem = listData.get(position);
                                    JSONObject json = new JSONObject();
                                    JsonUtils.put(json, "id", selectedItem.ID);
                                    JsonUtils.put(json,"crowds",mSex);
                                    // The symptom name becomes the next screen's title, and the id
                                    // plus crowds travel as its JSON string payload.
                                    openActivity(makeStyle(SymptomListActivity2.class, getModuleType(), selectedItem.name,
                                            "back", "返回", null, null), json.toString());
                                }
                            }
                        });
                    } else {
                        // The request reached the server but the result was not a success, so the
                        // server's own message is shown instead of a generic one.
                        MessageUtils.showMessage(SymptomListBackupActivity.this.mThis, entity.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    // Transport-level failure: no response body is used, only the fixed
                    // request-failure text.
                    MessageUtils.showMessage(SymptomListBackupActivity.this.mThis,
                            getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRightButton(View rightBtn) {
        // do nothing
    }

    /**
     * Binds each SymptomData to a row that shows only its name.
     */
    private class SymptomListAdapter extends CustomListAdapter<SymptomData> {

        public SymptomListAdapter(Context context, List<SymptomData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; a new row is inflated only when the list has none to
            // offer.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_symptom_list, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.item_symptom_list_name_text);
            SymptomData syData = (SymptomData) this.getItem(position);
            // A null item leaves whatever text the recycled row already had.
            if (syData != null) {
                txtName.setText(syData.name);
            }
            return convertView;
        }
    }
}
