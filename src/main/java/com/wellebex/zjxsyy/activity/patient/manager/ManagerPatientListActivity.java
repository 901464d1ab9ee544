/*
 * Base screen listing patients, where subclasses decide only where a tapped patient leads, through
 * toTargetActivity. Each onResume reloads the list with a GET request, and operateSuccess rebuilds
 * the adapter, the empty-state image and the tap and long-press listeners from the response. A tap
 * passes the patient, its list position and depEntity to the subclass. A long press confirms and
 * sends a delete, removing the row from the adapter on success. The right title button opens the
 * add screen unless ten patients are already loaded.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.ManagerPatientListAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_manager_patient_list, parent = R.id.layout_main)
public abstract class ManagerPatientListActivity extends
        HsBaseActivity {

    /**
     * Layout views bound by the injection framework; neither forwards clicks, because the list
     * listeners are set in operateSuccess.
     */
    class Views {

        //展示数据的listview
        private ListView manager_patient_list;
        //无数据的提示图标
        private ImageView manager_patient_img_no_data;
    }

    //主页面的变量
    @InjectAll
    Views vs;

    /**
     * Replaced with a new adapter on every successful load.
     */
    private ManagerPatientListAdapter adapter;
    /**
     * Holds the list from the last load; clickRightButton checks its size against the limit.
     */
    private List<PatientDataNew> patientList = new ArrayList<PatientDataNew>();

    //当前版本模式，默认为-1
    private int patient_mode = -1;
    /**
     * Stays an empty JSON object unless patient_mode is 2, and is handed unchanged to
     * toTargetActivity on every tap.
     */
    private JSONObject depEntity = new JSONObject();

    @Override
    public void renderContentView(Bundle savedInstanceState,
                                  JSONObject json) {
        //获取版本模式
        patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
        // Only in mode 2 is the incoming data unwrapped and its "depEntity" kept; in any other
        // mode the json argument is not read.
        if (patient_mode == 2) {
            json = CommonManager.parseToData(json);
            depEntity = JsonUtils.getJson(json, "depEntity");
        }
    }

    /**
     * Reloading on every resume means a patient added or edited on another screen appears when
     * this one comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //查询数据
        initData();
    }

    private void initData() {
        try {
            // GET with request id 536 and no parameters; an exception thrown while building or
            // sending is only logged.
            String reqUrl = UrlConfig.getRequestUrl(mThis, 536, new JSONObject());
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    if (entity.isSuccessResult()) {
                        operateSuccess(entity.getResponse());
                    } else {
                        MessageUtils.showMessage(mThis, entity.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clickRightButton(View v) {

        // The limit is checked against the list as last loaded: with 9 patients the add screen
        // opens, and with 10 the notice is shown.
        if (patientList.size() >= 10) {
            MessageUtils.showMessage(mThis, "就诊人最多只能添加10人");
        } else {
            // Opens the add screen with no parameters; the new patient appears through the reload
            // in onResume.
            openActivity(makeStyle(ManagerPatientAddActivity.class,
                            mModuleType,
                            "添加就诊人",
                            "back",
                            "返回",
                            null,
                            "提交"),
                    null);
        }
    }

    private void operateSuccess(JSONObject json) {
        // The response replaces the list rather than being merged, so each load shows only what
        // the server returned.
        patientList = PatientDataNew.parseToList(json);
        // A null or empty result shows the no-data image and hides the list; otherwise the
        // reverse.
        if (patientList == null || (patientList != null && patientList.size() == 0)) {
            vs.manager_patient_img_no_data.setVisibility(View.VISIBLE);
            vs.manager_patient_list.setVisibility(View.GONE);
        } else {
            vs.manager_patient_img_no_data.setVisibility(View.GONE);
            vs.manager_patient_list.setVisibility(View.VISIBLE);
        }

        // A new adapter and new listeners are attached on every load.
        adapter = new ManagerPatientListAdapter(patientList);
        vs.manager_patient_list.setAdapter(adapter);

        vs.manager_patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The patient is read from the adapter currently attached to the list view, then
                // handed to the subclass together with its position and depEntity.
                ManagerPatientListAdapter patient = (ManagerPatientListAdapter) parent.getAdapter();
                PatientDataNew data = (PatientDataNew) patient.getItem(position);
                toTargetActivity(data, position, depEntity);
            }
        });

        vs.manager_patient_list.setLongClickable(true);

        vs.manager_patient_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ManagerPatientListAdapter patient = (ManagerPatientListAdapter) parent.getAdapter();
                final PatientDataNew data = (PatientDataNew) patient.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(ManagerPatientListActivity.this);
                builder.setMessage("是否要删除就诊人:" + data.getPatientName() + "信息？");
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                JSONObject jsonObject = new JSONObject();
                                // Deletion is keyed by the patient id and sent as a DELETE with
                                // request id 1030.
                                JsonUtils.put(jsonObject, "id", data.getPatId());
                                String reqUrl = UrlConfig.getRequestUrl(mThis, 1030, jsonObject);
                                CloudUtils.sendDeleteRequest(reqUrl, true, mThis, new JsonResultHandler() {

                                    @InjectHttpOk
                                    private void success(ResponseEntity entity) {
                                        if (entity.isSuccessResult()) {
                                            // On success the row is removed from the adapter by
                                            // its position and the list is redrawn, without a new
                                            // server load.
                                            patient.delItem(position);
                                            patient.notifyDataSetChanged();
                                        } else {
                                            MessageUtils.showMessage(mThis, entity.getMessage());
                                        }
                                    }

                                    @InjectHttpErr
                                    private void fail(ResponseEntity entity) {
                                        MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                                    }
                                });
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
                // Returning true marks the long press as handled, so the item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 抽象方法，以区别点击不同列表需要传的值
     *
     * @param patientData
     */
    public abstract void toTargetActivity(PatientDataNew patientData, int position, JSONObject js);
}
