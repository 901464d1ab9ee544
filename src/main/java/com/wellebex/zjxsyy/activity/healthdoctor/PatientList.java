package com.wellebex.zjxsyy.activity.healthdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.med.barcode.activity.CaptureActivity;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.UserListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.JzUserListFragment;
import com.wellebex.zjxsyy.fragment.OftenUserListFragment;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.patientlist_activity)
public class PatientList extends HsBaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    ImageButton btn_scan;

    RadioGroup tabsGroup;
    RadioButton often_Rbtn, jz_Rbtn;
    OftenUserListFragment oftenUserListFragment;
    JzUserListFragment jzUserListFragment;
    ListView userListView;
    UserListAdapter adapter;
    /**
     * Stays null until the first successful often load, which is why the jz callbacks check it
     * before clearing.
     */
    List<UserMode> oftenUserList;
    /**
     * Created up front so requestMypatient's callbacks can clear it even before any jz load has
     * happened.
     */
    List<UserMode> JzUserList=new ArrayList<UserMode>();
    /**
     * Starts at "0" to match the often list loaded first in renderContentView; onCheckedChanged
     * sets it to "0" or "1".
     */
    String flag="0" ;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 2000 is the request code used by clickRightButton, so only that scanner launch is
        // handled here; a cancelled scan or null data does nothing.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            String contentString = data.getExtras().getString("result");
            Log.d("contentString",contentString);
            // scanned codes that are not in "scheme://json" form are ignored
            String[] parts = contentString.split("//");
            if (parts.length < 2) {
                return;
            }
            String patientInfo = parts[1];
            JSONObject json = null;
            try {
                json = new JSONObject(patientInfo);
                // Only a payload that parses as a JSON object reaches the add request; invalid
                // JSON is just logged.
                RequestnewPatient(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }



    /**
     * Copies the scanned fields into a request body under new keys (name to patientName, gender to
     * sex, idcard to idCard, falthId to ptUsId). It posts that body to the URL that UrlConfig
     * builds for request 3847, with empty URL parameters.
     */
    public void RequestnewPatient(JSONObject contentString) {
        JSONObject jsonmsg = contentString;
        String name= JsonUtils.getStr(jsonmsg, "name");
        String phone=JsonUtils.getStr(jsonmsg, "phone");
        String sex=JsonUtils.getStr(jsonmsg, "gender");
        String idcard=JsonUtils.getStr(jsonmsg, "idcard");
        String ptUsId=JsonUtils.getStr(jsonmsg, "falthId");
        try {
            JSONObject urlParam = new JSONObject();
            JSONObject jsonEntity = new JSONObject();
            jsonEntity.put("patientName",name);
            jsonEntity.put("phone",phone);
            jsonEntity.put("sex",sex);
            jsonEntity.put("idCard",idcard);
            jsonEntity.put("ptUsId",ptUsId);
            String url = UrlConfig.getRequestUrl(PatientList.this, 3847, urlParam);
            Log.d("aa",urlParam.toString());
            Log.d("bb",url);
            CloudUtils.sendPostRequest(url,jsonEntity, true, PatientList.this, new JsonResultHandler() {

                // Runs for a successful response and only shows a confirmation toast.
                @InjectHttpOk
                protected void onsuccess(ResponseEntity entity) {
                    JSONObject json = entity.getResponse();
                    Toast.makeText(getApplicationContext(), "添加常用检查人成功", 1000).show();
                }

                @InjectHttpErr
                protected void onfail(ResponseEntity entity) {
                    Log.d("bbb",entity.getResponse().toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(PatientList.this, "预约失败！");
            return;
        }

    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the radio buttons in step with a page index: 0 checks often_Rbtn, 1 checks jz_Rbtn,
     * and any other index changes nothing.
     */
    @Override
    public void onPageSelected(int pos) {
        if (pos == 0) {
            often_Rbtn.setChecked(true);
            jz_Rbtn.setChecked(false);
        } else if (pos == 1) {
            jz_Rbtn.setChecked(true);
            often_Rbtn.setChecked(false);
        }
    }
    /**
     * Each tab switch recolours both buttons, starts that tab's request, and sets flag right away
     * without waiting for the response.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        if (checkId == R.id.rbtn_often) {
            often_Rbtn.setTextColor(getResources().getColor(R.color.tab_choose_item_color));
            jz_Rbtn.setTextColor(getResources().getColor(R.color.tab_unchoose_item_color));

            requestMypatient();
           flag="0";
        } else if (checkId == R.id.rbtn_jzr) {
            often_Rbtn.setTextColor(getResources().getColor(R.color.tab_unchoose_item_color));
            jz_Rbtn.setTextColor(getResources().getColor(R.color.tab_choose_item_color));
            requestZWBpatient();
            flag="1";

        }
    }

    /**
     * Loads the often list through request 3848 with no URL parameters. On a successful result it
     * empties JzUserList, parses the hsItems array into oftenUserList, and sets a new adapter on
     * the ListView in place of the previous one.
     */
    private  void requestMypatient(){
        try {
            JSONObject urlParam = new JSONObject();
            String reqUrl = UrlConfig.getRequestUrl(mThis, 3848, urlParam);
         Log.d("dizhi",reqUrl);
            CloudUtils.sendPostRequest(reqUrl, true, mThis, new JsonResultHandler() {
                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    System.out.println(entity);

                    if(entity.isSuccessResult()){
                        JzUserList.clear();
                        JSONObject json = entity.getResponse();
                        oftenUserList =UserMode.parseHSUserListData(json);
                        adapter=new UserListAdapter(mThis, oftenUserList);
                        userListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }

                // On error it empties JzUserList, refreshes whatever adapter is set (skipping a
                // null adapter before any load), and shows the request_fail message.
                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    JzUserList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//根据id查看常用检查人详情
    private  void requestMypatientDetail(UserMode mode){
        // Sends the row's patId as the id URL parameter of request 3849. A failed result or an
        // HTTP error shows request_fail; a successful one opens MyPatientDetail.
        try {
            JSONObject urlParam = new JSONObject();
            urlParam.put("id",mode.getPatId());
            String reqUrl = UrlConfig.getRequestUrl(mThis, 3849, urlParam);
            CloudUtils.sendPostRequest(reqUrl, true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    System.out.println(entity);
                    JSONObject json = entity.getResponse();
                    if (!entity.isSuccessResult()) {
                        MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                        return;
                    }
                    // The whole response JSON is passed as a string under patDetail;
                    // MyPatientDetail parses it back and reads hsUsId, patientName, phone, cardNo
                    // and sex from its top level.
                    Intent intent = new Intent();
                    intent.setClass(mThis, MyPatientDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("patDetail", json.toString());
                    intent.putExtras(bundle);
                    startActivity(intent);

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
    /**
     * Loads the jz list through request 3845. On success it first clears oftenUserList and
     * refreshes the old adapter, then parses pdItems into JzUserList and sets a new adapter.
     */
    private  void requestZWBpatient(){
        try {
            JSONObject urlParam = new JSONObject();
            String reqUrl = UrlConfig.getRequestUrl(mThis, 3845, urlParam);
            CloudUtils.sendPostRequest(reqUrl, true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    System.out.println(entity);
                if(entity.isSuccessResult()) {

                    JSONObject json = entity.getResponse();
                    Log.d("aaa",json.toString());
                    if (oftenUserList != null) {
                        oftenUserList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    JzUserList=UserMode.parseZWBUserListData(json);
                        adapter=new UserListAdapter(mThis, JzUserList);
                    userListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    }

                }

                // Mirrors the success cleanup (clear oftenUserList, refresh any adapter), then
                // shows request_fail.
                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    if (oftenUserList != null) {
                        oftenUserList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and the tab listener first, so tab switches work even when signed out. The
     * initial often load and the row click listener are set up only for a signed-in user;
     * otherwise a login prompt is shown.
     */
    @Override
    public void renderContentView(Bundle bundle, JSONObject entity) {
        btn_scan = (ImageButton) findViewById(R.id.btn_scan);
        tabsGroup = (RadioGroup) findViewById(R.id.rg_tab);
        often_Rbtn = (RadioButton) findViewById(R.id.rbtn_often);
        jz_Rbtn = (RadioButton) findViewById(R.id.rbtn_jzr);
        tabsGroup.setOnCheckedChangeListener(this);
        userListView=(ListView)findViewById(R.id.lv_often);
        if(UserManager.isSignin(mThis)){
            requestMypatient();
            userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // flag "0" fetches the row's detail before opening MyPatientDetail. Any other
                    // value opens MyCheckPeople directly, passing the row's URL under the url key.
                    if(flag.equals("0")){
                        UserMode mode=adapter.getItem(position);
                        requestMypatientDetail(mode);
                    }else{
                        UserMode mode=adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.setClass(mThis, MyCheckPeople.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",mode.getUrl());
                        Log.d("url2",mode.getUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });

        }else {
            MessageUtils.showMessage(mThis, "请先登录！");
        }
    }

    /**
     * Starts the scanner with request code 2000, which onActivityResult checks for;
     * FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
     */
    @Override
    protected void clickRightButton(View v) {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 2000);
    }
}
