/*
 * Image view drawn through an explicit matrix built from two parts: a base matrix that fits and
 * centers the bitmap in the view, and a supplementary matrix that holds the user's zoom and pan,
 * combined in getImageViewMatrix. Every zoom or pan changes only the supplementary matrix and then
 * applies the combined one, and center moves the picture back into view. The view size comes from
 * onLayout, so fitting waits until the first layout.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片控件基类
 * 图片先按控件大小等比适配并居中(基础缩放mBaseZoom), 用户的缩放和平移叠加在其上(getScale()为相对基础缩放的倍数)
 */
public class ImageViewTouchBase extends ImageView {

	// 基础矩阵: 图片适配控件并居中
	private Matrix mBaseMatrix = new Matrix();

	// 用户的缩放和平移
	private Matrix mSuppMatrix = new Matrix();

	/**
	 * Reused output of getImageViewMatrix; callers get this same instance every time.
	 */
	private Matrix mDisplayMatrix = new Matrix();

	/**
	 * Scratch array for reading matrix entries without allocating.
	 */
	private float[] mMatrixValues = new float[9];

	// 当前显示的图片
	protected Bitmap mBitmapDisplayed;

	// 控件宽高
	protected int mThisWidth = -1;
	protected int mThisHeight = -1;

	// 基础缩放比例
	protected float mBaseZoom = 1f;

	// 用户缩放的最小、最大倍数
	protected float mMinZoom = 1f;
	protected float mMaxZoom = 3f;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {

		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		// The size is recorded on every layout, so methods that need it work only after the first
		// layout.
		mThisWidth = right - left;
		mThisHeight = bottom - top;

		// Refits only when the size changed; the user's zoom and pan are kept and applied on top
		// of the new base.
		if (changed && mBitmapDisplayed != null) {

			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * 显示图片并按控件大小重新适配
	 * @param resetSupp 是否清除用户的缩放和平移
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {

		setImageBitmap(bitmap);
		// Remembered for fitting and for center; a null bitmap here would make both fail, since
		// setBaseMatrix reads its size.
		mBitmapDisplayed = bitmap;

		if (resetSupp) {

			mSuppMatrix.reset();
		}

		// Before the first layout the size is still -1, so fitting waits for onLayout.
		if (mThisWidth > 0) {

			setBaseMatrix();
		}

		setImageMatrix(getImageViewMatrix());
	}

	// 图片等比适配控件并居中; 最大可放大3倍, 大图可放大到原始像素的2倍
	private void setBaseMatrix() {

		float w = mBitmapDisplayed.getWidth();
		float h = mBitmapDisplayed.getHeight();

		// Fit-inside scale. Example: a 1000x500 bitmap in a 500x500 view gives min(0.5, 1.0) =
		// 0.5, so it shows at 500x250 and is moved 125 px down by the translate below.
		mBaseZoom = Math.min(mThisWidth / w, mThisHeight / h);
		// The zoom cap is at least 3, or enough to show the bitmap at twice its pixel size; with
		// base 0.5, 2 / 0.5 = 4 wins.
		mMaxZoom = Math.max(3f, 2f / mBaseZoom);

		mBaseMatrix.reset();
		mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
		mBaseMatrix.postTranslate((mThisWidth - w * mBaseZoom) / 2, (mThisHeight - h * mBaseZoom) / 2);
	}

	protected Matrix getImageViewMatrix() {

		// Base first and the user's matrix after it, so the user's scale multiplies the fitted
		// scale.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	// 用户缩放倍数
	public float getScale() {

		mSuppMatrix.getValues(mMatrixValues);
		// Reads only the x scale, which holds because every zoom here scales x and y equally; 1
		// means the fitted size.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	// 以控件中心缩放到scale倍, 并回到显示区域内
	public void zoomTo(float scale) {

		// Centering afterwards may pan, so the zoom point does not always stay fixed.
		zoomToNoCenterValue(scale, mThisWidth / 2f, mThisHeight / 2f);
		center(true, true);
	}

	// 把(x, y)处移到控件中心后缩放到scale倍
	public void zoomToPoint(float scale, float x, float y) {

		// Pans first and then zooms about the view center, so the given point ends near the center
		// before center adjusts it.
		panBy(mThisWidth / 2f - x, mThisHeight / 2f - y);
		zoomTo(scale);
	}

	// 以(centerX, centerY)为中心缩放到scale倍, 不回到显示区域内(手势缩放中使用)
	public void zoomToNoCenter(float scale, float centerX, float centerY) {

		zoomToNoCenterValue(scale, centerX, centerY);
	}

	// 以(centerX, centerY)为中心把缩放倍数设为scale
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {

		// The step is target divided by current: at scale 2, zooming to 3 posts 1.5.
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	// 以(centerX, centerY)为中心从fromScale到toScale的缩放动画(缩放超出范围后的回弹)
	public void zoomToNoCenterWithAni(float fromScale, float toScale, float centerX, float centerY) {

		// The animation only scales the view's drawing for 200 ms and leaves both matrices
		// unchanged, so the caller sets the final scale itself.
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, centerX, centerY);
		animation.setDuration(200);
		startAnimation(animation);
	}

	public void panBy(float dx, float dy) {

		// Translations are posted after any scale, so dx and dy are in screen pixels.
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * 将图片移回显示区域: 比控件小的方向居中, 否则不留空白
	 */
	public void center(boolean horizontal, boolean vertical) {

		if (mBitmapDisplayed == null) {
			return;
		}

		// Maps the bitmap's bounds through the current matrix to get its on-screen rectangle.
		RectF rect = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
		getImageViewMatrix().mapRect(rect);

		float deltaX = horizontal ? centerDelta(rect.left, rect.right, mThisWidth) : 0;
		float deltaY = vertical ? centerDelta(rect.top, rect.bottom, mThisHeight) : 0;
		panBy(deltaX, deltaY);
	}

	private static float centerDelta(float start, float end, int size) {

		if (end - start < size) {

			// Smaller than the view: shift so the image is centered, e.g. width 300 at left 50 in
			// a 500 view gives (500 - 300) / 2 - 50 = 50.
			return (size - (end - start)) / 2 - start;

		} else if (start > 0) {

			// Larger than the view but leaving a gap at the start: move the start back to 0.
			return -start;

		} else if (end < size) {

			// Larger than the view but leaving a gap at the end: align the end with the edge.
			return size - end;
		}

		// Already covering the view on this axis: no move.
		return 0;
	}
}
