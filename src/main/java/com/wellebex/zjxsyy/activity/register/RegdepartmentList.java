/*
 * Shows the departments carried in the incoming JSON as a grid. Each cell is labelled by
 * department name or section name, depending on the configured "dep_mode". When a cell is tapped,
 * mode 1 opens the schedule or doctor screen chosen by "doctor_mode", and mode 2 opens a
 * sub-department list. The tapped DepartmentData travels to the next screen as the string form of
 * its toJson().
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 科室列表
 */

@InjectLayer(R.layout.activity_register_dep)
public class RegdepartmentList extends HsBaseActivity {

    @InjectAll
    Views vs;
    int depModule;//科室模式：1-一级科室，2-二级科室
    String hospId;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject json) {

        JSONObject data = CommonManager.parseToData(json);
        List<DepartmentData> datas = DepartmentData.parseDepartmentListData(data);
        // Read once per render; the adapter and click listener both use it, and any value other
        // than 1 or 2 leaves cells without text and makes taps do nothing.
        depModule = AppConfig.versionParamInteger(this, "dep_mode");
        hospId = JsonUtils.getStr(json, "hid");

        vs.cate_grid.setAdapter(new GridAdapter(vs.cate_grid, datas) {

            @SuppressWarnings("deprecation")
            @Override
            protected void getTypedViewValue(

            ViewGroup parent, View typedView, int position, int type) {
                TextView v = (TextView) typedView;
                DepartmentData dd = (DepartmentData) getItem(position);
                if (depModule == 1) {// 一级科室
                    v.setText(dd != null ? dd.getName() : null);
                } else if (depModule == 2) {// 二级科室
                    v.setText(dd != null ? dd.getSectName() : null);
                }

                // Stripes the grid: enabled cells at even positions (0, 2, 4…) get the blue
                // selector, and every other cell gets the right-hand one.
                v.setBackgroundResource(isEnabled(position) && 0 == position % 2 ? R.drawable.selector_module_bg_blue : R.drawable.selector_module_bg_right);
            }
        });
        vs.cate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                // Returns the DepartmentData that the adapter was built with in renderContentView.
                DepartmentData depData = (DepartmentData) parent.getItemAtPosition(position);
                if (depModule == 1) {// 一级科室
                    request(depData);
                } else if (depModule == 2) {// 二级科室
                    JSONObject tmp = depData.toJson();
                    openActivity(makeStyle(SmallDepartmentListActivity.class, mModuleType, depData.getSectName(), "back", "返回", null, "科室介绍"), tmp.toString());
                }

            }
        });


    }

    private void request(DepartmentData depData) {

        JSONObject tmp = depData.toJson();
        //取得 专家排班的显示形式  1-按日期列表，2-按医生列表
        int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");

        // Modes 1 and 3 both open the date-based schedule, mode 2 opens the doctor list, and any
        // other mode opens nothing.
        if (doctorMode == 1 || doctorMode == 3) { // 日期--医生
            openActivity(makeStyle(DepartmentSchedule.class, mModuleType, mTitle, "back", "返回", null, null), tmp.toString());
        } else if (doctorMode == 2) { // 医生--预约
            openActivity(makeStyle(RegExpertListActivity.class, mModuleType, mTitle, "back", "返回", null, null), tmp.toString());
        }

    }

    class Views {
        GridView cate_grid;
    }


}
