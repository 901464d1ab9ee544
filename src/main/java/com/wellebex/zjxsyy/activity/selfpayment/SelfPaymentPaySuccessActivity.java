/*
 * Shows the outcome of a payment from the "state" string in the passed JSON. "true" shows the
 * success icon and text and then fetches the order details by orderId with request code 4100.
 * "false" shows the failure icon and text. Any other value, including a missing one, leaves the
 * layout untouched. The details response fills the order number, amount and pay time into a layout
 * that is made visible only when that response succeeds.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_self_paymeny_pay_success)
public class SelfPaymentPaySuccessActivity extends HsBaseActivity {

    /**
     * Filled by the injection framework; the field names in Views must match the view ids in the
     * layout.
     */
    @InjectAll
    Views vs;

    class Views {
        private TextView self_payment_pay_state;
        private ImageView self_payment_pay_state_image;
        private TextView self_pay_success_type;
        private TextView self_pay_success_no;
        private TextView self_pay_success_money;
        private TextView self_pay_success_date;
        private LinearLayout self_payment_pay_success_layout;
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonObject) {
        JSONObject data = CommonManager.parseToData(jsonObject);
        String orderId = JsonUtils.getStr(data, "orderId");
        String state = JsonUtils.getStr(data, "state");
        // Only a successful payment triggers the details request, so a failed payment never shows
        // the detail layout.
        if ("true".equals(state)) {
            vs.self_payment_pay_state_image.setImageDrawable(getResources().getDrawable(R.drawable.uikit_ic_checkbox_checked));
            vs.self_payment_pay_state.setText("缴费成功");
            requestData(orderId);
        } else if ("false".equals(state)) {
            vs.self_payment_pay_state_image.setImageDrawable(getResources().getDrawable(R.drawable.image_x));
            vs.self_payment_pay_state.setText("缴费失败");
        }
    }

    private void requestData(String orderId) {
        JSONObject json = new JSONObject();
        // The order id is sent under the key oId, while the response carries it back as orderId.
        JsonUtils.put(json, "oId", orderId);
        String url = UrlConfig.getRequestUrl(mThis, 4100, json);
        CloudUtils.sendGetRequest(url, false, mThis, new JsonResultHandler() {
            @InjectHttpOk
            @SuppressWarnings("unused")
            private void success(ResponseEntity r) {
                JSONObject response = r.getResponse();
                if (r.isSuccessResult()) {
                    // The details layout appears only here, so a failed request or an error
                    // response leaves it hidden.
                    vs.self_payment_pay_success_layout.setVisibility(View.VISIBLE);
                    String selfNo = JsonUtils.getStr(response, "orderId");
                    // Missing fields are shown as empty text rather than the string "null".
                    vs.self_pay_success_no.setText(selfNo == null ? "" : selfNo);
                    String money = JsonUtils.getStr(response, "amount");
                    // The currency sign is added only when an amount is present, so a missing
                    // amount leaves the field blank.
                    vs.self_pay_success_money.setText(money == null ? "" : "￥" + money);
                    String date = JsonUtils.getStr(response, "payTime");
                    vs.self_pay_success_date.setText(date == null ? "" : date);
                } else {
                    MessageUtils.showMessage(mThis, JsonUtils.getStr(response, "msg"));
                }
            }

            @InjectHttpErr
            @SuppressWarnings("unused")
            private void fail(ResponseEntity r) {
                // A network or HTTP failure shows only a toast; the success or failure status set
                // earlier stays on screen.
                MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
            }
        });
    }
}
