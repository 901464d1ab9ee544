/*
 * Holds a row's text and image views, which the injection library fills in through the @InjectView
 * annotations.
 */
package com.wellebex.zjxsyy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.base.BaseApplication;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

public class HsViewHolder {
	/**
	 * This is an inner, non-static class, so each instance needs an enclosing HsViewHolder.
	 */
	public class ViewHolder {
		@InjectView
		public TextView text1;
		@InjectView
		public TextView text2;
		@InjectView
		public TextView text3;
		@InjectView
		public TextView text4;
		@InjectView
		public TextView text5;
		/**
		 * Clicks on image are bound to click, which toasts the view's tag.
		 */
		@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
		public ImageView image;

		private void click(View v) {
			Toast.makeText(BaseApplication.application, "点击" + v.getTag(),
					Toast.LENGTH_LONG).show();
		}
	}
}
