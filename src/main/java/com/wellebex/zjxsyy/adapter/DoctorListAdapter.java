/*
 * Shows doctors in a list with one row type: getTypedView inflates a row and stores its views in a
 * ViewHolder tag, and getTypedViewValue fills that holder from the DoctorData at the position. The
 * adapter is also the item click listener of its host view. It attaches itself as that listener
 * whenever a data set observer registers.
 */
package com.wellebex.zjxsyy.adapter;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.fragment.FlagImageView;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public final class DoctorListAdapter extends TypedAdapter<DoctorData> implements
		AdapterView.OnItemClickListener {
	public DoctorListAdapter(List<DoctorData> data) {
		super(data);
	}

	@Override
	protected int getType(int position) {
		return 0;
	}

	@Override
	protected int getTypeCount() {
		return 1;
	}

	@Override
	protected View getTypedView(int position, int type, ViewGroup parent) {
		// Passing parent with attachToRoot false keeps the row's layout params without adding the
		// row to the parent.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item, parent, false);
		ViewHolder h = new ViewHolder();
		h.label1 = (TextView) v.findViewById(R.id.cate_name);
		h.label2 = (TextView) v.findViewById(R.id.cate_doc_name);
		h.label3 = (TextView) v.findViewById(R.id.cate_doc_skill);
		h.label4 = (TextView) v.findViewById(R.id.cate_doc_money);
		h.image1 = (ImageView) v.findViewById(R.id.avatar);
		h.image1.setBackgroundResource(R.drawable.ic_avatar_default);
		v.setTag(h);
		return v;
	}

	@Override
	protected void getTypedViewValue(ViewGroup parent, View typedView,
			int position, int type) {
		// The holder comes from the tag set in getTypedView, so typedView must be a row built
		// there.
		ViewHolder h = (ViewHolder) typedView.getTag();
		DoctorData doc = getItem(position);
		h.label1.setText(doc.getName());
		if (!TextUtils.isEmpty(doc.getDepName())) {
			h.label2.setText(doc.getDepName());
		} else {
			h.label2.setVisibility(View.GONE);
		}
		String title = doc.getTitle();
		if (!TextUtils.isEmpty(title)) {
			h.label3.setText(title);
		}
		// A null specialty still shows the label prefix on its own.
		if (doc.getGoogAt() != null) {
			h.label4.setText("擅长:" + doc.getGoogAt());
		} else {
			h.label4.setText("擅长:");
		}
		// The avatar view in list_item must be a FlagImageView or this cast throws; the flag is
		// set for any nonzero expert value.
		FlagImageView img = (FlagImageView) h.image1;
		img.setFlag(doc.getExpert() != 0);
		ImageUtils.loadDocImage(parent.getContext(), doc.getImage(), 5, img);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DoctorData drData = (DoctorData) parent.getItemAtPosition(position);
		JSONObject jsonReq = new JSONObject();
		// Builds a request object that holds the clicked doctor's JSON under request_entity.
		JsonUtils.put(jsonReq, "request_type", 776);
		JsonUtils.put(jsonReq, "request_entity", drData.toJson());
	}

	@Override
	public synchronized void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// mHost comes from TypedAdapter; when it is null, no click listener is attached.
		if (mHost != null) {
			mHost.setOnItemClickListener(this);
		}
	}
}
