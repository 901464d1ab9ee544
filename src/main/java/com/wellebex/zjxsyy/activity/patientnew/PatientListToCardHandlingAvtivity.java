/*
 * On a tap, requests data with cateType set to HOS_DEPT_TYPE, then opens the card handling screen.
 * That screen receives the response together with the tapped patient. Long-press delete stays on,
 * because the hook leaves the base setting unchanged.
 */
package com.wellebex.zjxsyy.activity.patientnew;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.card.CardHandlingActivity;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.bribera.JsonUtils;

import org.json.JSONObject;

public class PatientListToCardHandlingAvtivity extends PatientListActivity {

    @Override
    public void toTargetActivity(final PatientDataNew data, int position) {
        JSONObject mData = new JSONObject();
        JsonUtils.put(mData,"cateType","HOS_DEPT_TYPE");
        String url = UrlConfig.getRequestUrl(mThis,264,mData);
        CloudUtils.sendGetRequest(url, true,mThis, new JsonResultHandler(){
            @InjectHttpErr
            private void fail(ResponseEntity entity) {
                MessageUtils.showMessage(mThis,getResources().getString(R.string.request_fail));
            }

            @InjectHttpOk
            private void success(ResponseEntity entity) {
                JSONObject jsonObject = entity.getResponse();
                if(entity.isSuccessResult()) {
                    // The patient is added to the response object under "patient", so the next
                    // screen gets both in one JSON string.
                    JsonUtils.put(jsonObject, "patient", data.toJson());
                    openActivity(makeStyle(CardHandlingActivity.class,mModuleType,"就诊卡办理","back","返回", null, null),jsonObject.toString());
                }else{
                    // A response that is not a success shows the "msg" field from its body. A
                    // transport error shows the generic request_fail text instead.
                    MessageUtils.showMessage(mThis,JsonUtils.getStr(jsonObject,"msg"));
                }
            }
        });
    }

    /**
     * The empty body keeps the long-click enabled in operateSuccess, so deleting remains possible
     * here.
     */
    @Override
    public void setListViewLongClick() {

    }
}
