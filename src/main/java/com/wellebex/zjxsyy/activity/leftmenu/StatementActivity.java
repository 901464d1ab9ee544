/*
 * Supplies the disclaimer to the base screen by reading the raw statement resource into a string.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import com.wellebex.zjxsyy.R;
import com.bribera.CommonUtils;

/**
 * 免责声明
 */
public class StatementActivity extends StatementBaseActivity {

    @Override
    public String loadStatement() {
        return CommonUtils.getStringFromStream(getResources().openRawResource(R.raw.statement));
    }
}
