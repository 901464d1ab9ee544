/*
 * Holds the list that subclasses read and a LayoutInflater for their rows; count, item and ID are
 * all derived from the list and the position.
 */
package com.wellebex.medclientuikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有数据列表和LayoutInflater, 子类只需实现getView
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

	protected List<T> mData;

	protected LayoutInflater mInflater;

	public CustomListAdapter(Context context, List<T> data) {

		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list shows as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount this does not check for null, but with a null list the count is 0, so no
		// position exists to ask for.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the ID, so IDs are not stable when the data changes.
		return position;
	}
}
