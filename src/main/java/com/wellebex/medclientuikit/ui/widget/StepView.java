/*
 * Horizontal step indicator that draws range numbered circles joined by bars, with optional hint
 * labels beneath them. Colors, sizes, range, current step and comma-separated hints come from
 * HsmView attributes. The font metrics of the number size set the circle radius and bar thickness.
 * The first circle always uses the light colors, middle index i uses them while i is at most step,
 * and the last only when step equals range - 1. onDraw spaces circles by the viewWidth that
 * onMeasure stores.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.medclientuikit.R;

/**
 * 步骤控件
 */
public class StepView extends View {

	// 画笔对象
	private Paint paint = new Paint();

	// 组件的宽度 和 高度
	private int viewWidth;
	private int viewHeight;

	// 当前处于的步骤
	private int step;

	// 步骤的范围
	private int range;

	// 实心色
	private int solidColor;

	// 浅实心色
	private int lightSolidColor;

	// 数值的颜色
	private int strokeColor;

	// 浅数值的颜色
	private int lightStrokeColor;

	// 数值的尺寸(单位为px)
	private float textSize;

	// 提示文字
	private String[] hintText;

	// 提示文字的尺寸(单位为px)
	private float hintSize;

	// 字体的尺寸
	private Paint.FontMetrics fontMetrics;
	private float fontWidth;
	private float fontHeight;

	// 每个圆球之间连线的高度
	private float stepHeight;

	// 圆球的半径
	private float radius;

	// 每个圆球之间的间距
	private float stepWidth;

	public StepView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// A failure partway through is printed and leaves the later fields at their Java defaults.
		try {

			TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.HsmView);

			// Indices are positions in the HsmView styleable, which FlatButton also reads; the
			// dimension defaults 36 and 30 are pixels.
			step = ta.getInt(10, 0);
			range = ta.getInt(9, 0);
			solidColor = ta.getColor(5, 0xFFBCBCBC);
			lightSolidColor = ta.getColor(7, 0xFF45C9AA);
			strokeColor = ta.getColor(6, 0xFF9C9C9C);
			lightStrokeColor = ta.getColor(8, 0xFFFFFFFF);
			textSize = ta.getDimension(4, 36);
			String hint = ta.getString(11);
			// A missing hint attribute gives an empty array, so every label draw in onDraw is
			// skipped by its length check.
			hintText = hint != null ? hint.split(",") : new String[0];
			hintSize = ta.getDimension(12, 30);

