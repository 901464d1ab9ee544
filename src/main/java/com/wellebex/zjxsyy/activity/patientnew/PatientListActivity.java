/*
 * Shows the user's patients in a list and lets subclasses decide what a tap does.
 * renderContentView sends a GET request and passes the JSON to operateSuccess, which parses it
 * into datas and sets up PatientListAdapter. operateSuccess also wires the tap listener to
 * toTargetActivity and the long-press listener to a delete dialog, then calls setListViewLongClick
 * last. The datas list and the adapter are shared with onActivityResult. That method appends
 * patients returned by the add screen and applies edits or deletions returned by the detail
 * screen.
 */
package com.wellebex.zjxsyy.activity.patientnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 就诊人列表
 *
 */
@InjectLayer(R.layout.activity_patientl_list)
public abstract class PatientListActivity extends HsBaseActivity {

    /**
     * Holds the no-data image and the list view. Subclasses reach the list through it to change
     * its long-click setting.
     */
    @InjectAll
    Views vs;

    /**
     * Stays null until the list response is parsed. onActivityResult appends to it or updates its
     * entries in place.
     */
    List<PatientDataNew> datas = null;

    private PatientListAdapter patientAdapter;

    @Override
    public void renderContentView(final Bundle mInstanceState, JSONObject mData) {


        try {

            // The list request needs no parameters, so an empty JSON object is passed.
            String url = UrlConfig.getRequestUrl(mThis, 536, new JSONObject());

            CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity mEntity) {
                    // A transport error goes to fail, which shows the generic request_fail text. A
                    // response that arrives but is not a success shows the server's own message.
                    if (mEntity.isSuccessResult()) {
                        operateSuccess(mEntity.getResponse());
                    } else {
                        MessageUtils.showMessage(mThis, mEntity.getMessage());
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

    private void operateSuccess(JSONObject mEntity) {

        // The parse result can be null or empty, and both cases are handled just below.
        datas = PatientDataNew.parseToList(mEntity);

        // With nothing to show, the no-data image replaces the list. The adapter is still built
        // from the same value so the list is configured either way.
        if (datas == null || (datas != null && datas.size() == 0)) {
            vs.patient_img_no_data.setVisibility(View.VISIBLE);
            vs.patient_name_list.setVisibility(View.GONE);
        }

        patientAdapter = new PatientListAdapter(this, datas);
        vs.patient_name_list.setAdapter(patientAdapter);
        vs.patient_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is taken from the clicked view. The item is read through it, so the
                // row handed to the subclass matches the position the list reported.
                PatientListAdapter patient = (PatientListAdapter) parent.getAdapter();
                PatientDataNew data = (PatientDataNew) patient.getItem(position);
                toTargetActivity(data, position);
            }
        });
        // Long-press delete is on by default. setListViewLongClick runs at the end of this method
        // and may turn it off.
        vs.patient_name_list.setLongClickable(true);
        vs.patient_name_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final PatientListAdapter patient = (PatientListAdapter) parent.getAdapter();
                final PatientDataNew data = (PatientDataNew) patient.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(PatientListActivity.this);
                // The confirmation names the patient so the user can check the row before
                // deleting.
                builder.setMessage("是否要删除就诊人:" + data.getPatientName() + "信息？");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // The delete request is keyed by the patient's id. A JSONException
                            // from put is caught below and only printed.
                            String url = UrlConfig.getRequestUrl(mThis, 1030, new JSONObject().put("id", data.getPatId()));

                            CloudUtils.sendDeleteRequest(url, true, mThis, new JsonResultHandler() {

                                @InjectHttpOk
                                private void success(ResponseEntity mEntity) {
                                    if (mEntity.isSuccessResult()) {
                                        // The row is removed locally only after the server reports
                                        // success. It is removed by the position captured when the
                                        // long press happened.
                                        patient.delItem(position);
                                        patient.notifyDataSetChanged();
                                    } else {
                                        MessageUtils.showMessage(mThis, mEntity.getMessage());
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
                });
                // Cancel has an empty handler, so the dialog just closes and nothing is sent.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                // Returning true marks the long press as consumed, so the tap listener does not
                // also fire for it.
                return true;
            }
        });

