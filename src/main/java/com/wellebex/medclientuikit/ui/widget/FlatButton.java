/*
 * Image button that paints its own flat face: a filled rectangle in the background color, a border
 * in the frame color, and optional centered text. All of these come from HsmView attributes at
 * construction. The only constructor needs an AttributeSet.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.wellebex.medclientuikit.R;

/**
 * 自定义的扁平按钮
 */
public class FlatButton extends ImageButton {

	// 画笔对象
	private Paint paint = new Paint();
	
	private int bgColor;
	private int frameColor;
	private int textColor;
	private String strText;
	private float textSize;

	public FlatButton(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		// Indices are positions in the HsmView styleable; the text size default of 36 is in
		// pixels.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HsmView);
		
		bgColor = ta.getColor(0, 0xFFF78C5E);
		frameColor = ta.getColor(1, 0xFFFFFFFF);
		textColor = ta.getColor(2, 0xFFFFFFFF);
		strText = ta.getString(3);
		textSize = ta.getDimension(4, 36);

		ta.recycle();
	}
	
	/**
	 * super.onDraw is not called, so any image set on the button is not drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		//填充背景
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);
		// The fill and the stroke use the same rectangle, from the origin to one pixel short of
		// the width and height.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);

		//绘制边框
		paint.setColor(frameColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);

		//绘制文字
		if(null != strText && strText.length() > 0) {
			
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float fFontHeight = fontMetrics.bottom - fontMetrics.top;
			
	        // Centers the font box vertically. Example: height 100, top -28 and bottom 7 give a
	        // box 35 tall, so baseline = 100 - 32.5 - 7 = 60.5.
	        float baseline = getHeight() - (getHeight() - fFontHeight) / 2 - fontMetrics.bottom;  
			canvas.drawText(strText, getWidth() / 2, baseline, paint);
		}
	}
}
