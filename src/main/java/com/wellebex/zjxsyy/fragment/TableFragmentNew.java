/*
 * Draws a TableAdapter's data as a grid of text cells in a GridView, with an optional title row.
 * setTableAdapter builds an inner TypedAdapter that maps each flat grid position to a data row and
 * column through row() and column(); when getTitle(0) is non-null the first grid row holds titles
 * and reports row -1. Cells hold two lines of text. Title cells and cells that isCellEnable
 * rejects are padded TextViews, while other cells sit in a padded FrameLayout. onCreateView must
 * run before setters that touch mGridView, and setTableAdapter before row() or invalidate(int).
 */
package com.wellebex.zjxsyy.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.base.BaseFragment;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.bribera.BaseUtil;
import com.bribera.PixValue;

public class TableFragmentNew extends BaseFragment {
    /**
     * Receives the data row (-1 for the title row) and the column of the tapped cell.
     */
    public interface OnCellClickListener {
        void onCellClick(View view, int row, int column);
    }

    private GridView mGridView;
    private int mColumns;
    private int mCellBgResource = 0;
    private int mTextColor;
    private int mMinCellHeight;

    private TableAdapter mAdapter;
    private OnCellClickListener onCellClickListener;

    /**
     * Five dp converted to pixels; cells use it above and below, and half of it on the left and
     * right.
     */
    int padding = (int) PixValue.dip.valueOf(5.0F);

    /**
     * Column of a flat grid position; with 4 columns, position 9 gives column 1. Valid only after
     * setTableAdapter has set mColumns.
     */
    int column(int position) {
        return position % mColumns;
    }

    /**
     * get Content by row and column.no title(position==0) default.
     */
    public CharSequence getContent(int row, int column) {
        return mAdapter != null ? mAdapter.getValue(row, column) : null;
    }

    public OnCellClickListener getOnCellClickListener() {
        return onCellClickListener;
    }

    public TableAdapter getTableAdapter() {
        return mAdapter;
    }

    /**
     * Makes the grid rebuild its visible cells so style changes show; does nothing before an
     * adapter is attached.
     */
    public void invalidate() {
        BaseAdapter adapter = (BaseAdapter) mGridView.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetInvalidated();
    }

