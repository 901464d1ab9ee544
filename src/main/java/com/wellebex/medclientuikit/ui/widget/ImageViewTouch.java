/*
 * Image view built on ImageViewTouchBase that turns touch input into zooming and panning. A single
 * touch listener passes each event first to a scale detector, then to Android's gesture detector,
 * whose result decides whether the event is consumed. Double taps switch between a low and a high
 * zoom, scrolls pan and recenter, and pinches zoom around their focus. When a pinch ends, the zoom
 * settles back into the mMinZoom to mMaxZoom range. mOnScale is raised when a pinch begins and
 * cleared 300 ms after it ends.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持双击缩放、拖动和手势缩放的图片显示控件
 */
public class ImageViewTouch extends ImageViewTouchBase {

	// 识别手势检测器
	private GestureDetector mGestureDetector;
	
	// 识别缩放手势检测器
	private ScaleGestureDetector mScaleGestureDetector;
	
	// 手势缩放状态标识
	private boolean mOnScale = false;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		mGestureDetector = new GestureDetector(context, new MyGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
		
		setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				
				// The scale detector's return value is ignored, so both detectors see every event
				// and only the gesture detector decides consumption.
				mScaleGestureDetector.onTouchEvent(event);
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		// 响应单击事件
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			return super.onSingleTapConfirmed(e);
		}

		// 响应双击事件
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			
			// When mBaseZoom is below 1, a scale above 2 returns to 1 and anything else zooms to 3
			// at the tap. Otherwise the midpoint of mMinZoom and mMaxZoom decides: with 1 and 3
			// the midpoint is 2, so at scale 2.5 a double tap returns to 1 and at 1.5 it zooms to
			// 3.
			if (mBaseZoom < 1f)  
			{
				if (getScale() > 2)
			    {
				    zoomTo(1f);
			    	
			    } else {
			    	
			        zoomToPoint(3f, e.getX(), e.getY());
			    }
			    
			} else {
				
			    if (getScale() > (mMinZoom + mMaxZoom) / 2)	{
					
			    	zoomTo(mMinZoom);
			        
			    } else {
			    	
			        zoomToPoint(mMaxZoom, e.getX(), e.getY());
			    }
			}
			
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
			
		    // Android reports the scroll distance as previous point minus current point, so
		    // negating it moves the image with the finger.
		    panBy(-distanceX, -distanceY);
		    
		    // 将图片回滚到显示区域以内
		    center(true, true);
		    
		    return true;  
		}  		
	}
	
	private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		private float currentScale;
		private float currentMiddleX;
		private float currentMiddleY;
		
        @Override  
        public boolean onScale(ScaleGestureDetector detector, float x, float y) {
			
            // Scale is cumulative, the current scale times this event's factor (2 * 1.1 = 2.2).
            // The value and focus are stored so onScaleEnd can settle from the last ones.
            float scale = getScale() * detector.getScaleFactor();
            currentScale = scale;
            currentMiddleX = x;
            currentMiddleY = y;
            
            if(detector.isInProgress()) {
            	
            	// No range check happens here; onScaleEnd handles values outside mMinZoom to
            	// mMaxZoom.
            	zoomToNoCenter(scale, x, y);
            }
            
            return true;  
        }
        
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
			
            mOnScale = true;
        	
        	return true;
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
			
            // Above the maximum, it animates from the overshoot ratio down to 1.0 (for example 6 /
            // 4 = 1.5) and sets the value to mMaxZoom. Below the minimum, it animates from the
            // current scale up to mMinZoom and sets that value.
            if(currentScale > mMaxZoom) {
            	
            	float per = currentScale / mMaxZoom;
            	
            	zoomToNoCenterWithAni(per, 1.0F, currentMiddleX, currentMiddleY);

            	currentScale = mMaxZoom;
            	zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
            	
            } else if(currentScale < mMinZoom) {
            	
            	zoomToNoCenterWithAni(currentScale, mMinZoom, currentMiddleX, currentMiddleY);

            	currentScale = mMinZoom;
            	zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
            	
            } else {
            	
        		zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
            }
            
		    // 将图片回滚到显示区域以内
		    center(true, true);
		    
		    // 延时300毫秒后清除缩放状态标识
			postDelayed(new Runnable() {

				@Override
				public void run() {
					
					// Runs through the view's message queue 300 ms after the pinch ends, not at
					// once.
					mOnScale = false;
				}
				
			}, 300);
        }
	}
}
