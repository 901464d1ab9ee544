/*
 * Vertical picker that draws the rows around currentItem, with the centre row darker and followed
 * by the label. Dragging adds pixels to scrollingOffset. doScroll turns each full item height into
 * a step of currentItem and keeps the remainder as an offset that shifts every drawn row. On
 * release the offset is rounded to the nearest item. Every change of currentItem, from a drag or
 * from setCurrentItem, notifies the listeners in the order they were added. Drawing and touch do
 * nothing until an adapter is set, and setCurrentItem reads the adapter's count.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件: 上下拖动选择项目, 松手后停在最近的项目上; 选中项改变时通知OnWheelChangedListener
 */
public class WheelView extends View {

	// 可见项目数
	private static final int VISIBLE_ITEMS = 5;

	private static final int VALUE_TEXT_COLOR = 0xff333333;
	private static final int ITEMS_TEXT_COLOR = 0xffaaaaaa;
	private static final int LINE_COLOR = 0xffcccccc;

	private WheelAdapter adapter;

	/**
	 * Index into the adapter, kept within 0..count-1 by setCurrentItem.
	 */
	private int currentItem = 0;

	// 是否循环滚动
	private boolean isCyclic = false;

	// 选中项后的标签, 如"年"
	private String label;

	// 文字大小(像素)
	private int textSize;

	// 拖动中的偏移(像素)
	private int scrollingOffset = 0;

	private float lastTouchY;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Called in the order added, each time the selected index changes.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// The default is 18 sp converted to pixels.
		textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextSize(int textSize) {

		this.textSize = textSize;
		// requestLayout is needed because the measured width and height are both derived from the
		// text size.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置适配器; 项目数减少时(如换到小月)当前项不超出范围
	 */
	public void setAdapter(WheelAdapter adapter) {

		this.adapter = adapter;

		// Only shrinks the selection: an index of 30 with a new count of 28 moves to 27. A larger
		// index stays where it is.
		if (currentItem >= adapter.getItemsCount()) {

			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {

		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {

		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {

		return currentItem;
	}

	/**
	 * 选中指定项; 循环时超出范围的索引绕回, 否则取最近的一端
	 */
	public void setCurrentItem(int index) {

		int count = adapter.getItemsCount();
		if (isCyclic) {

			// The double modulo also maps negative values: with 12 items, -1 gives 11 and 13 gives
			// 1.
			index = (index % count + count) % count;
		} else {

			index = Math.max(0, Math.min(index, count - 1));
		}

		// Selecting the same index again fires no listeners.
		if (index != currentItem) {

			int old = currentItem;
			currentItem = index;

			for (OnWheelChangedListener listener : changingListeners) {

				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {

		changingListeners.add(listener);
	}

	private int getItemHeight() {

		// Each row is twice the text height. With 54 px text, rows are 108 px and the default
		// height is 540 px.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The default width is four text sizes.
		setMeasuredDimension(resolveSize(textSize * 4, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (adapter == null) {
			return;
		}

		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;

		// 选中区域的上下分隔线
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		paint.setTextSize(textSize);
		// Offset from a row's centre line to the text baseline, which centres the glyphs
		// vertically.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int count = adapter.getItemsCount();

		// Covers rows -3 to 3: the five visible rows plus one above and one below, so rows sliding
		// in during a drag are already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {

			int index = currentItem + i;
			if (isCyclic) {

				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {

				// In a non-cyclic wheel, positions beyond either end are left blank.
				continue;
			}

			String text = adapter.getItem(index);
			if (i == 0 && label != null) {

				text += label;
			}

			paint.setColor(i == 0 ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
			// Row i sits i item heights from the centre and is shifted by the drag remainder.
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollingOffset + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (adapter == null) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging down gives a positive delta, which moves the selection toward lower
			// indices.
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的项目上
			int itemHeight = getItemHeight();
			// With itemHeight 100, an offset of 60 scrolls 40 more and steps one item back. An
			// offset of 30 scrolls back to 0 and keeps the item.
			if (scrollingOffset > itemHeight / 2) {

				doScroll(itemHeight - scrollingOffset);

			} else if (scrollingOffset < -itemHeight / 2) {

				doScroll(-itemHeight - scrollingOffset);

			} else {

				doScroll(-scrollingOffset);
			}
			break;
		}

		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

	// 向下拖动delta像素(负数为向上), 每满一项高度选中项前移一项
	private void doScroll(int delta) {

		scrollingOffset += delta;

		int itemHeight = getItemHeight();
		// Integer division truncates toward zero. An offset of 250 with height 100 gives 2 steps,
		// leaving 50 as the remainder.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;

		if (!isCyclic) {

			// 到两端后不再移动
			if (pos <= 0) {

				count = currentItem;
				pos = 0;
				scrollingOffset = Math.min(scrollingOffset, count * itemHeight);

			} else if (pos >= adapter.getItemsCount() - 1) {

				// Here count is zero or negative. With 12 items and current 10, count is -1 and an
				// offset of -250 is raised to -100, which becomes 0.
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
				scrollingOffset = Math.max(scrollingOffset, count * itemHeight);
			}
		}

		scrollingOffset -= count * itemHeight;
		// Listeners fire only if pos differs from the current item.
		setCurrentItem(pos);
		invalidate();
	}
}
