/*
 * Shows the user's appointment records from the server; a tap opens one record's details and a
 * long press cancels it. Each onResume sends request code 1025, and on success request() turns the
 * "items" array into RegisterData objects, switches between the empty-state image and the list,
 * and installs a fresh RegisterAdapter with tap and long-press listeners. A tap sets reigitTitle
 * from the record's status, fetches the record by id with code 1026, and opens
 * RegisterDetailActivity with that title. A long press asks for confirmation and sends a delete
 * request with code 1028. The row leaves the adapter only after the server reports success.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约历史纪录
 *
 */
@InjectLayer(R.layout.activity_reg_list)
public class RegisterListActivity extends HsBaseActivity {

    @InjectAll
    Views vs;

    class Views {
        private ImageView reg_img_no_data;
        public ListView reg_list_listview;
    }

    /**
     * Last makeStyle argument when the detail screen opens. Each tap sets it to 取消预约 for a record
     * with status 1 and to null otherwise, before the detail request is sent.
     */
    private String reigitTitle = null;
    /**
     * Appointment-status text for the row being drawn; getView rewrites it for each row, and the
     * field is shared by all rows.
     */
    private String status = "";

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {
    }

    @Override
    public void onResume() {
        // The list is fetched again each time the screen becomes visible, so it reflects changes
        // made on other screens such as the detail screen.
        super.onResume();
        try {
            // Request code 1025 with no parameters; the reply is handled by the injected
            // success/fail methods below.
            String reqUrl = UrlConfig.getRequestUrl(mThis, 1025, new JSONObject());
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity re) {
                    // A reply the server marks as unsuccessful shows the server's own message. A
                    // transport failure shows the generic request_fail string instead.
                    if (re.isSuccessResult()) {
                        request(re.getResponse());
                    } else {
                        MessageUtils.showMessage(mThis, re.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity re) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole list from one response. Any exception, including a bad cast of an array
     * element, is caught and logged, and then the views keep their previous state.
     */
    public void request(JSONObject data) {
        try {
            List<RegisterData> listData = new ArrayList<RegisterData>();
            // Each element of "items" is expected to be a JSON object and becomes one
            // RegisterData, in the same order.
            JSONArray jsonArray = JsonUtils.getJsonArray(data, "items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                RegisterData regdata = new RegisterData(jsonObject);
                listData.add(regdata);
            }

            //预约数据为空
            if (listData != null && listData.size() == 0) {
                //加载布局
                vs.reg_img_no_data.setVisibility(View.VISIBLE);
                // An empty result hides the list and shows only the no-data image; any other count
                // does the reverse.
                vs.reg_list_listview.setVisibility(View.GONE);
            } else {
                vs.reg_img_no_data.setVisibility(View.GONE);
                vs.reg_list_listview.setVisibility(View.VISIBLE);
            }

            // A new adapter on every call, so each resume replaces the old rows rather than
            // appending to them.
            vs.reg_list_listview.setAdapter(new RegisterAdapter(this, listData));
            //单击
            vs.reg_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The record comes from the adapter attached at tap time, so a row removed by
                    // a long-press cancel is no longer reachable here.
                    final RegisterAdapter regAdapter = (RegisterAdapter) parent.getAdapter();
                    final RegisterData regData = (RegisterData) regAdapter.getItem(position);

                    // Only status 1, shown as 预约 in the list, gets the cancel title on the detail
                    // screen.
                    if (regData.getStatus() == 1) {
                        reigitTitle = "取消预约";
                    } else {
                        reigitTitle = null;
                    }
                    try {
                        JSONObject jsonReq = new JSONObject();
                        // The detail request carries only the record's id.
                        jsonReq.put("id", regData.getID());
                        String reqUrl = UrlConfig.getRequestUrl(mThis, 1026, jsonReq);

                        CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
                            @InjectHttpErr
                            protected void onFailure(ResponseEntity re) {
                                MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                            }

                            @InjectHttpOk
                            protected void onSuccess(ResponseEntity re) {

                                // The whole response JSON is handed to the detail screen as a
                                // string.
                                JSONObject json = re.getResponse();
                                if (re.isSuccessResult()) {
                                    openActivity(makeStyle(RegisterDetailActivity.class,
                                            mModuleType, "预约记录", "back", "返回", null, reigitTitle), json.toString());
                                } else {
                                    // This error path reads the "msg" key of the response, unlike
                                    // the other handlers, which use re.getMessage().
                                    MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
                                }


                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //长按
            vs.reg_list_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                // Returning true marks the long press as handled, so the tap handler does not also
                // run for the same gesture.
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                    final RegisterAdapter regAdapter = (RegisterAdapter) parent.getAdapter();
                    final RegisterData regData = (RegisterData) regAdapter.getItem(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterListActivity.this);
                    builder.setMessage("是否要取消预约？");
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The delete request sends the whole record as its parameters, not
                                // just the id.
                                String reqUrl = UrlConfig.getRequestUrl(mThis, 1028, regData.toJson());
                                CloudUtils.sendDeleteRequest(reqUrl, true, mThis, new JsonResultHandler() {

                                    @InjectHttpOk
                                    private void success(ResponseEntity re) {
                                        if (re.isSuccessResult()) {

                                            // Runs only after the server confirms. The position
                                            // captured at the long press indexes the adapter's
                                            // data, and notifyDataSetChanged redraws the rows.
                                            regAdapter.delItem(position);
                                            regAdapter.notifyDataSetChanged();
                                        } else {
                                            MessageUtils.showMessage(mThis, re.getMessage());
                                        }
                                    }

                                    @InjectHttpErr
                                    private void fail(ResponseEntity re) {
                                        MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Cancel only closes the dialog, so no request is sent.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row adapter over RegisterData. Each row shows the pickup password, hospital, order time,
     * appointment and payment status, and the visit slot.
     */
    public class RegisterAdapter extends CustomListAdapter<RegisterData> {

        public RegisterAdapter(Context context, List<RegisterData> data) {
            super(context, data);
        }

        /**
         * A null data list makes this a no-op. An index outside the list makes List.remove throw,
         * which the caller's handler does not catch.
         */
        public void delItem(int i) {
            if (mData != null) {
                mData.remove(i);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is, and only a missing one is inflated. Every text field
            // is set again below, so no stale text survives.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_reg_list, null);
            }

            TextView textCredence = (TextView) convertView.findViewById(R.id.item_reg_list_credence);
            TextView textTime = (TextView) convertView.findViewById(R.id.item_reg_list_time);
            TextView item_reg_list_hospital = (TextView) convertView.findViewById(R.id.item_reg_list_hospital);
            TextView item_reg_cord_time = (TextView) convertView.findViewById(R.id.item_reg_cord_time);
            TextView item_reg_staus = (TextView) convertView.findViewById(R.id.item_reg_staus);
            TextView item_pay_staus = (TextView) convertView.findViewById(R.id.item_pay_staus);
            RegisterData regData = (RegisterData) getItem(position);

            // A null password shows as an empty value rather than the text "null".
            textCredence.setText("取号密码：" + (regData.getPassword() == null ? "" : regData.getPassword()));

            String reg_hospital = "预约医院：" + regData.getHospName();
            String reg_time = "下单时间：" + regData.getXdTime();
            //预约状态说明
            switch (regData.getStatus()) {
                // Status codes -1, 1, 2, 3, 4, 7 and 9 each map to a label; any other code leaves
                // the field's current text.
                case -1:
                    status = "无效";
                    break;

                case 1:
                    status = "预约";
                    break;
                case 2:
                    status = "超时未支付取消订单";
                    break;
                case 3:
                    status = "退号";
                    break;
                case 4:
                    status = "违约";
                    break;
                case 7:
                    status = "已取号";
                    break;

                case 9:
                    status = "已就诊";
                    break;
            }

            //支付状态说明
            int j = regData.getorder_status();
            // Starts empty, so a payment code outside the cases shows "支付状态：" with nothing after
            // it.
            String order_status = "";
            switch (j) {
                case 0:
                    order_status = "未支付";
                    break;
                case 1:
                    order_status = "支付中";
                    break;
                case 2:
                    order_status = "支付完成";
                    break;
                case 3:
                    order_status = "支付失败";
                    break;
                case 4:
                    order_status = "退款中";
                    break;
                case 5:
                    order_status = "退款成功";
                    break;
                // Codes 4 and 6 show the same label, 退款中.
                case 6:
                    order_status = "退款中";
                    break;
                case 9:
                    order_status = "超时未支付，订单取消";
                    break;
            }
            String reg_staus = "预约状态：" + status;
            String orderStaus = "支付状态：" + order_status;

            item_reg_list_hospital.setText(reg_hospital);
            item_reg_cord_time.setText(reg_time);
            item_reg_staus.setText(reg_staus);
            item_pay_staus.setText(orderStaus);

            //就诊时间
            String strTime = "就诊时间：" + regData.getDate() + " " + regData.getDay() + " ";
            // Shift 1 appends 上午, shift 2 appends 下午, and any other value adds nothing.
            switch (regData.getShift()) {
                case 1:
                    strTime += "上午";
                    break;

                case 2:
                    strTime += "下午";
                    break;
            }
            // Example: shift 2 and index 5 make the line end with "下午 第5号". With an unknown shift,
            // two spaces come before 第.
            textTime.setText(strTime + " " + "第" + regData.getIndex() + "号");
            return convertView;
        }
    }
}
