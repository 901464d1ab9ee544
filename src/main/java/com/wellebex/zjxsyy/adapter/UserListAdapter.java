/*
 * Lists users by name, with a head icon chosen by sex. Rows are inflated from one layout, and
 * their views are looked up on every bind.
 */
package com.wellebex.zjxsyy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.healthdoctor.UserMode;

import java.util.List;

/** 用户列表adapter **/
public class UserListAdapter extends BaseAdapter {
	Context mContext;
	List<UserMode> usersList;
	LayoutInflater inflater;

	public UserListAdapter(Context mContext, List<UserMode> usersList) {
		this.mContext = mContext;
		this.usersList = usersList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return usersList == null ? 0 : usersList.size();
	}

	@Override
	public UserMode getItem(int position) {
		return usersList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * The lint warning is for setBackground, which runs only behind the version check below.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled as given; since no holder is stored, views are found again each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_userinfo, null);
		}

		TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView headIcon = (ImageView) convertView.findViewById(R.id.iv_head_icon);

		UserMode mode = usersList.get(position);
		nameTextView.setText(mode.getPatientName());
		// setBackground is only available from API 16
		if (Build.VERSION.SDK_INT >= 16) {
			// Sex "0" picks the female icon and "1" the male icon; any other value sets no
			// background.
			if (mode.getSex().equals("0")) {
				headIcon.setBackground(mContext.getResources().getDrawable(R.drawable.user_list_female));
			} else if (mode.getSex().equals("1")) {
				headIcon.setBackground(mContext.getResources().getDrawable(R.drawable.user_list_male));
			}
		} else {
			// Makes the same choice through setBackgroundDrawable for releases before API 16.
			if (mode.getSex().equals("0")) {
				headIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_list_female));
			} else if (mode.getSex().equals("1")) {
				headIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_list_male));
			}
		}

		return convertView;
	}

}
