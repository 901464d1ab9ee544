/*
 * ListView that turns a downward drag at the top of the list into top padding, so the space above
 * the first row becomes the pull area, and draws a hint text there. onTouchEvent tracks the pull;
 * on release past the threshold it calls setRefreshing, which holds the padding and notifies the
 * listener until the owner calls onRefreshComplete. mRefreshing blocks new pulls in the meantime.
 */
package com.wellebex.medclientuikit.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.wellebex.medclientuikit.utils.ToolUtils;

/**
 * 下拉刷新的列表: 在列表顶部下拉超过一定距离后松开, 即开始刷新
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase {

	// 松开即刷新的下拉距离(dp)
	private static final int REFRESH_DISTANCE = 60;

	private OnRefreshListener mOnRefreshListener;

	/**
	 * True from setRefreshing until onRefreshComplete; while it is set, finger moves do not change
	 * the padding.
	 */
	private boolean mRefreshing = false;

	// 开始下拉的位置, -1表示未在下拉
	private float mDownY = -1;

	// 当前下拉距离(像素)
	private int mPullDistance = 0;

	/**
	 * REFRESH_DISTANCE converted to pixels, used both as the release threshold and as the padding
	 * held while refreshing.
	 */
	private int mRefreshHeight;

	private Paint mPaint;

	public PullToRefreshListView(Context context, AttributeSet attrs) {

		super(context, attrs);

		mRefreshHeight = ToolUtils.dip2px(context, REFRESH_DISTANCE);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(ToolUtils.dip2px(context, 14));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public ListView getRefreshableView() {

		return this;
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {

		mOnRefreshListener = listener;
	}

	@Override
	public void setRefreshing() {

		mRefreshing = true;
		// Also callable from code to show the refreshing state without any pull.
		setHeaderHeight(mRefreshHeight);

		if (mOnRefreshListener != null) {

			mOnRefreshListener.onRefresh();
		}
	}

	@Override
	public void onRefreshComplete() {

		mRefreshing = false;
		// Padding goes back to 0, which also hides the hint text in dispatchDraw.
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Each new gesture clears the start point, which is set on the first qualifying move
			// instead, so a drag that starts mid-list is measured from where the list reaches the
			// top.
			mDownY = -1;
			break;

		case MotionEvent.ACTION_MOVE:
			// Once a pull has started, mPullDistance > 0 keeps it going without checking isAtTop
			// again; outside a pull the start point is reset.
			if (!mRefreshing && (mPullDistance > 0 || isAtTop())) {

				if (mDownY < 0) {

					mDownY = ev.getY();
				}

				// Half the finger travel becomes padding, and moving back above the start point
				// clamps at 0. Example: 300 px of travel gives 150 px of padding.
				mPullDistance = Math.max(0, (int) (ev.getY() - mDownY) / 2);
				setHeaderHeight(mPullDistance);

			} else {

				mDownY = -1;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The threshold is compared with the padding, which is half the travel, so the finger
			// must move twice mRefreshHeight to trigger a refresh.
			if (mPullDistance >= mRefreshHeight) {

				setRefreshing();

			} else if (mPullDistance > 0) {

				// A short pull snaps the padding back; a refresh already running is left alone
				// because mPullDistance stays 0 during it.
				setHeaderHeight(0);
			}

			// Reset after every release or cancel, so the next gesture starts fresh.
			mPullDistance = 0;
			mDownY = -1;
			break;
		}

		// The event always reaches ListView as well, so scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);

		// 在列表上方露出的区域中显示提示
		int height = getPaddingTop();
		// Text is drawn only while the top padding is positive, that is during a pull or a
		// refresh.
		if (height > 0) {

			String hint = mRefreshing ? "正在刷新..." : (mPullDistance >= mRefreshHeight ? "松开刷新" : "下拉刷新");
			// The baseline at (height + textSize) / 2 roughly centers the text in the padding, and
			// x is half the width because the paint is center-aligned.
			canvas.drawText(hint, getWidth() / 2, (height + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	// 列表是否已在顶部
	private boolean isAtTop() {

		// At top means the first item is visible and its top edge is not above the padding edge;
		// an empty list counts as at top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	// 用顶部留白显示下拉区域
	private void setHeaderHeight(int height) {

		// Only the top padding changes; the other three sides are kept.
		setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
	}
}
