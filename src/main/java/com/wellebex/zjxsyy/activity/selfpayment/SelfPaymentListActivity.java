/*
 * Shows the items of a patient's first pending self-payment order and starts payment for it. The
 * patient id from the launch data is sent by search as a GET request. On success, the first
 * returned order's items fill dataList, its order id and amount go into aoId and amount, and the
 * list adapter is rebuilt. The pay button posts patId and aoId, then passes the response, with
 * amount and aoId added, to SelfPaymentGotoPayActivity. The two title tabs both rerun search and
 * only change which tab looks selected, so aoId and amount are set only once a search has returned
 * items.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.SelfPaymentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The layout is injected into the base activity's main container, and the fields of Views are
 * bound by name with their clicks routed to click.
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_self_payment_list)
public class SelfPaymentListActivity extends HsBaseActivity {

    @InjectAll
    Views vs;
    /**
     * Order id of the first order from the last search that returned items; it is sent with the
     * payment request.
     */
    private String aoId;
    /**
     * Total of that same order, which is zero before any search has returned items; a zero value
     * blocks payment in click.
     */
    private float amount;
    private String name;
    private String idNum;
    private String patId;
    private SelfPayAdapter adapter;

    /**
     * Backing list shared with the adapter; each successful search clears and refills it in place
     * instead of replacing the reference.
     */
    private List<SelfPaymentData.Items> dataList = new ArrayList<SelfPaymentData.Items>();

    /**
     * Shared click handler for the three views bound with method "click"; it is called by the
     * injection framework, which is why the unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    private void click(View v) {
        // Switching tabs reloads the same list through search; the remaining lines only restyle
        // the tabs, giving dark text and a visible indicator image to the selected one.
        if (v == vs.self_payment_checker_title_menzhen_text) {
            search();
            vs.self_payment_checker_title_menzhen_text.setTextColor(getResources().getColor(R.color.dark_text));
            vs.self_payment_checker_title_hospital_text.setTextColor(getResources().getColor(R.color.gray_text));
            vs.self_payment_checker_title_menzhen_image.setVisibility(View.VISIBLE);
            vs.self_payment_checker_title_hospital_image.setVisibility(View.INVISIBLE);
        } else if (v == vs.self_payment_checker_title_hospital_text) {
            search();
            vs.self_payment_checker_title_menzhen_text.setTextColor(getResources().getColor(R.color.gray_text));
            vs.self_payment_checker_title_hospital_text.setTextColor(getResources().getColor(R.color.dark_text));
            vs.self_payment_checker_title_menzhen_image.setVisibility(View.INVISIBLE);
            vs.self_payment_checker_title_hospital_image.setVisibility(View.VISIBLE);
        } else if (v == vs.self_payment_button) {
            // Returns without any request when there is nothing to pay or no search has set an
            // amount yet.
            if (amount == 0 || amount == 0.0 || amount == 0.0) {
                return;
            }
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "patId", patId);
            JsonUtils.put(json, "aoId", aoId);
            String url = UrlConfig.getRequestUrl(mThis,
                    4098, json);
            // The response to request 4098 is not forwarded as-is: the locally held amount and
            // aoId are added to it first, and the result becomes the next screen's launch data.
            CloudUtils.sendPostRequest(url, true, mThis, new JsonResultHandler() {
                @SuppressWarnings("unused")
                @InjectHttpOk
                private void success(ResponseEntity r) {
                    JSONObject response = r.getResponse();
                    if (r.isSuccessResult()) {
                        JsonUtils.put(response, "amount", amount);
                        JsonUtils.put(response, "aoId", aoId);
                        openActivity(makeStyle(SelfPaymentGotoPayActivity.class, mModuleType, "确认订单", "back", "返回", null, null), response.toString());
                    } else {
                        // On an unsuccessful result the server's msg field is shown as the
                        // message.
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(response, "msg"));
                    }
                }

                @SuppressWarnings("unused")
                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        }
    }

    /**
     * Field names must match view ids in the injected layout for binding to find them.
     */
    class Views {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private TextView self_payment_checker_title_hospital_text;
        @InjectBinder(listeners = {OnClick.class}, method = "click")

        private TextView self_payment_checker_title_menzhen_text;
        private ListView self_payment_list;
        @InjectBinder(listeners = {OnClick.class}, method = "click")

        private Button self_payment_button;
        private ImageView self_payment_checker_title_hospital_image;
        private ImageView self_payment_checker_title_menzhen_image;
        private TextView self_payment_total_money;
        private RelativeLayout self_payment_list_layout;
        private ImageView self_payment_list_no_data;
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonObject) {
        // The launch data is unwrapped by CommonManager; name and idNum are stored, but only patId
        // is used in requests.
        JSONObject data = CommonManager.parseToData(jsonObject);
        name = JsonUtils.getStr(data, "n");
        idNum = JsonUtils.getStr(data, "ic");
        patId = JsonUtils.getStr(data, "patId");
        // The first load starts as soon as the content is rendered.
        search();
    }

    /**
     * 加载缴费项目列表
     */
    private void search() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "patId", patId);
        String url = UrlConfig.getRequestUrl(mThis,
                4097, json);
        CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
            @SuppressWarnings("unused")
            @InjectHttpOk
            private void success(ResponseEntity r) {
                JSONObject response = r.getResponse();
                if (r.isSuccessResult()) {
                    List<SelfPaymentData> datas = SelfPaymentData.parseToList(response);
                    // Clearing first keeps a repeated search, such as a tab click, from appending
                    // the same items twice.
                    dataList.clear();
                    if (datas != null && datas.size() > 0) {
                        // 只列出要支付的第一张订单的项目，与合计和支付的订单一致
                        dataList.addAll(datas.get(0).getItems());
                    }
                    // No orders, or a first order with no items, hides the list layout and shows
                    // the placeholder; aoId and amount are not updated in this branch.
                    if (dataList.size() == 0) {
                        vs.self_payment_list_no_data.setVisibility(View.VISIBLE);
                        vs.self_payment_list_layout.setVisibility(View.GONE);
                    } else {
                        // This branch is reached only when items were added, so datas is non-null
                        // and non-empty here.
                        aoId = datas.get(0).getOrderId();
                        amount = datas.get(0).getAmount();
                        // Shows the amount after a currency sign, so an amount of 12.5 is
                        // displayed as "￥12.5".
                        vs.self_payment_total_money.setText("￥" + datas.get(0).getAmount());
                        if (amount == 0 || amount == 0.0 || amount == 0.0) {
                            // A zero total makes the pay button unclickable, on top of the zero
                            // check in click.
                            vs.self_payment_button.setClickable(false);
                        }
                        vs.self_payment_list_no_data.setVisibility(View.GONE);
                        vs.self_payment_list_layout.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is set after every successful response, even an empty one, in
                    // which case getCount returns 0.
                    adapter = new SelfPayAdapter();
                    vs.self_payment_list.setAdapter(adapter);
                } else {
                    MessageUtils.showMessage(mThis, JsonUtils.getStr(response, "msg"));
                }
            }

            @SuppressWarnings("unused")
            @InjectHttpErr
            private void fail(ResponseEntity r) {
                MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
            }
        });
    }


    /**
     * Reads dataList directly, so it always shows whatever the last successful search put there.
     */
    private class SelfPayAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public SelfPaymentData.Items getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id because items have no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder viewHolder;
            // Each row is inflated once and then reused; the ViewHolder kept in the tag holds the
            // three text views, so recycled rows skip findViewById.
            if (v == null) {
                viewHolder = new ViewHolder();
                v = LayoutInflater.from(mThis).inflate(R.layout.activity_self_payment_list_items, null);
                viewHolder.label1 = (TextView) v.findViewById(R.id.selt_pay_item_name);
                viewHolder.label2 = (TextView) v.findViewById(R.id.self_pay_item_date);
                viewHolder.label3 = (TextView) v.findViewById(R.id.self_pay_item_money);
                viewHolder.view = v;
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            SelfPaymentData.Items s = getItem(position);
            // Row text is filled in only for a non-null item.
            if (s != null) {
                viewHolder.label1.setText(s.getItemName());
                // For quantity 2 and item total 8.0, the row shows "数量：2" and "￥8.0".
                viewHolder.label2.setText("数量：" + s.getQuantity());
                viewHolder.label3.setText("￥" + s.getItemTotal());
            }
            return v;
        }
    }
}
