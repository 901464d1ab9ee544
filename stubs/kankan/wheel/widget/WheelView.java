// Stand-in for the kankan android-wheel WheelView (a number picker scrolled by dragging), which no registry serves: written from its callers here.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 滚轮：上下拖动选择，中间一行是当前选中的项
 */
public class WheelView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private NumericWheelAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中某一项（超出范围时取最近的一项），选中项有变化时通知监听器
     */
    public void setCurrentItem(int index) {
        // Unlike android-wheel, which ignores an out-of-range index on a wheel that is not cyclic,
        // this stub clamps it. For example, with 12 items an index of 15 becomes 11.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int getItemHeight() {
        return Math.max(1, getHeight() / mVisibleItems);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mPaint.getTextSize() * 2) * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
        float baseline = centerY - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = -mVisibleItems / 2; i <= mVisibleItems / 2; i++) {
            int index = mCurrentItem + i;
            if (index >= 0 && index < mAdapter.getItemsCount()) {
                mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight, mPaint);
            }
        }
    }

    /**
     * 向上拖动一行的高度，选中项加一；向下拖动则减一
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Steps are whole rows. Dragging up 2.5 rows of 40 pixels (100 pixels) moves the
                // selection by 2, and mLastY keeps the leftover 20 pixels for the next move.
                // android-wheel instead scrolls smoothly, flings and snaps to a row.
                int steps = (int) ((mLastY - event.getY()) / getItemHeight());
                if (steps != 0) {
                    mLastY -= steps * getItemHeight();
                    setCurrentItem(mCurrentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}
