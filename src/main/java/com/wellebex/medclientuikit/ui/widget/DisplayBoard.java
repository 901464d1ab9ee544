/*
 * Compound layout made of a title, a collapsible content text and an expand arrow, inflated from
 * widget_display_board into itself. XML attributes set the title, whether the arrow shows and
 * whether content starts expanded. expandContent and shrinkContent keep the isExpand flag, content
 * visibility and arrow icon in step. The view never toggles itself, so a listener passed to
 * setOnExpandListener must call those methods.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.medclientuikit.R;

/**
 * 显示面板
 */
public class DisplayBoard extends LinearLayout {

	private TextView txtTitle;
	private TextView txtContent;
	private ImageView imgExpand;

	/**
	 * Holds the state set by the latest expandContent or shrinkContent call. It stays false when
	 * no attributes are given.
	 */
	private boolean isExpand = false;

	public DisplayBoard(Context context) {
		super(context);
		init(context, null);
	}

	public DisplayBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DisplayBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs);
	}

	// 初始化
	private void init(Context context, AttributeSet attrs) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root adds the layout's views as children, so the findViewById
		// lookups below can find them.
		inflater.inflate(R.layout.widget_display_board, this);

		txtTitle = (TextView) findViewById(R.id.widget_display_board_title_text);
		txtContent = (TextView) findViewById(R.id.widget_display_board_context_text);
		imgExpand = (ImageView) findViewById(R.id.widget_display_board_expand_image);

		if (attrs != null) {

			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.DisplayBoard);

			// Indices are positions in the DisplayBoard styleable array. The defaults are no arrow
			// and content shown.
			String strTitle = ta.getString(0);
			// This local shadows the field and only controls the arrow's visibility; the field is
			// set through expandContent or shrinkContent below.
			boolean isExpand = ta.getBoolean(1, false);
			boolean showContent = ta.getBoolean(2, true);

			setDisplayTitle(strTitle);
			showExpand(isExpand);
			
			if(showContent) {
				
				expandContent();
			} else {
				
				shrinkContent();
			}

			// Recycled inside the attrs branch, the only place where the array is obtained.
			ta.recycle();
		}
	}

	// 设置标题
	public void setDisplayTitle(String strTitle) {

		// A null title leaves the current text unchanged rather than clearing it.
		if (strTitle != null) {

			txtTitle.setText(strTitle);
		}
	}

	// 设置显示内容
	public void setDisplayContent(String strContext) {

		if (strContext != null) {

			txtContent.setText(strContext);
		}
	}

	// 状态:伸展或收缩
	public boolean isExpand() {

		return isExpand;
	}

	// 显示伸展图标
	public void showExpand(boolean bShow) {

		if (imgExpand != null) {

			if (bShow) {

				imgExpand.setVisibility(View.VISIBLE);
				
			} else {
				
				imgExpand.setVisibility(View.GONE);
			}
		}
	}

	// 伸展内容
	public void expandContent() {

		isExpand = true;
		
		if (txtContent != null) {

			txtContent.setVisibility(View.VISIBLE);
		}

		if (imgExpand != null) {

			imgExpand.setImageResource(R.drawable.icon_arrow_up);
		}
	}

	// 收缩内容
	public void shrinkContent() {

		isExpand = false;

		if (txtContent != null) {

			txtContent.setVisibility(View.GONE);
		}

		if (imgExpand != null) {

			imgExpand.setImageResource(R.drawable.icon_arrow_down);
		}
	}

	// 设置展开事件响应
	public void setOnExpandListener(OnClickListener lsn) {

		// A null listener is ignored, so this method cannot remove a listener already set.
		if (imgExpand != null && lsn != null) {

			imgExpand.setOnClickListener(lsn);
		}
	}
}
