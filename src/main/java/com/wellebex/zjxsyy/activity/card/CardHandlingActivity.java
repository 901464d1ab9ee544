/*
 * Card-application form. renderContentView unwraps extra with CommonManager.parseToData, builds
 * the patient from the JSON string under "patient", fills the card-type spinner from
 * TypeData.parseToList, and shows the patient's ID card, name and phone. On submit, click posts
 * the patient id, the configured hospital_id and the selected type's cate_value to the URL from
 * UrlConfig entry 25. A successful result gets name, phone and id added and is handed to
 * CardHandlingSuccessActivity, after which this screen finishes; any other outcome shows a
 * message.
 */
package com.wellebex.zjxsyy.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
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
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.TypeData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊卡办理Activity
 *
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_card_handling)
public class CardHandlingActivity extends HsBaseActivity {

    /**
     * Stays null when the "patient" string cannot be parsed as JSON.
     */
    private PatientDataNew patientData;
    /**
     * Card types, in the same order as the spinner entries whenever the list is non-empty.
     */
    private List<TypeData> list = new ArrayList<>();

    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
        JSONObject jsonObject = CommonManager.parseToData(extra);

        String patStr = JsonUtils.getStr(jsonObject, "patient");
        try {
            // A JSONException is only printed, and rendering continues.
            JSONObject patJson = new JSONObject(patStr);
            patientData = new PatientDataNew(patJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        list = TypeData.parseToList(jsonObject);
        // An empty list gets a single "无数据" placeholder so the spinner is not blank, while list
        // itself stays empty.
        if (list.size() != 0) {
            items = new TypeData[list.size()];
            mItems = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = (list.get(i));
                mItems[i] = list.get(i).getCate_txt();
            }
        } else {
            TypeData t = new TypeData();
            t.setCate_txt("无数据");
            items = new TypeData[1];
            items[0] = t;
            mItems = new String[1];
            mItems[0] = "无数据";
        }
        // The adapter is built over mItems, so spinner position i maps to list.get(i).
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mThis, R.layout.grid_item, mItems);
        vs.card_handling_card_type.setAdapter(adapter);
        // The selection listener does nothing; the chosen type is read only at submit time through
        // getSelectedItemPosition.
        vs.card_handling_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        vs.card_handling_id_card.setText(patientData.getCardNo());
        vs.card_handling_name.setText(patientData.getPatientName());
        vs.card_handling_phone.setText(patientData.getPhoneNo());
    }

    /**
     * 添加点击事件
     *
     * @param v 控件
     */
    private void click(View v) {
        // Only the submit button triggers a request.
        if (v == vs.card_handling_submit) {
            final JSONObject jsonReq = new JSONObject();

            JsonUtils.put(jsonReq, "patId", patientData.getPatId());
            JsonUtils.put(jsonReq, "hosId", Ioc.getIoc().getConfigValue("hospital_id"));

            // getSelectedItemPosition gives -1 when nothing is selected. In the placeholder case
            // it gives 0 against an empty list, so both cases return without sending.
            int position = vs.card_handling_card_type.getSelectedItemPosition();
            if (position < 0 || position >= list.size()) {
                return;
            }

            String s = list.get(position).getCate_value();

            // The selected cate_value must be a decimal integer; otherwise parseInt throws
            // NumberFormatException.
            int type = Integer.parseInt(s);

            JsonUtils.put(jsonReq, "hosPatCardType", 0);
            JsonUtils.put(jsonReq, "hosPatType", type);
            JsonUtils.put(jsonReq, "hosPatCardNo", " ");
            JsonUtils.put(jsonReq, "defaultCardFlag", "Y");

            // The URL is taken from UrlConfig entry 25 with an empty parameter object.
            String url = UrlConfig.getRequestUrl(mThis, 25, new JSONObject());

            // The injection library calls this handler's annotated methods for the failed and the
            // successful outcomes.
            CloudUtils.sendPostRequest(url, jsonReq, true, mThis, new JsonResultHandler() {
                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }

                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    JSONObject jsonObject = entity.getResponse();
                    // A response can arrive without being a success result; in that case its "msg"
                    // text is shown and the screen stays open.
                    if (entity.isSuccessResult()) {
                        // These keys are the ones CardHandlingSuccessActivity reads back for
                        // display.
                        JsonUtils.put(jsonObject, "name", patientData.getPatientName());
                        JsonUtils.put(jsonObject, "phone", patientData.getPhoneNo());
                        JsonUtils.put(jsonObject, "id", patientData.getCardNo());

                        openActivity(makeStyle(CardHandlingSuccessActivity.class, mModuleType, "就诊卡办理", "back", "返回", null, "首页"), jsonObject.toString());
                        // Finishing keeps the form off the back stack once the card has been
                        // issued.
                        finish();
                    } else {
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(jsonObject, "msg"));
                    }
                }
            });

        }
    }

    /**
     * The injection library fills these fields; the submit button's clicks go to click.
     */
    class Views {
        private Spinner card_handling_card_type;
        private TextView card_handling_name;
        private TextView card_handling_phone;
        private TextView card_handling_id_card;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private Button card_handling_submit;
    }

    /**
     * Spinner labels, parallel to items.
     */
    private String[] mItems;

    private TypeData[] items;
}
