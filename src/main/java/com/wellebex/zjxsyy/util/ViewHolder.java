/*
 * Public fields with no behaviour, holding references to a row's child views and one style flag;
 * each user decides which slots it fills, and unused ones stay null.
 */
package com.wellebex.zjxsyy.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.medclientuikit.ui.widget.ToggleButton;

/**
 * 传放控件的引用
 */
public class ViewHolder
{
	public View view;
	public TextView label1;
	public TextView label2;
	public TextView label3;
	public TextView label4;
	public TextView label5;
	public TextView label6;
	public TextView label7;
	public ImageView image1;
	public ImageView image2;
	public RelativeLayout reLayout;
	public LinearLayout liLayout;
	public LinearLayout liLayout2;
	public ToggleButton toggleButton;
	/** 区分是否左侧动画效果 */
	public boolean mIsLeftStyle;
}
