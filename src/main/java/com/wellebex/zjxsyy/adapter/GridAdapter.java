/*
 * Lays out items in a three-column grid whose cell height is a third of the screen width. It pads
 * the count so the last row is full and disables the padding cells.
 */
package com.wellebex.zjxsyy.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.bribera.PixValue;

import java.util.List;

public abstract class GridAdapter<T> extends TypedAdapter<T> {
	public GridAdapter(GridView gridView, List<T> ds) {
		super(ds);
		mGridView = gridView;
	}

	private GridView mGridView;

	@Override
	public int getCount() {
		int count = super.getCount();
		final int column = 3;
		// Rounds up to a full row, e.g. 7 items give (7/3+1)*3 = 9 cells, while 6 stay 6.
		if (count % column != 0) {
			count = (count / column + 1) * column;
		}
		return count;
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
		TextView v = (TextView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.grid_item, parent, false);
		v.setBackgroundResource(R.drawable.selector_module_bg_right);
		v.setGravity(Gravity.CENTER);
		v.getLayoutParams().height = PixValue.metrics.widthPixels / 3;
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// Positions past the real data are only row padding, so they cannot be clicked.
		return position < super.getCount();
	}
}
