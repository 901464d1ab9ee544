/*
 * Binds the views of the payment history detail layout and defines SelfPayHisDetailAdapter. Each
 * row of that adapter inflates the self-payment list item layout and keeps its name, date and
 * money labels in a ViewHolder. renderContentView does nothing, and the adapter reports zero rows
 * and returns null items.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.ViewHolder;

import org.json.JSONObject;

/**
 * @desc:缴费历史记录详情 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_self_payment_history_detail_list)
public class SelfPaymentHistoryDetailListActivity extends HsBaseActivity {
	
	/**
	 * Injected holder for the detail screen's list, its summary labels and its no-data image.
	 */
	@InjectAll
	Views vs;
		
	class Views {

		private LinearLayout self_pay_his_detail_list_layout;
		private ListView self_pay_his_detail_list;
		private TextView self_pay_his_detail_list_no;
		private TextView self_pay_his_detail_list_type;
		private ImageView self_pay_his_detail_list_nodata;
		private TextView self_pay_his_detail_list_money;
		private TextView self_pay_his_detail_list_date;
	}
	
	
	@Override
	public void renderContentView(Bundle savedInstanceState, final JSONObject params) {
		
	}
	
	private class SelfPayHisDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row is inflated without a parent, its three labels are looked up once, and
			// they are stored in a ViewHolder set as the view's tag; a recycled row gets that
			// holder back from its tag. No text is set here, so a row shows the layout's own
			// content.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mThis).inflate(R.layout.activity_self_payment_list_items, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.selt_pay_item_name);
				holder.label2 = (TextView) convertView.findViewById(R.id.self_pay_item_date);
				holder.label3 = (TextView) convertView.findViewById(R.id.self_pay_item_money);
				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			return convertView;
		}
		
	}
}