    /**
     * Rewrites one cell's text in place. The position is offset by the first visible position
     * because getChildAt only covers children on screen; an off-screen cell gives null and is
     * skipped.
     */
    public void invalidate(int position) {
        if (mAdapter != null) {
            View v = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
            if (v == null)
                return;
            // Enabled cells are a FrameLayout with the TextView as first child; disabled cells are
            // the TextView itself.
            TextView tv = (TextView) ((v instanceof TextView) ? v : ((ViewGroup) v).getChildAt(0));
            tv.setText(mAdapter.getValue(row(position), column(position)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.table, container, false);
        mGridView = (GridView) v;
        // Turns off the over-scroll glow and bounce at the grid's edges.
        mGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

        // Applies black text; the non-zero color triggers invalidate(), which does nothing until
        // an adapter exists.
        setCellTextStyle(mCellBgResource, Color.BLACK);

        return v;
    }

    /**
     * brief row and column of data no title(position==0) considered.
     */
    int row(int position) {
        // With 4 columns and a title row, position 9 gives 9 / 4 - 1 = 1 and positions 0 to 3 give
        // -1; without titles, position 9 gives row 2.
        return position / mColumns - (mAdapter.getTitle(0) != null ? 1 : 0);
    }

    /**
     * @param borderWidth padding around the grid, -1 when not positive
     * @param borderColor grid background, shown as the border
     */
    public void setBorderStyle(int borderWidth, int borderColor) {

        int p = borderWidth > 0 ? borderWidth : -1;

        // A border color of 0 keeps the grid's existing background.
        if (borderColor != 0)
            mGridView.setBackgroundColor(borderColor);
        mGridView.setPadding(p,p,p,p);
    }

    /**
     * Zero for either argument keeps the current value. A background counts as a change only when
     * it differs, while any non-zero text color forces a redraw. The text value may be a color
     * resource id or a raw color.
     */
    public void setCellTextStyle(int cellBg, int textColorOrRes) {

        boolean valide = false;

        if (cellBg != 0) {
            if (mCellBgResource != cellBg) {
                mCellBgResource = cellBg;
                valide = true;
            }
        }

        if (textColorOrRes != 0) {
            mTextColor = textColorOrRes;
            valide = true;
        }

        if (valide)
            invalidate();
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    /**
     * Null empties the grid. Otherwise the column count is captured here once, so a different
     * column count needs another call.
     */
    public void setTableAdapter(TableAdapter adapter) {
        mAdapter = adapter;

        if (adapter == null) {
            mGridView.setAdapter(null);
        } else {
            mColumns = mAdapter.getColumns();
            mGridView.setNumColumns(mColumns);
            // Turns the tapped grid position into a data row and column for the listener.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onCellClickListener != null)
                        onCellClickListener.onCellClick(view, row(position), column(position));
                }
            });
            mGridView.setAdapter(new TypedAdapter<Object>() {
                final int TYPE_ENABLE = 0;
                final int TYPE_DISABLE = 1;
                final int TYPE_COUNT = 2;

                // The cell count is computed once: 2 data rows plus a title row over 4 columns
                // gives (2 + 1) * 4 = 12. invalidate() keeps this value, so a different row count
                // needs setTableAdapter again.
                int count = (mAdapter.getRows() + (mAdapter.getTitle(0) != null ? 1 : 0)) * mColumns;

                @Override
                public int getCount() {
                    return count;
                }

                @Override
                protected int getType(int position) {
                    // Title-row positions and cells the TableAdapter disables use the disabled
                    // view type.
                    return (mAdapter.getTitle(0) != null && position < mColumns) || !mAdapter.isCellEnable(row(position), column(position)) ? TYPE_DISABLE : TYPE_ENABLE;
                }

                @Override
                protected int getTypeCount() {
                    return TYPE_COUNT;
                }

                @SuppressWarnings({"deprecation", "ResourceType", "NewApi"})
                @Override
                protected View getTypedView(int position, int type, ViewGroup parent) {
                    TextView v = new TextView(parent.getContext(), null, android.R.attr.button);
                    // Every cell reserves two lines of text, so all rows share one height whatever
                    // their text length.
                    v.setLines(2);
                    v.setGravity(Gravity.CENTER);

                    if (mMinCellHeight == 0) {
                        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                        v.setBackgroundResource(mCellBgResource);
                        mMinCellHeight = BaseUtil.measure(v)[1];
                    }

                    View ret;
                    switch (type) {
                        case TYPE_DISABLE:
                            // Disabled cells fill the grid slot and carry the padding themselves,
                            // matching the FrameLayout padding of enabled cells.
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT,Gravity.CENTER);
                            v.setLayoutParams(params);
                            v.setPadding(padding/2,padding,padding/2,padding);
                            ret = v;
                            break;

                        case TYPE_ENABLE:
                        default: {
                            if (mTextColor != 0) {
                                setTextColor(v);
                            }

                            FrameLayout p = new FrameLayout(getActivity());
                            p.setPadding(padding/2,padding,padding/2,padding);
                            p.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                            // The tag keeps the inner TextView so getTypedViewValue can reach it
                            // without searching.
                            p.setTag(v);
                            ret = p;
                            break;
                        }
                    }

                    return ret;
                }

                @Override
                protected void getTypedViewValue(ViewGroup parent, View typedView, int position, int type) {
                    TextView v = (TextView) (type == TYPE_DISABLE ? typedView : typedView.getTag());
                    int c = column(position);
                    int chl = mAdapter.getColumnHighlight(c);

                    int r = row(position);
                    int rhl = mAdapter.getRowHighlight(r);

                    int complexColor;
                    // With both highlights non-zero on a data row, each channel is averaged:
                    // column 0xFF00FF00 with row 0xFF0000FF gives alpha 255, red 0, green 127,
                    // blue 127. In the title row the row highlight is used, and when one highlight
                    // is zero the other is used.
                    if (chl != 0 && rhl != 0) {
                        if (r > -1) {   //avoid assigning title
                            complexColor = Color.argb((Color.alpha(chl) + Color.alpha(rhl)) >> 1
                                    , (Color.red(chl) + Color.red(rhl)) >> 1
                                    , (Color.green(chl) + Color.green(rhl)) >> 1
                                    , (Color.blue(chl) + Color.blue(rhl)) >> 1
                            );
                        } else {
                            complexColor = rhl;
                        }
                    } else if (chl == 0) {
                        complexColor = rhl;
                    } else {
                        complexColor = chl;
                    }

                    // A zero result falls back to white, which also clears a highlight left on a
                    // reused view.
                    if (complexColor != 0)
                        typedView.setBackgroundColor(complexColor);
                    else {
                        typedView.setBackgroundColor(Color.WHITE);
                    }

                    // Title positions are below mColumns, so the position doubles as the column
                    // index for getTitle.
                    if (type == TYPE_DISABLE && position < mColumns) {
                        v.setText(mAdapter.getTitle(position));
                    } else {
                        CharSequence content = mAdapter.getValue(r, c);
                        v.setText(content);
                        // The cell background goes on the inner TextView of enabled cells only,
                        // set again on each bind.
                        if (type == TYPE_ENABLE) {
                            v.setBackgroundResource(mCellBgResource);
                        }
                    }

                    // Bold is set for the title row and cleared on data rows because views are
                    // reused.
                    v.getPaint().setFakeBoldText(r == -1);
                }

                @Override
                public boolean isEnabled(int position) {
                    // Clickable only when getTitle gives null for the position and the
                    // TableAdapter enables the cell.
                    return mAdapter.getTitle(position) == null && mAdapter.isCellEnable(row(position), column(position));
                }

                // Tries mTextColor as a color state list resource, then as a plain color resource
                // (storing the result back into mTextColor), and if both lookups fail uses it
                // directly as an ARGB color.
                private void setTextColor(TextView v) {
                    try {
                        ColorStateList cs = getResources().getColorStateList(mTextColor);
                        v.setTextColor(cs);
                    } catch (Resources.NotFoundException e) {
                        try {
                            //noinspection deprecation
                            mTextColor = getResources().getColor(mTextColor);
                        } catch (Resources.NotFoundException e1) {
                        }
                        v.setTextColor(mTextColor);
                    }
                }
            });
        }
    }

}
