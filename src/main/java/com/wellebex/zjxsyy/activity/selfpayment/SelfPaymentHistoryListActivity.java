/*
 * Binds a list, an error image and a no-data image for the payment history list and defines
 * SelfPayHisAdapter. Each row of that adapter inflates the history list item layout and keeps its
 * number, money, date and type labels in a ViewHolder. renderContentView does nothing, and the
 * adapter reports zero rows and returns null items.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.ViewHolder;

import org.json.JSONObject;

/**
 * @desc:缴费历史记录列表
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_comlist)
public class SelfPaymentHistoryListActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;
		
	class Views {
		private ListView comlist;
		private ImageView img_error;
		private ImageView img_no_data;
	}
	
	@Override
	public void renderContentView(Bundle savedInstanceState, final JSONObject params) {
		
	}
	
	private class SelfPayHisAdapter extends BaseAdapter {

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
			// On first use the row is inflated without a parent and its four label lookups are
			// cached in a ViewHolder stored as the tag; recycled rows read the holder back from
			// the tag. No text is set here.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mThis).inflate(R.layout.activity_self_payment_history_list_item, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.self_pay_his_list_item_no);
				holder.label2 = (TextView) convertView.findViewById(R.id.self_pay_his_list_item_money);
				holder.label3 = (TextView) convertView.findViewById(R.id.self_pay_his_list_item_date);
				holder.label4 = (TextView) convertView.findViewById(R.id.self_pay_his_list_item_type);
				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			return convertView;
		}
		
	}
}
