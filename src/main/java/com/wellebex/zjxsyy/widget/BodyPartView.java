/*
 * Zoomable image view that hit-tests a confirmed single tap against body-part polygons and reports
 * the hit part's name and JSON straight to a listener, with no network request. Parts must be
 * supplied through setDataList before the first confirmed tap, and each polygon is rebuilt from
 * bitmap to view coordinates on every tap.
 */
package com.wellebex.zjxsyy.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.medclientengine.object.BodyPartData;
import com.wellebex.medclientuikit.ui.widget.ImageViewTouchBase;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BodyPartView extends ImageViewTouchBase {
	public interface IBodyPartClickListener {
		public void onBodyPartClicked(String partName, JSONObject json);
	}

	private Paint mPaint;

	private ArrayList<BodyPartData> mDataList = null;

	private IBodyPartClickListener mListener;

	private HsBaseActivity mParent;

	private GestureDetector mGestureDetector;

	public BodyPartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The touch listener returns the detector's result, which is false on ACTION_DOWN here, so
		// a clickable view's own onTouchEvent claims the gesture and the later events and tap
		// confirmation still arrive.
		setClickable(true);

		mPaint = new Paint();

		mParent = (HsBaseActivity) context;

		mPaint.setAntiAlias(true);

		mPaint.setStyle(Paint.Style.STROKE);

		mGestureDetector = new GestureDetector(context, new MyGestureListener());
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	public void setListener(IBodyPartClickListener listener) {
		mListener = listener;
	}

	public void setDataList(ArrayList<BodyPartData> dataList) {
		mDataList = dataList;
	}

	/**
	 * Applies only the base zoom and centering offset: with view height 1920, bitmap height 800
	 * and mBaseZoom 2, cy = (1920 - 1600) / 2 = 160, so bitmap y 50 maps to 260.
	 */
	private PointF CoordTransImage2Widget(PointF point) {
		// 计算图片基于居中情况下，图片在控件内部的起始位置偏移量
		float cx = (mThisWidth - mBitmapDisplayed.getWidth() * mBaseZoom) / 2;
		float cy = (mThisHeight - mBitmapDisplayed.getHeight() * mBaseZoom) / 2;

		PointF newPoint = new PointF();

		newPoint.x = (point.x * mBaseZoom) + cx;
		newPoint.y = (point.y * mBaseZoom) + cy;

		return newPoint;
	}

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		/**
		 * 单击确认（未引起双击）时，判断点击位置落在哪个部位区域内并通知监听者
		 */
		@Override
		public boolean onSingleTapConfirmed(final MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// The first part in list order whose polygon contains the tap wins; returning false
			// after it skips the superclass handling used for misses.
			for (int i = 0; i < mDataList.size(); i++) {
				BodyPartData bpData = mDataList.get(i);

				ArrayList<PointF> polygon = new ArrayList<PointF>();
				for (int j = 0; j < bpData.listPoints.size(); j++) {
					polygon.add(CoordTransImage2Widget(bpData.listPoints
							.get(j)));
				}

				if (CommonUtils.isPointInPolygon(new PointF(x, y), polygon)) {
					if (mListener != null)
						mListener.onBodyPartClicked(bpData.name,
								bpData.toJson());

					return false;
				}
			}

			return super.onSingleTapConfirmed(event);
		}
	}

}