        // This call comes after both listeners are attached, so a subclass's long-click setting
        // overrides the default above.
        setListViewLongClick();
    }

    /**
     * Subclass hook for a tapped row. It receives the patient and its index in the list.
     */
    public abstract void toTargetActivity(PatientDataNew data, int position);

    /**
     * Subclass hook that sets whether the list allows long-press delete.
     */
    public abstract void setListViewLongClick();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatientDataNew patient;
        //添加
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            patient = (PatientDataNew) data.getSerializableExtra("data");
            // When there was no list yet, a fresh list is created and the no-data image is hidden.
            // A new adapter and tap listener are then set, because operateSuccess may have built
            // its adapter around a null list.
            if (datas == null || (datas == null || datas.size() == 0)) {
                datas = new ArrayList<PatientDataNew>();
                datas.add(patient);
                vs.patient_img_no_data.setVisibility(View.GONE);
                vs.patient_name_list.setVisibility(View.VISIBLE);
                patientAdapter = new PatientListAdapter(this, datas);
                vs.patient_name_list.setAdapter(patientAdapter);
                vs.patient_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PatientListAdapter patient = (PatientListAdapter) parent.getAdapter();
                        PatientDataNew data = (PatientDataNew) patient.getItem(position);
                        toTargetActivity(data, position);
                    }
                });
            } else {
                datas.add(patient);
            }
            // Redraws the list with the appended patient.
            patientAdapter.notifyDataSetChanged();
        }
        //编辑
        if(requestCode == 2 && resultCode == RESULT_OK && data != null){
            patient = (PatientDataNew) data.getSerializableExtra("data");

            String operateType = (String) data.getSerializableExtra("type");

            if(operateType != null && operateType.equals("delete")){
                // The index comes from the result intent. Without it, nothing is removed, but the
                // list is still refreshed below.
                Integer position  = (Integer) data.getSerializableExtra("position");
                if(position != null){
                    patientAdapter.delItem(position);
                }
            }else {
                // Every entry whose patId equals the returned one gets the returned medical card
                // and phone number. For example, editing the phone of patient id 7 changes only
                // the entry with id 7.
                for(PatientDataNew data1: datas){

                    if(data1.getPatId().equals(patient.getPatId())){
                        data1.setHosMedCard(patient.getHosMedCard());
                        data1.setPhoneNo(patient.getPhoneNo());
                    }
                }
            }
            patientAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clickRightButton(View v) {
        // Opens the add screen with request code 1 so its result lands in the add branch of
        // onActivityResult.
        openActivityForResult(1, makeStyle(AddPatientActivity.class, 0, "添加就诊人", "back", "返回", null, "添加"), null);
    }

    /**
     * Adapter over the patient list. delItem lets removals from the delete dialog and the detail
     * screen go through it.
     */
    public class PatientListAdapter extends CustomListAdapter<PatientDataNew> {
        private TextView patientTextView;
        private TextView patientCardView;

        public PatientListAdapter(Context context, List<PatientDataNew> data) {
            super(context, data);
        }


        /**
         * Removes by index and does nothing when the adapter has no list. The caller must call
         * notifyDataSetChanged afterwards.
         */
        public void delItem(int position) {

            if (mData != null) {
                mData.remove(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a layout is inflated only when none is supplied.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_patient_list, null);
            }
            // These views are looked up again on every call, so the two fields only ever refer to
            // the row drawn last.
            patientTextView = (TextView) convertView.findViewById(R.id.patient_name);
            patientCardView = (TextView) convertView.findViewById(R.id.patient_card_text);
            PatientDataNew patient = (PatientDataNew) getItem(position);
            patientTextView.setText(patient.getPatientName());
            // The second line of each row shows the hospital patient card number.
            patientCardView.setText(patient.getHosPatCardNo());
            return convertView;
        }
    }


    class Views {
        private ImageView patient_img_no_data;

        public ListView patient_name_list;
    }
}
