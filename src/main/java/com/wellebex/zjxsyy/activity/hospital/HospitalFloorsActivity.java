/*
 * Shows hospital departments and their locations in a two-column table, and opens a floor-plan
 * screen from the right title button. initView inflates the layout and finds the TableFragmentNew
 * that fillData then relies on. fillData parses the department list from the response, gives the
 * fragment a TableAdapter over it, and keeps the "planegraph" object for the button. The adapter
 * maps each row to one DepartmentData and supplies titles, bold cell text scaled to 0.9, cell
 * enabling and highlight colors.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.base.BaseActivity2;
import com.wellebex.zjxsyy.fragment.TableFragmentNew;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class HospitalFloorsActivity extends BaseActivity2 {

    protected TableFragmentNew tableFragment;

    /**
     * Floor-plan JSON read in fillData; when it is null, the right button shows a message instead
     * of navigating.
     */
    protected JSONObject jsonFloor;

    @Override
    protected void fillData(JSONObject json) {
        try {
            tableFragment.setUserVisibleHint(false);
            // A parsing error is caught and printed before setTableAdapter runs, so the table gets
            // no new adapter.
            List<DepartmentData> list = DepartmentData.parseDepartmentListData(json);
            tableFragment.setTableAdapter(getTableAdapter(list));

            jsonFloor = JsonUtils.getJson(json, "planegraph");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        addMainView(R.layout.activity_hospital_floors);
        tableFragment = (TableFragmentNew) getSupportFragmentManager().findFragmentById(R.id.hos_floor_date_frag);
        tableFragment.setBorderStyle(2, 0);
    }

    TableAdapter getTableAdapter(final List<DepartmentData> data) {
        return new TableAdapter() {
            // Two titles give two columns, department name then location.
            String[] title = new String[]{"科室", "位置"};

            @Override
            public CharSequence getTitle(int column) {
                CharSequence cs = null;
                if (column >= 0 && column < getColumns()) {
                    SpannableString ss = new SpannableString(title[column]);
                    ss.setSpan(new RelativeSizeSpan(1.2f), 0, title[column].toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    cs = title[column];
                }
                return cs;
            }

            @Override
            public int getColumns() {
                return title.length;
            }

            @Override
            public int getRows() {
                return data.size();
            }

            @Override
            public CharSequence getValue(int row, int column) {
                // column / 2 is 0 for both column 0 and column 1, so row 3 reads data.get(3) for
                // either column.
                int rowData = row + column / 2;
                DepartmentData d = data.get(rowData);
                CharSequence cs = null;
                // A null entry yields null for column 1, while column 0 falls back to the next
                // entry's name.
                if (d != null || column == 0) {
                    switch (column) {
                        case 0:
                            if (d == null) {
                                d = data.get(rowData + 1);
                            }
                            cs = d.getName();
                            if (cs != null) {
                                SpannableString ss = new SpannableString(cs);
                                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, cs.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                cs = ss;
                            }
                            break;
                        case 1:
                            if (d == null) {
                                d = data.get(rowData + 1);
                            }
                            cs = d.getAddress();
                            if (cs != null) {
                                SpannableString ss = new SpannableString(cs);
                                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, cs.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                cs = ss;
                            }
                            break;
                    }
                    // Non-empty text gets a 0.9 relative size on top of the bold span; empty or
                    // null text is returned as is.
                    if (!TextUtils.isEmpty(cs)) {
                        SpannableString ss = new SpannableString(cs);
                        ss.setSpan(new RelativeSizeSpan(0.9f), 0, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        cs = ss;
                    }
                }
                return cs;
            }

            @Override
            public boolean isCellEnable(int row, int column) {
                DepartmentData sd = data.get(row + column / 2);
                // Only location cells of non-null entries are enabled; the department name column
                // never is.
                return column > 0 && sd != null;
            }

            @Override
            public int getColumnHighlight(int column) {
                // Column 0 gets the left drawer background color, and every other column gets 0.
                return column == 0 ? HospitalFloorsActivity.this.getResources().getColor(R.color.mui_leftdrawer_bg) : 0;
            }

            @Override
            public int getRowHighlight(int row) {
                // Only row index -1 gets the breakline color; every other row index returns 0.
                return row == -1 ? HospitalFloorsActivity.this.getResources().getColor(R.color.mui_module_breakline) : 0;
            }
        };
    }

    @Override
    public void clickRightButton(View view) {
        // When fillData has not set jsonFloor, a message is shown and no screen opens.
        if (null == jsonFloor) {
            MessageUtils.showMessage(mThis, "医院没有平面导航图！");
            return;
        }
        // Passes the floor-plan JSON as the next screen's data, under a fixed floor-plan title.
        openActivity(makeStyle(HosptialFloorActivity.class, mModuleType, "医院平面图", "back",
                "返回", null, null), jsonFloor.toString());
    }
}
