/*
 * Image view that stretches its bitmap with FIT_XY and takes the width its parent offers. When the
 * height is not fixed, it sizes the height to keep the bitmap's aspect ratio at that width.
 * setImageBitmap records the bitmap so measurement can read its size, and setImageResource decodes
 * the resource and passes the result through setImageBitmap.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 自适应的图片显示控件
 */
public class AdaptiveImageView extends ImageView {

	// 图片对象
	private Bitmap image = null;

	/**
	 * Width from the latest onMeasure, which measureHeight reads when it scales the bitmap's
	 * height.
	 */
	private int widgetWidth;
	private int widgetHeight;

	public AdaptiveImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.FIT_XY);  
    }
	
	public AdaptiveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.FIT_XY);
	}

	public AdaptiveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		
		super.setImageBitmap(bm);
		image = bm;
	}
	
	@Override
	public void setImageResource(int resId) {
		
		try {
			
			// Decodes the raw resource straight to a bitmap so that setImageBitmap captures it in
			// image. A missing resource throws, is printed, and leaves the current image in place.
			InputStream in = getResources().openRawResource(resId);
			Bitmap img = BitmapFactory.decodeStream(in);
			setImageBitmap(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// 根据控件提供的宽高进行测量
		widgetWidth = measureWidth(widthMeasureSpec);
		// Must run after measureWidth, because the aspect-ratio height uses the widgetWidth just
		// stored.
		widgetHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(widgetWidth, widgetHeight);
	}

	// 测量宽度
	private int measureWidth(int measureSpec) {
		
		int result = 0;
		int modle = MeasureSpec.getMode(measureSpec);
		int value = MeasureSpec.getSize(measureSpec);

		// Every mode yields the spec size, so the width always follows the parent's offer; in
		// UNSPECIFIED mode that size can be 0.
		switch (modle) {

		// 有明确的宽度值
		case MeasureSpec.EXACTLY:

			result = value;
			break;
			
		// 有一把宽度值的限定
		case MeasureSpec.AT_MOST:

			result = value;
			break;
			
		// 由子组件指定宽度
		case MeasureSpec.UNSPECIFIED:

			result = value;
			break;

		default:
			break;
		}

		return result;
	}

	// 测量高度
	private int measureHeight(int measureSpec) {
		
		int result = 0;
		int modle = MeasureSpec.getMode(measureSpec);
		int height = MeasureSpec.getSize(measureSpec);
		
		switch (modle) {

		// 有明确的高度值
		case MeasureSpec.EXACTLY:

			result = height;
			break;

		// 有一把高度值的限定
		case MeasureSpec.AT_MOST:
			
			if(null == image) {
				
				result = height;

			} else {
				
				// 实际显示出来的高度
				int imageHeight = image.getHeight() * widgetWidth / image.getWidth();
				// Example: a 400x200 bitmap at widgetWidth 1080 gives 200 * 1080 / 400 = 540,
				// which the offered maximum then caps. Multiplying before dividing keeps integer
				// precision.
				result = Math.min(height, imageHeight);
			}
			
			break;

		// 由子组件指定高度
		case MeasureSpec.UNSPECIFIED:
			
			// With no bound, the aspect-ratio height is used as it is, without a cap.
			if(null == image) {
				
				result = height;

			} else {
				
				// 实际显示出来的高度
				result = image.getHeight() * widgetWidth / image.getWidth();
			}
			
			break;

		default:
			break;
		}

		return result;
	}
}
