/*
 * Shows the priced entries for one selected item or set. renderContentView reads medical_type and
 * the launch data into a MedicalPriceData; for type 2 it also reads the "type" value. initData
 * then asks the server for the entries. Type 2 sends the item's access id and type with request
 * code 37. Type 3 sends the group access id with request code 36. A successful reply replaces
 * listData, and either the list is bound to MedicalPriceDetailAdapter or, if there are no rows,
 * the no-data image is shown. medicalType is shared with the adapter, which uses it to choose each
 * row's second line.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MedicalPriceData;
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
 * <P>功能描述：医疗价格搜索明细页</P>
 **/
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_medical_price_detail_list)
public class MedicalPriceDetailActivity extends HsBaseActivity {

    //数据集
    private List<MedicalPriceData> listData;

    //医疗类型
    private int medicalType = -1;

    //类型
    private String type = "";

    //适配器
    private MedicalPriceDetailAdapter adapter;

    @InjectView
    private ListView medical_price_detail_list;

    @InjectView
    private ImageView medical_price_detail_no_data;

    /**
     * Starts empty; a successful response replaces the whole list, never appends to it.
     */
    public MedicalPriceDetailActivity() {
        listData = new ArrayList<MedicalPriceData>();
    }


    @Override
    public void renderContentView(Bundle savedObj, JSONObject jo) {
        // medical_type and the MedicalPriceData both come from this one unwrapped object, and the
        // access ids read from that object later become the request keys.
        JSONObject data = CommonManager.parseToData(jo);
        medicalType = JsonUtils.getInt(data, "medical_type");
        MedicalPriceData med = new MedicalPriceData(data);
        // Only type 2 requests send "type", so other types leave it as the empty string.
        if(medicalType == 2){
            type = JsonUtils.getStr(data,"type");
        }
        initData(med);
    }

    @Override
    protected void clickRightButton(View v) {
        // The right title button jumps straight to the main screen instead of going back one step.
        CommonManager.gotoMain(mThis);
    }

    private void initData(MedicalPriceData med) {

        //从服务器获取数据
        JSONObject requestJo = new JSONObject();
        // The URL is built only for medical types 2 and 3.
        String url = "";
        if(medicalType == 2){
            // Type 2 identifies one item by its own access id plus its category type, under
            // request code 37.
            JsonUtils.put(requestJo, "accessId", med.getAccessId());
            JsonUtils.put(requestJo,"type",type);
            url = UrlConfig.getRequestUrl(mThis,
                    37,
                    requestJo);
        }else if(medicalType == 3) {
            // Type 3 sends the group id under the same "accessId" key, with request code 36 and no
            // type.
            JsonUtils.put(requestJo, "accessId", med.getAccessGroupId());
            url = UrlConfig.getRequestUrl(mThis,
                    36,
                    requestJo);
        }
        CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
            @InjectHttpErr
            protected void onFailure(com.android.pc.ioc.internet.ResponseEntity entity) {
                // A transport-level failure shows the generic request_fail text, as there is no
                // server message to show.
                MessageUtils.showMessage(
                        mThis,
                        getResources().getString(
                                R.string.request_fail));
            }

            @InjectHttpOk
            private void success(
                    com.android.pc.ioc.internet.ResponseEntity entity) {
                JSONObject jo = (JSONObject) entity.getResponse();
                // A reply can arrive but still report an error; in that case the server's "msg"
                // field is shown instead of the list.
                if (entity.isSuccessResult()) {
                    // The field must be reassigned before the adapter is created, because the
                    // adapter reads listData directly each time it is called.
                    listData = MedicalPriceData.parseItemsTopList(jo);
                    // With zero rows, the list is hidden and the no-data image is shown instead of
                    // an empty list.
                    if (listData.size() == 0) {
                        medical_price_detail_no_data
                                .setVisibility(View.VISIBLE);
                        medical_price_detail_list.setVisibility(View.GONE);
                    } else {
                        // A fresh adapter is bound on each successful response; it holds no copy
                        // of the data.
                        adapter = new MedicalPriceDetailAdapter();
                        medical_price_detail_list.setAdapter(adapter);
                    }
                }else {
                    MessageUtils.showMessage(
                            mThis,
                            JsonUtils.getStr(jo,
                                    "msg"));
                }
            }
        });


    }


    /**
     * This is an inner (non-static) class, so it reads the activity's current listData and
     * medicalType at every call.
     */
    private class MedicalPriceDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public MedicalPriceData getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, because the items have no separate key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when there is none to reuse. The holder is kept in the view's
            // tag so that recycled rows skip findViewById. The white background and the hidden
            // arrow are set once here, because they do not change from row to row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mThis).inflate(
                        R.layout.activity_medical_price_list_item, null);
                holder.reLayout = (RelativeLayout) convertView.findViewById(R.id.medical_price_item_layout);
                holder.reLayout.setBackgroundColor(getResources().getColor(R.color.white_bg));

                holder.label1 = (TextView) convertView
                        .findViewById(R.id.medical_price_text_first);
                holder.label2 = (TextView) convertView
                        .findViewById(R.id.medical_price_text_second);
                holder.label3 = (TextView) convertView
                        .findViewById(R.id.medical_price_item_money);
                holder.label4 = (TextView)convertView
                        .findViewById(R.id.medical_price_text_last);
                holder.image1 = (ImageView)convertView
                        .findViewById(R.id.medical_price_item_arrow);
                holder.image1.setVisibility(View.GONE);
                holder.view = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MedicalPriceData med = getItem(position);
            if(null != med){
                // Both types share the name, amount and unit price/quantity lines. Only the second
                // line differs: type 2 shows the fee specification, and type 3 shows the place of
                // origin. Each null field prints as an empty string instead of "null". For
                // example, price "5" and quantity "2" give "单价：5 数量：2".
                if(medicalType == 2) {
                    holder.label1.setText(med.getName() == null ? "" : med.getName());
                    holder.label2.setText("费用规格：" + (med.getSpec() == null ? "" : med.getSpec()));
                    holder.label3.setText("￥" + (med.getMoney() == null ? "" : med.getMoney()));
                    holder.label4.setText("单价：" + (med.getPrice() == null ? "" : med.getPrice()) + " 数量：" + (med.getNums() == null ? "":med.getNums()));
                }else if(medicalType == 3){
                    holder.label1.setText(med.getName()==null?"":med.getName());
                    holder.label2.setText("产地："+(med.getManuf()==null?"":med.getManuf()));
                    holder.label3.setText("￥"+(med.getMoney()==null?"":med.getMoney()));
                    holder.label4.setText("单价："+(med.getPrice()==null?"":med.getPrice())+" 数量："+(med.getNums()==null?"":med.getNums()));
                }
            }
            return convertView;
        }
    }
}
