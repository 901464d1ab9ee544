/*
 * Activity screen that lays out the checkdetail view inside the base activity's main container and
 * passes the entity it is rendered with to CommonManager.parseToData.
 */
package com.wellebex.zjxsyy.activity.healthdoctor;

import android.os.Bundle;

import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.checkdetail)
public class CheckDetail extends HsBaseActivity{

    @Override
    public void renderContentView(Bundle bundle, JSONObject entity) {
        CommonManager.parseToData(entity);
    }
}
