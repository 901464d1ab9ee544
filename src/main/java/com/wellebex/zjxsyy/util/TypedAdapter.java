/*
 * Keeps a private copy of the items and serves it to an AbsListView, splitting row rendering into
 * subclass hooks: getType picks a row type, getTypedView builds a view only when none is recycled,
 * and getTypedViewValue fills it on every call. Each mutator edits the copy and notifies unless
 * notifications are blocked. Because notifyDataSetChanged clears the block itself, any
 * notification ends a blocked batch.
 */
package com.wellebex.zjxsyy.util;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bribera.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 改版的泛形适配器，便于代码管理
 */
public abstract class TypedAdapter<E> extends BaseAdapter {

	/** 适配器持有的数据副本 */
	private final List<E> data;
	/** 是否在操作数据时不触发刷新 */
	private boolean mIsBlockNotify;
	/**
	 * Set in registerDataSetObserver and null until an observer from an inner class of a list
	 * registers, so subclasses must allow null.
	 */
	protected AbsListView mHost;

	public TypedAdapter() {
		data = new ArrayList<E>();
	}

	/**
	 * Copies ds, so later changes to the caller's list do not reach the adapter.
	 */
	public TypedAdapter(List<E> ds) {
		if (ds == null) {
			throw new NullPointerException();
		}
		data = new ArrayList<E>(ds);
	}

	/**
	 * 在原数据集后追加更多数据
	 * 
	 * @param newData
	 *            源数据集合
	 * @return TRUE表示数据源已更新，List中的元素已被添加到适配器中
	 **/
	public boolean addAll(List<E> newData) {
		boolean result = false;
		// Null or empty input returns false without notifying; elements are appended in order,
		// nulls included, since only addData filters nulls.
		if (newData != null && newData.size() > 0 && data.addAll(newData)) {
			if (!mIsBlockNotify) {
				notifyDataSetChanged();
			}
			result = true;
		}
		return result;
	}

	public void addData(E data) {
		addData(data, this.data.size());
	}

	/**
	 * A null item is ignored; index must lie in 0..size or ArrayList.add throws
	 * IndexOutOfBoundsException, and the one-argument form passes size to append.
	 */
	public void addData(E data, int index) {
		if (data != null) {
			this.data.add(index, data);
			if (!mIsBlockNotify) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * @param position
	 *            数据行号
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public E getItem(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	/**
	 * @param position
	 *            数据行号
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @param position
	 *            数据行号
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return getType(position);
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		int type = getType(position);
		System.err.println("1pos:" + position + ",type:" + type + ",view:" + convertView);
		// A recycled convertView is rebound without rebuilding; the list hands back only views of
		// the same getItemViewType, so getTypedViewValue can rely on the layout getTypedView made
		// for that type.
		if (convertView == null) {
			convertView = getTypedView(position, type, parent);
		}
		System.err.println("2pos:" + position + ",type:" + type + ",view:" + convertView);
		getTypedViewValue(parent, convertView, position, type);
		System.err.println("3pos:" + position + ",type:" + type + ",view:" + convertView);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return getTypeCount();
	}

	public int indexOf(E data) {
		// The list is never null here, so this yields -1 when empty and otherwise List.indexOf by
		// equals.
		return this.data != null && this.data.size() > 0 ? this.data.indexOf(data) : -1;
	}

	/**
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		// Clearing the flag here means a direct call while blocked also unblocks all later
		// mutations.
		mIsBlockNotify = false;
		super.notifyDataSetChanged();
	}

	@Override
	public synchronized void registerDataSetObserver(DataSetObserver observer) {
		if (mHost == null) {
			try {
				// Reads the observer's this$0 field, which holds the enclosing list when the
				// observer is its inner class; any failure leaves mHost null and a later
				// registration tries again.
				mHost = (AbsListView) BaseUtil.getFieldValue(observer, "this$0");
			} catch (Exception e) {
				// 观察者不是列表的内部类时取不到宿主列表，忽略
			}
		}
		super.registerDataSetObserver(observer);
	};

	/**
	 * 删除一条数据
	 * 
	 * @param o
	 *            要删除的数据行
	 * @return 删除成功否
	 */
	public boolean removeData(E o) {
		boolean result = false;
		if ( data.remove(o)) {
			if (!mIsBlockNotify) {
				notifyDataSetChanged();
			}
			result = true;
		}
		return result;
	}

	/**
	 * 删除一条数据
	 * 
	 * @param position
	 *            要删除的数据行
	 * @return 被删除的原数据对象
	 */
	public E removeData(int position) {
		E result = null;
		if (position > -1 && position < data.size()) {
			result = data.remove(position);
			// A stored null element is removed but triggers no notification.
			if (result != null) {
				if (!mIsBlockNotify) {
					notifyDataSetChanged();
				}
			}
		}
		return result;
	}

	/**
	 * 删除更多数据
	 * 
	 * @param oldData
	 *            源数据集合
	 * @return TRUE表示数据源已更新
	 **/
	public boolean removeData(List<E> oldData) {
		boolean result = false;
		// removeAll drops every occurrence of each listed element.
		if (oldData != null && oldData.size() > 0 && data.removeAll(oldData)) {
			if (!mIsBlockNotify) {
				notifyDataSetChanged();
			}
			result = true;
		}
		return result;
	}

	/**
	 * @param l
	 *            如果设为空，则不会清空源数据
	 */
	public void resetData(List<E> l) {
		if (l != null) {
			data.clear();
			// A non-empty l notifies through addAll; an empty l makes addAll return false, so this
			// notifies instead: resetData of an empty list on five items leaves zero and refreshes
			// once.
			if (!addAll(l) && !mIsBlockNotify) {
				notifyDataSetChanged();
			}
		}
	}

	/** 设置不自动通知改变，若置为false，则会触发一次通知 */
	public void setBlockNotify(boolean block) {
		mIsBlockNotify = block;
		if (!block) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 修改一条数据
	 * 
	 * @param data
	 *            新数据
	 * @param position
	 *            要修改的数据行号
	 * @return 原对象
	 */
	public E setData(E data, int position) {
		// Returns the replaced element on success; a null item or a position outside 0..size-1
		// changes nothing and returns the argument itself.
		if (data != null && position > -1 && position < this.data.size()) {
			data = this.data.set(position, data);
			if (!mIsBlockNotify) {
				notifyDataSetChanged();
			}
		}
		return data;
	}

	/**
	 * @param position
	 *            数据行号
	 * @return 此行数据相应控件的类型
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	protected abstract int getType(int position);

	protected abstract int getTypeCount();

	/**
	 * @param position
	 *            数据行号
	 * @param type
	 *            数据行类型，即是上面getType(position)的返回值
	 * @param parent
	 *            被wrap的列表
	 * @return 此行数据相应类型的控件
	 */
	protected abstract View getTypedView(int position, int type, ViewGroup parent);

	/**
	 * @param parent
	 *            被wrap的列表
	 * @param view
	 *            当前要填充数据的View，即是上面getTypedView()返回值
	 * @param position
	 *            数据行号
	 * @param type
	 *            数据行类型，即是上面getType(position)的返回值
	 */
	protected abstract void getTypedViewValue(ViewGroup parent, View view, int position, int type);
}
