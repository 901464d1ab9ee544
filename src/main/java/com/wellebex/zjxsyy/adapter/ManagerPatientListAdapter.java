/*
 * Binds a list of patients to rows that show name, card type and card number, plus a confirmed
 * mark when the psv flag is Y. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.wellebex.zjxsyy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.util.ViewHolder;

import java.util.List;

/**
 * 患者列表适配器
 */
public class ManagerPatientListAdapter extends BaseAdapter{
	private List<PatientDataNew> patientList;
	
	public ManagerPatientListAdapter(List<PatientDataNew> patientList) {
		this.patientList=patientList;
	}

	public int getCount() {
		return patientList.size();
	}

	public PatientDataNew getItem(int position) {
		return patientList.get(position);
	}

	/**
	 * The position doubles as the item id.
	 */
	public long getItemId(int id) {
		return id;
	}
	/**
	 * 删除指定位置的列表项
	 * 
	 * @param position
	 */
	public void delItem(int position){
		// Only removes the entry from the list; the view shows the change after
		// notifyDataSetChanged.
		if (patientList != null) {
			patientList.remove(position);
		}
	}

	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout's own root layout params are not applied.
			convertView = LayoutInflater.from(group.getContext()).inflate(
					R.layout.activity_manager_patient_list_item, null);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.manager_patient_name);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.manager_patient_card);
			holder.label3 = (TextView) convertView
					.findViewById(R.id.manager_patient_card_text);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.manager_patient_confirm_imaage);
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PatientDataNew patientData = getItem(position);
		// A null patient leaves whatever a recycled row was already showing.
		if (patientData != null) {
			holder.label1.setText(patientData.getPatientName());
			// A null card name shows nothing; otherwise the row shows the name followed by a
			// full-width colon.
			holder.label2.setText(patientData.getCardName() == null ? "" : patientData.getCardName() + "：" // 绑定类型名称
			);
			holder.label3
					.setText( patientData.getHosPatCardNo());// 绑定类型号码
			if("Y".equals(patientData.getPsvFlag())){
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				holder.image1.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
