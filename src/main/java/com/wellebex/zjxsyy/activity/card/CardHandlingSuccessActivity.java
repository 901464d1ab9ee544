/*
 * Shows the outcome of a card application. The issued card number comes from the JSON string under
 * "obj", and the ID card, name and phone come from the keys CardHandlingActivity added. The right
 * header button goes to the main screen.
 */
package com.wellebex.zjxsyy.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊卡办理成功
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_card_handling_success)
public class CardHandlingSuccessActivity extends HsBaseActivity {

    /**
     * The right header button returns to the main screen through CommonManager.gotoMain.
     */
    @Override
    protected void clickRightButton(View view) {
        CommonManager.gotoMain(mThis);
    }

    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
        JSONObject jsonObject = CommonManager.parseToData(extra);
        String str = JsonUtils.getStr(jsonObject, "obj");
        // If "obj" is not valid JSON, only the card number is left unset; the other three fields
        // are still filled below.
        try {
            JSONObject js = new JSONObject(str);

            vs.success_card.setText(JsonUtils.getStr(js, "hosPatCardNo"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        vs.success_id_card.setText(JsonUtils.getStr(jsonObject, "id"));
        vs.success_name.setText(JsonUtils.getStr(jsonObject, "name"));
        vs.success_phone.setText(JsonUtils.getStr(jsonObject, "phone"));

    }

    class Views {
        private TextView success_name;
        private TextView success_phone;
        private TextView success_id_card;
        private TextView success_card;
    }
}
