/*
 * Shows the department's name and address for a symptom result, and offers registration or a
 * patient self-description flow. The department either arrives ready in the "dep" field of the
 * intent data or is fetched from endpoint 1556 using the incoming data as parameters. Either way
 * it ends up in departData, which both buttons read. The register button uses the doctor_mode
 * setting to choose DepartmentSchedule or RegExpertListActivity. The self-description button opens
 * the patient list and attaches the department when one is known.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.ui.widget.DisplayBoard;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.diagnew.NewPatientListToMyActivity;
import com.wellebex.zjxsyy.activity.register.DepartmentSchedule;
import com.wellebex.zjxsyy.activity.register.RegExpertListActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状对应的疾病科室详情
 *
 */
@InjectLayer(R.layout.activity_sickness_detail_vertical)
public class SicknessDetailForSymptomActivity extends HsBaseActivity {
    private TextView barcodeTitle;
    private LinearLayout lytParent;
    private Button btnBack;
    private Button btnReg;
    
    private Button btnSelfDesc;
    
    private JSONArray thisJsonDepArr;
    /**
     * Stays null until the intent supplies a department or the request succeeds; a register tap
     * before then shows the no-department message instead of navigating.
     */
    private DepartmentData departData;

    private TextView txtTitle;
    private DisplayBoard dbRemind;
    private DisplayBoard dbAddress;
    private DisplayBoard dbDepartment;

    @SuppressLint("NewApi")
    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject intentData) {
        // Asks for dimmed system bars while this screen is built.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        btnReg = (Button) findViewById(R.id.btn_hospitalregister);
        
        btnSelfDesc = (Button) findViewById(R.id.btn_self_desc);
        
        lytParent = (LinearLayout) findViewById(R.id.sickness_detail_parent_layout);

        dbRemind = (DisplayBoard) findViewById(R.id.sickness_detail_remind_display);
        dbAddress = (DisplayBoard) findViewById(R.id.sickness_detail_address_display);
        dbDepartment = (DisplayBoard) findViewById(R.id.sickness_detail_department_display);
       
        //添加监听
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        
        btnSelfDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Without a department an empty object is sent, so the next screen receives no
            	// depEntity key.
            	JSONObject params = new JSONObject();
            	if(null != departData){
            		try {
						params.put("depEntity", departData.toJson());
					} catch (JSONException e) {
						e.printStackTrace();
					}
            	}
    			// Opens under module type 2 with a right-hand button labelled for adding a new
    			// patient.
    			openActivity(makeStyle(NewPatientListToMyActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), params.toString());
    		
            }
        });
        
        try {
            String strData = JsonUtils.getStr(intentData,"data");
            JSONObject jsonData = new JSONObject(strData);
            String dep = JsonUtils.getStr(jsonData, "dep");
            // A department passed in by the caller skips the network call entirely.
            if (dep != null) {
                // dep_mode picks which DepartmentData getters fill the boards: 1 uses address and
                // name, 2 uses addr and deptName. Any other value leaves both boards unset, but
                // departData is still kept for the buttons.
                int depModule = AppConfig.versionParamInteger(this,"dep_mode");
                departData = new DepartmentData(new JSONObject(dep));
                if(depModule == 1){
                	dbAddress.setDisplayContent(departData.getAddress());
                    dbDepartment.setDisplayContent(departData.getName());
                }else if(depModule == 2){
                	dbAddress.setDisplayContent(departData.getAddr());
                    dbDepartment.setDisplayContent(departData.getDeptName());
                }
            } else {
                // The whole parsed data object becomes the request parameters for this endpoint.
                String reqUrl = UrlConfig.getRequestUrl(mThis, 1556, jsonData);
                CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
                    @InjectHttpOk
                    private void success(ResponseEntity entity) {
                        System.out.println(entity);
                        if (entity.isSuccessResult()) {
                            JSONObject json = entity.getResponse();
                            // departData is built from the full response so the buttons can use
                            // it, while the boards read name and address directly from the same
                            // JSON.
                            departData = new DepartmentData(json);

                            String strDep = JsonUtils.getStr(json, "name");
                            String strRemind = "";
                            String strAddress = JsonUtils.getStr(json, "address");

                            dbRemind.setDisplayContent(strRemind);
                            dbAddress.setDisplayContent(strAddress);
                            dbDepartment.setDisplayContent(strDep);
                        } else {
                            MessageUtils.showMessage(SicknessDetailForSymptomActivity.this.mThis, entity.getMessage());
                        }
                    }

                    @InjectHttpErr
                    private void fail(ResponseEntity entity) {
                        MessageUtils.showMessage(SicknessDetailForSymptomActivity.this.mThis,
                                getResources().getString(R.string.request_fail));
                    }
                });
            }
        } catch (Exception e) {
            // If parsing fails before departData is set, the register button can only show the
            // no-department message.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        // Re-applies a system UI visibility flag on every resume, before the superclass handles
        // the resume.
        getWindow().getDecorView().setSystemUiVisibility(8);
        super.onResume();
    }

    @SuppressWarnings("unused")
    private void setBack() {
    }

    @Override
    public void clickRightButton(View rightBtn) {
        // do nothing
    }

    /**
     * 点击挂号按钮执行的方法，跳转到排班或专家列表页面
     */
    private void request() {
        if (departData == null) {
            MessageUtils.showMessage(this, "暂无该科室");
        } else {
            // When deptId is missing it is filled from ID before serialising, so the next screen
            // gets a deptId field; the change stays on departData for later taps.
            if (departData.getDeptId() == null) {
                departData.setDeptId(departData.getID());
            }
            JSONObject tmp = departData.toJson();
            // doctor_mode 1 or 3 opens the department schedule under this screen's module type,
            // and 2 opens the expert list under module type 2. Any other value makes the tap do
            // nothing.
            int doctorMode = AppConfig.versionParamInteger(this,"doctor_mode");
            if (doctorMode == 1 || doctorMode == 3) {
                openActivity(makeStyle(DepartmentSchedule.class, mModuleType, "预约挂号", "back", "返回", null, null),
                        tmp.toString());
            } else if (doctorMode == 2) {
                openActivity(makeStyle(RegExpertListActivity.class, 2, "预约挂号", "back", "返回",
                        null, null), tmp.toString());
            }
        }
    }
}
