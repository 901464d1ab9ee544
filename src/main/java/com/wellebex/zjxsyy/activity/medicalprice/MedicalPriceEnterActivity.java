/*
 * Entry screen for price lookup with three tappable rows, all routed through click. The medicine
 * and set rows open their list screens at once, passing {"medical_type":1} or {"medical_type":3}.
 * The medical-items row first fetches categories with serviceName "DiagnosisType" (request code
 * 26). It then adds medical_type 2 to the reply and hands the whole reply to
 * MedicalPriceItemsListActivity. renderContentView is empty.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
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
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * <P>功能描述：医疗价格查询首页</P>
 **/
@InjectLayer(parent= R.id.layout_main,value=R.layout.activity_medical_price_choose)
public class MedicalPriceEnterActivity extends HsBaseActivity{

    /**
     * The InjectBinder annotations in Views attach an OnClick listener to each row that calls
     * click.
     */
    @InjectAll
    Views vs;

    /**
     * Picks the branch by comparing the clicked view's identity with each injected row; any other
     * view does nothing.
     */
    private void click(View v) {

        // 相同变量
        JSONObject requestJo = new JSONObject();
        if(v == vs.medical_price_medichine){
            JsonUtils.put(requestJo, "medical_type", 1);
            // Medicine prices need no server call first; the next screen gets only the type.
            openActivity(makeStyle(MedicalPriceMedichineListActivity.class, 33, "药品价格", "back", "返回", null, null), requestJo.toString());
        }else if(v == vs.medical_price_items){
            JSONObject js = new JSONObject();
            JsonUtils.put(js, "serviceName", "DiagnosisType");
            // Only this branch calls the server before leaving the screen, because the next screen
            // needs the category list from the reply.
            String url = UrlConfig.getRequestUrl(mThis, 26, js);
            CloudUtils.sendGetRequest(url, true, mThis,
                    new JsonResultHandler() {
                        @InjectHttpErr
                        protected void onFailure(ResponseEntity entity) {
                            MessageUtils.showMessage(
                                    mThis,
                                    getResources().getString(
                                            R.string.request_fail));
                        }
                        @InjectHttpOk
                        private void success(ResponseEntity entity) {
                            JSONObject jo = (JSONObject) entity.getResponse();
                            if(entity.isSuccessResult()){
                                // The type is written into the server reply itself, so the next
                                // screen gets the categories and medical_type 2 in one JSON
                                // string.
                                JsonUtils.put(jo, "medical_type", 2);
                                openActivity(makeStyle(MedicalPriceItemsListActivity.class, 33, "医疗项目价格", "back", "返回", null, null), jo.toString());
                            }else {
                                MessageUtils.showMessage(
                                        mThis,
                                        JsonUtils.getStr(jo,
                                                "msg"));
                            }
                        }
                    });
        }else if(v == vs.medical_price_set){
            JsonUtils.put(requestJo, "medical_type", 3);
            // Type 3 skips the category screen and goes straight to the list screen.
            openActivity(makeStyle(MedicalPriceListActivity.class, 33, "药品组套价格", "back", "返回", null, null), requestJo.toString());
        }
    }

    @Override
    public void renderContentView(Bundle savedObj, JSONObject jo) {

    }

    class Views {
       @InjectBinder(listeners = { com.android.pc.ioc.view.listener.OnClick.class }, method = "click")
       private RelativeLayout medical_price_medichine; //药品价格；

       @InjectBinder(listeners = { com.android.pc.ioc.view.listener.OnClick.class }, method = "click")
       private RelativeLayout medical_price_items; //医疗项目；

       @InjectBinder(listeners = { com.android.pc.ioc.view.listener.OnClick.class }, method = "click")
       private RelativeLayout medical_price_set; //药品组套；
    }

}
