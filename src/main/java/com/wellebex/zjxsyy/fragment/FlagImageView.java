/*
 * Image view that can draw a badge drawable in its top-right corner over its normal image. The
 * badge defaults to icon_head_exp and is drawn only while hasFlag is true. The setFlag overloads
 * toggle the badge, replace the drawable, or load one by resource id, and they request a redraw
 * when something visible changes.
 */
package com.wellebex.zjxsyy.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellebex.zjxsyy.R;
import com.bribera.PixValue;

public class FlagImageView extends ImageView {
	
	private Drawable mDrawableFlag;	// 绘制标识
	private int imgRes = R.drawable.icon_head_exp;
	private boolean hasFlag;		// 是否绘制图标
	
	/**
	 * Every other constructor chains here, so each instance gets the default badge, the avatar
	 * background, FIT_XY scaling and a 48 dp minimum size.
	 */
	public FlagImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mDrawableFlag = getResources().getDrawable(imgRes);
		// 默认背景
		this.setBackgroundResource(R.drawable.ic_avatar_default);
		this.setScaleType(ScaleType.FIT_XY);
		int pix = (int) PixValue.dip.valueOf(48);
		this.setMinimumHeight(pix);
		this.setMinimumWidth(pix);
	}

	public FlagImageView(Context context) {
		this(context, null);
	}


	public FlagImageView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FlagImageView(Context context, boolean flag) {
		this(context);
		this.hasFlag = flag;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawableFlag != null && hasFlag) {
			// The bounds use the badge's intrinsic size anchored at the top and right edges; for
			// example, a width of 96 with a 24-wide badge gives a left of 72.
			mDrawableFlag.setBounds(getWidth() - mDrawableFlag.getIntrinsicWidth(), 0, getWidth(), mDrawableFlag.getIntrinsicHeight());
			mDrawableFlag.draw(canvas);
		}
	}
	
	public void setFlag(boolean flag) {
		// Redraws only when the value actually changes.
		if (hasFlag ^ flag) {
			this.hasFlag = flag;
			postInvalidate();
		}
	}
	
	public void setFlag(Drawable flag) {
		this.mDrawableFlag = flag;
		// A null drawable turns off drawing in onDraw, but no redraw is requested for it.
		if (flag != null) {
			postInvalidate();
		}
	}
	
	public void setFlag(int imgRes) {
		if (this.imgRes != imgRes) {
			try {
				// imgRes changes only after the lookup succeeds, so a missing id leaves both
				// fields as they were.
				this.mDrawableFlag = getResources().getDrawable(imgRes);
				this.imgRes = imgRes;
				this.setFlag(mDrawableFlag);
			} catch (Resources.NotFoundException e) {
				// DO NOTHING
			}
		}
	}
}