			ta.recycle();

			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);

			fontMetrics = paint.getFontMetrics();
			// Width of one CJK character at the number size, used only for the wrap-content width
			// estimate.
			fontWidth = paint.measureText("字");
			fontHeight = fontMetrics.bottom - fontMetrics.top;

			// Example: fontHeight 42 gives bars 14 thick and radius 26, so each circle is 10 px
			// taller than the text.
			stepHeight = fontHeight / 3;
			radius = fontHeight / 2 + 5;

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// 设置步骤文字
	public void setStepText(String txt) {

		// The new texts are accepted only if their count equals range; otherwise the call does
		// nothing and the old hints stay. String.split drops trailing empty items, so "a,b,"
		// counts as 2.
		String[] texts = txt.split(",");

		if (texts.length == range) {

			hintText = texts;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Fewer than two steps draws nothing, which also keeps the range - 1 divisor from being
		// zero.
		if (range < 2) {

			return;
		}

		// Gap between circle edges is the free width left after all diameters, shared by range - 1
		// gaps. Example: width 600, no padding, radius 26, range 3 gives (600 - 156) / 2 = 222.
		stepWidth = (viewWidth - getPaddingLeft() - getPaddingRight() - radius * range * 2) / (range - 1);

		// 绘制第一个圆圈
		float startX = getPaddingLeft() + radius;
		float startY = getPaddingTop() + radius;
		// Baseline that centers the number text vertically inside each circle.
		float baseline = startY + radius - (radius * 2 - fontHeight) / 2 - fontMetrics.bottom;

		// Each bar reaches from a circle's center to the middle of the gap, and the next circle
		// draws the other half. Each half takes that circle's color, so a color change shows at
		// mid-gap.
		paint.setColor(lightSolidColor);
		// 第一条线
		canvas.drawRect(startX, startY - stepHeight / 2, startX + radius + stepWidth / 2, startY + stepHeight / 2, paint);

		// 第一个圆球
		canvas.drawCircle(startX, startY, radius, paint);

		// Equals baseline plus one fontHeight, placing the labels one line below the numbers.
		float textY = startY + radius + fontHeight - (radius * 2 - fontHeight) / 2 - fontMetrics.bottom;

		// 绘制第一个提示文字
		if (hintText.length > 0) {

			// The first label is left-aligned at the padding edge. Middle labels inherit CENTER
			// alignment from the number drawing, and the last label is right-aligned.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(hintSize);
			canvas.drawText(hintText[0], getPaddingLeft(), textY, paint);
		}

		// 第一个圆球的字
		paint.setColor(lightStrokeColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		canvas.drawText("1", startX, baseline, paint);

		// 绘制中间的圆圈
		for (int i = 1; i < range - 1; i++) {

			// Index i is zero-based while the number drawn is i + 1, so step 1 lights the circles
			// labeled 1 and 2.
			if (i > step) {

				paint.setColor(solidColor);

			} else {

				paint.setColor(lightSolidColor);
			}

			// Moves one diameter plus one gap, for example 52 + 222 = 274.
			startX += radius * 2 + stepWidth;

			// 中间圆球左侧的线
			canvas.drawRect(startX - radius - stepWidth / 2, startY - stepHeight / 2, startX, startY + stepHeight / 2, paint);
			// 中间圆球右侧的线
			canvas.drawRect(startX, startY - stepHeight / 2, startX + radius + stepWidth / 2, startY + stepHeight / 2, paint);

			// 中间的圆球
			canvas.drawCircle(startX, startY, radius, paint);

			// 中间的文字提示
			if (hintText.length > i) {

				paint.setTextSize(hintSize);
				canvas.drawText(hintText[i], startX, textY, paint);
			}

			// 中间的圆球的字
			if (i > step) {

				paint.setColor(strokeColor);

			} else {

				paint.setColor(lightStrokeColor);
			}

			// 文字的尺寸
			paint.setTextSize(textSize);
			canvas.drawText(String.valueOf(i + 1), startX, baseline, paint);
		}

		// 绘制最后一个圆圈
		if (step == range - 1) {

			// The last circle is lit only when step equals range - 1 exactly; a larger step leaves
			// it in the plain color.
			paint.setColor(lightSolidColor);

		} else {

			paint.setColor(solidColor);
		}

		startX += radius * 2 + stepWidth;

		// 最后一个圆球左侧的线
		canvas.drawRect(startX - radius - stepWidth / 2, startY - stepHeight / 2, startX, startY + stepHeight / 2, paint);

		// 最后的圆球
		canvas.drawCircle(startX, startY, radius, paint);

		// 最后一个提示文字
		if (hintText.length > range - 1) {

			paint.setTextSize(hintSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			// Anchored at the inner right edge, mirroring the first label at the left.
			canvas.drawText(hintText[range - 1], viewWidth - getPaddingRight(),textY, paint);
		}

		// 最后一个圆球的字
		if (step == range - 1) {

			paint.setColor(lightStrokeColor);

		} else {

			paint.setColor(strokeColor);
		}

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		canvas.drawText(String.valueOf(range), startX, baseline, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 根据控件提供的宽高进行测量
		viewWidth = measureWidth(widthMeasureSpec);
		viewHeight = measureHeight(heightMeasureSpec);
		// viewWidth stored here is what onDraw uses to compute the spacing.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	// 测量宽度
	private int measureWidth(int measureSpec) {

		int nModle = MeasureSpec.getMode(measureSpec);
		int nSize = MeasureSpec.getSize(measureSpec);
		// Wrap-content estimate of one character width plus 10 px per step. Example: fontWidth 36
		// and 3 steps give (36 + 10) * 3 = 138 plus padding.
		int nWidth = (int) ((fontWidth + 10) * range) + getPaddingLeft() + getPaddingRight();

		if (nModle == MeasureSpec.EXACTLY) {

			// 有明确的宽度值
			nWidth = nSize;

		} else if (nModle == MeasureSpec.AT_MOST) {

			// 有一把宽度值的限定
			nWidth = Math.min(nWidth, nSize);
		}

		return nWidth;
	}

	// 测量高度
	private int measureHeight(int measureSpec) {

		// Default height is twice the font height plus vertical padding, for example 42 * 2 = 84.
		int nHeight = (int) (fontHeight * 2) + getPaddingTop() + getPaddingBottom();

		if (range < 2) {

			// With fewer than two steps the view takes zero height whatever the spec, matching
			// onDraw, which draws nothing then.
			nHeight = 0;

		} else {

			int nModle = MeasureSpec.getMode(measureSpec);
			int nSize = MeasureSpec.getSize(measureSpec);

			if (nModle == MeasureSpec.EXACTLY) {

				// 有明确的高度值
				nHeight = nSize;

			} else if (nModle == MeasureSpec.AT_MOST) {

				// 有一把高度值的限定
				nHeight = Math.min(nHeight, nSize);
			}
		}

		return nHeight;
	}
}
