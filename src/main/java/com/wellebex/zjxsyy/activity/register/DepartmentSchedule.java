/*
 * Shows one department's registration screen as two tabs: an expert doctor list and a general
 * registration page. renderContentView reads the schedule and registration modes from the app
 * config, picks the table's column titles and builds the department from the launch JSON, then
 * adds the tab fragment. The fragment creates each tab view on first request and caches it in an
 * activity field. The expert tab loads doctors and opens a doctor page on tap. The general tab
 * shows the fee and a notice link, then either adds a phone-booking button or loads a schedule
 * table, depending on doctor_mode. The table adapter and the cell-click handler share one mapping
 * from (row, column) to an index in the flat schedule list, so both must change together.
 */
package com.wellebex.zjxsyy.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.constants.ScheduleConstants;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.DoctorBriefActivity;
import com.wellebex.zjxsyy.adapter.DoctorListAdapter;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity;
import com.wellebex.zjxsyy.fragment.AbsTabFragment;
import com.wellebex.zjxsyy.fragment.TableFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;
import com.bribera.PixValue;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室排班
 */

@SuppressLint("ValidFragment")
public class DepartmentSchedule extends BaseActivity {

    /**
     * Expert-tab list, created once in getView and filled by regExpert; it stays null until the
     * first tab is shown.
     */
    ListView mLeft;
    /**
     * General-tab view inflated from reg_pt. onPhone casts it to LinearLayout, so that layout's
     * root must be a LinearLayout.
     */
    View mRight;

    private DepartmentData departmentData;
    private List<DoctorData> dataList;
    /**
     * Stays -1 until renderContentView runs. Values 1 to 4 select how many schedule entries form
     * one table row (2, 5, 5 or 4) and which entry each column shows; any other value gives zero
     * rows.
     */
    private int register_schedule_mode = -1;
    /**
     * Stays -1 until renderContentView runs. Value 1 opens the registration page directly from the
     * tapped cell; value 2 first makes a server request; other values make a cell tap do nothing
     * after the sign-in check.
     */
    private int register_mode = -1;

    private JSONObject json;

    // 排班表列标题
    private String[] title = {};

    /**
     * Asks the server whether phone booking applies. A button is added only when the response has
     * type 1 and a non-empty "tel" value. Parse errors are printed and otherwise ignored.
     */
    void checkPhone() {
	try {
	    String url = UrlConfig.getRequestUrl(mThis, 778, new JSONObject());
	    CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

		@InjectHttpErr
		private void fail(ResponseEntity responseEntity) {
		    MessageUtils.showMessage(mThis,
			    getResources().getString(R.string.request_fail));
		}

		@InjectHttpOk
		private void success(ResponseEntity responseEntity) {
		    if (responseEntity.isSuccessResult()) {
			JSONObject jsonObject = responseEntity.getResponse();
			try {
			    int type = JsonUtils.getInt(jsonObject, "type");
			    if (1 == type) {
				String strNumber = JsonUtils.getStr(jsonObject,
					"tel");
				if (strNumber != null && strNumber.length() > 0) {
				    onPhone(strNumber);
				}
			    }

			} catch (Exception e) {
			    e.printStackTrace();
			}
		    } else {
			MessageUtils.showMessage(mThis,
				responseEntity.getMessage());
		    }
		}
	    });
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Appends a full-width button at the bottom of the general tab, with 10px side margins and a
     * 20px top margin. Tapping it calls the given number.
     */
    void onPhone(final String strNumber) {
	LinearLayout right = (LinearLayout) mRight;
	Button r = new Button(mThis);
	r.setBackgroundResource(R.drawable.selector_button);
	r.setText("电话预约");
	r.setTextSize(20);
	r.setTextColor(getResources().getColor(R.color.newui_lightcolor));
	r.setPadding(40, 10, 40, 10);
	r.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 直接拨打该电话号码
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
			.parse("tel:" + strNumber));
		startActivity(intent);
	    }
	});
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.setMargins(10, 0, 10, 0);
	lp.gravity = Gravity.CENTER;
	lp.topMargin = 20;
	right.addView(r, lp);
    }

    /**
     * Loads the department's doctor list into mLeft and wires each row to fetch that doctor's
     * details. The request id comes from the activity's departmentData field.
     */
    void regExpert(final DepartmentData depData) {
	JSONObject params = new JSONObject();
	try {
	    // dep_mode decides which department identifier the server expects: 1 sends getID, 2 sends
	    // getDeptId. Any other value sends no id.
	    int depModule = AppConfig.versionParamInteger(this, "dep_mode");
	    if (depModule == 1) {
		params.put("id", departmentData.getID());
	    } else if (2 == depModule) {
		params.put("id", departmentData.getDeptId());
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	String url = UrlConfig.getRequestUrl(mThis, 780, params);

	CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

	    @InjectHttpOk
	    private void success(ResponseEntity responseEntity) {
		if (responseEntity.isSuccessResult()) {
		    JSONObject jsonObject = responseEntity.getResponse();
		    // 解析数据
		    dataList = DoctorData.parseDoctorListData(jsonObject);
		    // An empty list only shows a message and leaves the list without an adapter; a
		    // non-empty list gets a new adapter and a click listener.
		    if (dataList != null && dataList.size() == 0) {
			MessageUtils.showMessage(mThis, "该科室没有医生数据！");
		    } else {
			final DoctorListAdapter adapter = new DoctorListAdapter(
				dataList);
			mLeft.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> parent,
				    View view, int position, long id) {
				// The tapped doctor is serialized with toJson as the request parameters, and its
				// name later titles the detail page.
				final DoctorData doc = (DoctorData) parent
					.getItemAtPosition(position);

				try {
				    String url = UrlConfig.getRequestUrl(mThis,
					    773, doc.toJson());
				    CloudUtils.sendGetRequest(url, true, mThis,
					    new JsonResultHandler() {

						@InjectHttpOk
						private void success(
							ResponseEntity responseEntity) {
						    if (responseEntity
							    .isSuccessResult()) {
							JSONObject jsonObject = responseEntity
								.getResponse();
							// Adds the department id to the doctor response under "depId", using
							// the same dep_mode choice as the list request, so the detail page
							// receives both doctor and department.
							int depModule = AppConfig
								.versionParamInteger(
									DepartmentSchedule.this,
									"dep_mode");
							if (depModule == 1) {
							    JsonUtils.put(
								    jsonObject,
								    "depId",
								    departmentData
									    .getID());
							} else if (depModule == 2) {
							    JsonUtils.put(
								    jsonObject,
								    "depId",
								    departmentData
									    .getDeptId());
							}
							// The title is the doctor's name with the 医生 suffix, and the whole
							// response JSON is passed on as a string.
							openActivity(
								makeStyle(
										DoctorBriefActivity.class,
										mModuleType,
										doc.getName()
											+ "医生",
										"back",
										"返回",
										null,
										null),
								jsonObject
									.toString());
						    } else {
							MessageUtils.showMessage(
								mThis,
								responseEntity
									.getMessage());
						    }

						}

						@InjectHttpErr
						private void fail(
							ResponseEntity responseEntity) {
						    MessageUtils
							    .showMessage(
								    mThis,
								    getResources()
									    .getString(
										    R.string.request_fail));

						}
					    });
				} catch (Exception e) {
				    e.printStackTrace();
				}
			    }
			});
		    }

		} else {
		    MessageUtils
			    .showMessage(mThis, responseEntity.getMessage());
		}

	    }

	    @InjectHttpErr
	    private void fail(ResponseEntity responseEntity) {
		MessageUtils.showMessage(mThis,
			getResources().getString(R.string.request_fail));

	    }

	});
    }

    /**
     * 排班表适配器
     */
    TableAdapter getTableAdapter(final List<ScheduleData> data) {

	return new TableAdapter() {

	    @Override
	    public int getColumnHighlight(int column) {
		// Only the first column, holding the dates, gets a highlight colour; 0 means no highlight.
		return column == 0 ? getResources().getColor(
			R.color.mui_leftdrawer_bg) : 0;
	    }

	    @Override
	    public int getColumns() {
		return title.length;
	    }

	    @Override
	    public int getRowHighlight(int row) {
		// A colour is returned only for row index -1; every real row index returns 0.
		return row == -1 ? getResources().getColor(
			R.color.mui_module_breakline) : 0;
	    }

	    @Override
	    public int getRows() {
		// Integer division drops an incomplete trailing group. Example: 13 entries in mode 1 give
		// 13 / 2 = 6 rows, and the last entry is never shown.
		int rows = 0;
		if (register_schedule_mode == 1) {
		    rows = data.size() / 2;
		} else if (register_schedule_mode == 2) {
		    rows = data.size() / 5;
		} else if (register_schedule_mode == 3) {
		    rows = data.size() / 5;
		} else if (register_schedule_mode == 4) {
		    rows = data.size() / 4;
		}
		return rows;
	    }

	    @Override
	    public CharSequence getTitle(int column) {
		return column >= 0 && column < getColumns() ? title[column] : null;
	    }

	    @Override
	    public CharSequence getValue(int row, int column) {

		// Maps (row, column) to a list index. Mode 1: row*2 + column/2, so row 3 uses index 6 for
		// columns 0 and 1 and index 7 for column 2. Mode 2: columns 1, 2, 3 use offsets 0, 1, 4
		// within a group of five. Mode 3: always offset 4. Mode 4: columns 1 to 4 use offsets 0,
		// 2, 1, 3 within a group of four, so row 1, column 2 is index 6. Columns without a case
		// fall back to index 0.
		int location = 0;
		if (register_schedule_mode == 1) {
		    location = row * 2 + column / 2;
		} else if (register_schedule_mode == 2) {
		    if (column == 1) {
			location = row * 5;
		    }
		    if (column == 2) {
			location = row * 5 + 1;
		    }
		    if (column == 3) {
			location = row * 5 + 4;
		    }
		} else if (register_schedule_mode == 3) {
		    location = row * 5 + 4;
		} else if (register_schedule_mode == 4) {
		    if (column == 1) {
			location = row * 4;
		    }
		    if (column == 2) {
			location = row * 4 + 2;
		    }
		    if (column == 3) {
			location = row * 4 + 1;
		    }
		    if (column == 4) {
			location = row * 4 + 3;
		    }
		}
		ScheduleData d = data.get(location);
		CharSequence ret = null;
		// A null entry leaves the cell empty, except in column 0, which looks for a non-null entry
		// in the group so the date can still be shown.
		if (d != null || column == 0) {
		    if (register_schedule_mode == 1) {
			switch (column) {
			case 0:
			    if (d == null) {
				// In mode 1, column 0 maps to the morning entry; if that entry is null, the
				// afternoon entry supplies the date.
				d = data.get(location + 1);
			    }
			    // substring(5) drops the first five characters of the date, so a yyyy-MM-dd value
			    // becomes MM-dd. The bold span then covers everything before the first space,
			    // which is the date part.
			    ret = d.getDate().substring(5) + ' '
				    + d.getDay();
			    SpannableString s = new SpannableString(ret);
			    s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret
				    .toString().indexOf(' '),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    ret = s;
			    break;
			case 1:
			    // A cell shows text only when the entry's shift matches the column (1 for the
			    // first data column, 2 for the second). Otherwise the cell stays null. An empty
			    // description falls back to the text for the entry's state.
			    if (d.getShift() == 1) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			case 2:
			    if (d.getShift() == 2) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			default:
			    break;
			}
		    } else if (register_schedule_mode == 2) {
			switch (column) {
			case 0:
			    // Takes the first non-null entry among the row's five to supply the date. If all
			    // five are null, d stays null when the date is read.
			    for (int i = 0; i < 5; i++) {
				d = data.get(row * 5 + i);
				if (d != null) {
				    break;
				}
			    }
			    ret = d.getDate().substring(5) + ' '
				    + d.getDay();
			    SpannableString s = new SpannableString(ret);
			    s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret
				    .toString().indexOf(' '),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    ret = s;
			    break;
			case 1:
			    if (d.getShift() == 1) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			case 2:
			    if (d.getShift() == 2) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			case 3:
			    // The third data column in mode 2 reads offset 4 of the group and shows it only
			    // for shift 0.
			    if (d.getShift() == 0) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			default:
			    break;
			}
		    } else if (register_schedule_mode == 3) {
			switch (column) {
			case 0:
			    for (int i = 0; i < 5; i++) {
				d = data.get(row * 5 + i);
				if (d != null) {
				    break;
				}
			    }
			    ret = d.getDate().substring(5) + ' '
				    + d.getDay();
			    SpannableString s = new SpannableString(ret);
			    s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret
				    .toString().indexOf(' '),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    ret = s;
			    break;
			case 1:
			    // Mode 3 has a single data column, fed by offset 4 of each group of five and shown
			    // only for shift 0.
			    if (d.getShift() == 0) {
				ret = d.getDesc();
				if (TextUtils.isEmpty(ret)) {
				    ret = ScheduleConstants.getStateDesc(d
					    .getState());
				}
			    }
			    break;
			default:
			    break;
			}
		    } else if (register_schedule_mode == 4) {
			switch (column) {
			case 0:
			    for (int i = 0; i < 4; i++) {
				d = data.get(row * 4 + i);
				if (d != null) {
				    break;
				}
			    }
			    // Mode 4 inserts a line break after the space, so the bold span still ends at the
			    // space and the weekday appears on its own line.
			    ret = d.getDate().substring(5) + ' ' + "\n"
				    + d.getDay();
			    SpannableString s = new SpannableString(ret);
			    s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret
				    .toString().indexOf(' '),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    ret = s;
			    break;
			case 1:
			    // In mode 4 each column expects its own shift value: 1, 12, 2 and 0 for columns 1
			    // to 4. An entry with no remaining places shows the fixed 已满 text instead of its
			    // description; that text is never empty, so the state fallback after it does not
			    // apply.
			    if (d.getShift() == 1) {
				if (d.getRemain() > 0) {
				    ret = d.getDesc();
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				} else {
				    ret = "已满";
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				}
			    }
			    break;
			case 2:
			    if (d.getShift() == 12) {
				if (d.getRemain() > 0) {
				    ret = d.getDesc();
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				} else {
				    ret = "已满";
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				}
			    }
			    break;
			case 3:
			    if (d.getShift() == 2) {
				if (d.getRemain() > 0) {
				    ret = d.getDesc();
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				} else {
				    ret = "已满";
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				}
			    }
			    break;
			case 4:
			    if (d.getShift() == 0) {
				if (d.getRemain() > 0) {
				    ret = d.getDesc();
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				} else {
				    ret = "已满";
				    if (TextUtils.isEmpty(ret)) {
					ret = ScheduleConstants.getStateDesc(d
						.getState());
				    }
				}
			    }
			    break;
			default:
			    break;
			}
		    }

		    // All non-empty cell text, dates included, is drawn at 0.8 of the normal size.
		    if (!TextUtils.isEmpty(ret)) {

			SpannableString e = new SpannableString(ret);
			e.setSpan(new RelativeSizeSpan(0.8f), 0, ret.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ret = e;

		    }
		}
		return ret;
	    }

	    @Override
	    public boolean isCellEnable(int row, int column) {
		// Uses the same index mapping as getValue, except that mode 3 reads offset 4 only for
		// column 1. Column 0 is never enabled, and a data cell is enabled only when its entry
		// exists and has state 1.
		ScheduleData sd = new ScheduleData();
		if (register_schedule_mode == 1) {
		    sd = data.get(row * 2 + column / 2);
		} else if (register_schedule_mode == 2) {
		    int location = 0;
		    if (column == 1) {
			location = row * 5;
		    }
		    if (column == 2) {
			location = row * 5 + 1;
		    }
		    if (column == 3) {
			location = row * 5 + 4;
		    }
		    sd = data.get(location);
		} else if (register_schedule_mode == 3) {
		    int location = 0;
		    if (column == 1) {
			location = row * 5 + 4;
		    }
		    sd = data.get(location);
		} else if (register_schedule_mode == 4) {
		    int location = 0;
		    if (column == 1) {
			location = row * 4;
		    }
		    if (column == 2) {
			location = row * 4 + 2;
		    }
		    if (column == 3) {
			location = row * 4 + 1;
		    }
		    if (column == 4) {
			location = row * 4 + 3;
		    }
		    sd = data.get(location);
		}
		return column > 0 && sd != null && sd.getState() == 1;
	    }
	};

    }

    @Override
    public void renderContentView(Bundle savedInstanceState,
	    final JSONObject json) {
	// The mode values must be set before the fragment builds its views, because getTableAdapter
	// and the click handler read them.
	this.register_schedule_mode = AppConfig.versionParamInteger(mThis,
		"register_schedule_mode");
	this.register_mode = AppConfig.versionParamInteger(mThis,
		"register_mode");
	// Each mode's title count is its column count: 3, 4, 2 or 5. An unknown mode keeps the empty
	// array, which gives zero columns.
	if (register_schedule_mode == 1) {
	    String[] titles = { "放号日", "上午", "下午" };
	    title = titles;
	} else if (register_schedule_mode == 2) {
	    String[] titles = { "放号日", "上午", "下午", "全天" };
	    title = titles;
	} else if (register_schedule_mode == 3) {
	    String[] titles = { "放号日", "白天" };
	    title = titles;
	} else if (register_schedule_mode == 4) {
	    String[] titles = { "放号日", "上午", "午间", "下午", "晚间" };
	    title = titles;
	}

	JSONObject object = CommonManager.parseToData(json);

	// departmentData must exist before the tab fragment is added, because the general tab reads
	// its cost, ids, name and address.
	this.departmentData = new DepartmentData(object);
	this.getSupportFragmentManager().beginTransaction()
		.replace(R.id.layout_main, new TabRegisterFragment()).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// 内部类页签系统无法重建，不保存它；重建时由 renderContentView 重新添加
	outState.remove("android:support:fragments");
    }

    /**
     * Tab host with the expert and general tabs. Its views live in the activity's mLeft and mRight
     * fields, so they and the requests that fill them are created only once per activity instance.
     */
    class TabRegisterFragment extends AbsTabFragment {

	@Override
	protected ContentFactory getContentFactory(JSONObject json) {
	    // This department is built from the json given to the factory and is only passed to
	    // regExpert; the general tab uses the activity's departmentData instead.
	    final DepartmentData dep = new DepartmentData(json);
	    return new ContentFactory() {

		String[] title = { "专家预约", "普通预约" };

		@Override
		public int getCount() {
		    return title.length;
		}

		@Override
		public String getTitle(int tab) {
		    return title[tab];
		}

		@Override
		public View getView(int tab) {
		    if (tab == 0) {
			if (mLeft == null) {
			    mLeft = new ListView(getActivity());
			    mLeft.setOverScrollMode(View.OVER_SCROLL_NEVER);
			    regExpert(dep);
			}
			return mLeft;
		    } else {
			if (mRight == null) {
			    mRight = View.inflate(DepartmentSchedule.this,
				    R.layout.reg_pt, null);
			    final int doctorMode = AppConfig
				    .versionParamInteger(DepartmentSchedule.this,
					    "doctor_mode");

			    final TextView vLabel = (TextView) mRight
				    .findViewById(R.id.reg_cate_doc_money);
			    if (vLabel != null) {
				// Null, empty, "0" and "0.0" costs count as no fee information. Any other value
				// must parse as a number for the formatting below.
				String cost = departmentData.getCost();
				if (cost == null || "".equals(cost)
					|| "0.0".equals(cost)
					|| "0".equals(cost)) {
				    vLabel.setText("暂无挂号费信息");
				} else {
				    // Replaces the first run of digits in the layout's label text with the
				    // formatted fee, then colours it red and enlarges it to 1.2 times its size.
				    // Example: cost "12.5" becomes ￥12.50. The spans start where that text is
				    // found and span its length.
				    Pattern p = Pattern.compile("\\d+");
				    DecimalFormat d = new DecimalFormat("0.00");
				    Double moneyD = Double.valueOf(cost);
				    String money = "￥" + d.format(moneyD);
				    String src = p.matcher(
					    vLabel.getText().toString())
					    .replaceFirst(money);
				    SpannableString stroke = new SpannableString(
					    src);
				    int start = src.indexOf(money);
				    int end = money.length();
				    stroke.setSpan(new ForegroundColorSpan(
					    0xFFFF0000), start, start + end,
					    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				    stroke.setSpan(
					    new RelativeSizeSpan(1.2f), start,
					    start + end,
					    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				    vLabel.setText(stroke);
				}

			    }

			    TextView mTvKnown = (TextView) mRight
				    .findViewById(R.id.reg_txt_to_reg_notice);
			    // LinkMovementMethod is required for the ClickableSpan below to receive taps.
			    mTvKnown.setMovementMethod(LinkMovementMethod
				    .getInstance());
			    String txt = "挂号前请仔细阅读《预约须知》";
			    SpannableString ss = new SpannableString(txt);
			    // Dims the text before 《 with a translucent black colour. The part from 《 to the
			    // end becomes the link that opens the notice page.
			    ss.setSpan(new ForegroundColorSpan(0x55000000), 0,
				    txt.indexOf('《'),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				    openActivity(
					    makeStyle(
						    HospitalRegisterIntroActivity.class,
						    0, "预约须知", "back", "返回",
						    null, null), null);
				}
			    }, txt.indexOf('《'), ss.length(),
				    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    mTvKnown.setText(ss);

			    // doctor_mode 1 adds the phone button and doctor_mode 3 loads the schedule table;
			    // other modes show only the fee and notice.
			    if (doctorMode == 1) {
				checkPhone();
			    }

			    if (doctorMode == 3) {

				// The schedule table is a fragment found by id in the support fragment manager.
				// Its border and cell style are set before any data arrives.
				final TableFragment mTable = (TableFragment) getSupportFragmentManager()
					.findFragmentById(R.id.dep_reg_date_frag);
				mTable.setBorderStyle(2, 0);
				mTable.setCellTextStyle(R.drawable.cell_bg,
					0xFF000000);
				JSONObject params = new JSONObject();
				// The same dep_mode choice of department id is reused below as "dpid" for the
				// registration request in register_mode 2.
				final int depModule = AppConfig.versionParamInteger(
					DepartmentSchedule.this, "dep_mode");
				if (depModule == 1) {
				    JsonUtils.put(params, "id",
					    departmentData.getID());
				} else if (depModule == 2) {
				    JsonUtils.put(params, "id",
					    departmentData.getDeptId());
				}
				String url = UrlConfig.getRequestUrl(mThis, 775,
					params);
				CloudUtils.sendGetRequest(url, false, mThis,
					new JsonResultHandler() {
					    @InjectHttpOk
					    protected void onsuccess(
						    ResponseEntity responseEntity) {
						JSONObject json = responseEntity
							.getResponse();
						final List<ScheduleData> datas = ScheduleData
							.parseScheduleData(json);
						// The parsed list is captured as datas, so the adapter and the click
						// handler index the same entries.
						mTable.setTableAdapter(getTableAdapter(datas));
						mTable.setOnCellClickListener(new TableFragment.OnCellClickListener() {
						    @Override
						    public void onCellClick(
							    View v, int row,
							    int column) {
							// Users who are not signed in are sent to sign-in, and the tapped cell
							// is not used.
							if (!UserManager
								.isSignin(mThis)) {
							    CommonManager
								    .gotoSignin(mThis);
							    return;
							}
							// Must stay identical to the mapping in getValue and isCellEnable.
							// Otherwise a tap would register a slot other than the one displayed.
							int location = 0;
							if (register_schedule_mode == 1) {
							    location = row * 2
								    + column / 2;
							} else if (register_schedule_mode == 2) {
							    if (column == 1) {
								location = row * 5;
							    }
							    if (column == 2) {
								location = row * 5 + 1;
							    }
							    if (column == 3) {
								location = row * 5 + 4;
							    }
							} else if (register_schedule_mode == 3) {
							    if (column == 1) {
								location = row * 5 + 4;
							    }
							} else if (register_schedule_mode == 4) {
							    if (column == 1) {
								location = row * 4;
							    }
							    if (column == 2) {
								location = row * 4 + 2;
							    }
							    if (column == 3) {
								location = row * 4 + 1;
							    }
							    if (column == 4) {
								location = row * 4 + 3;
							    }
							}
							// register_mode 1 copies the slot's id, date, day, shift and cost,
							// together with the department's name, hospital id and address, into
							// the payload for the registration page.
							if (register_mode == 1) {
							    JSONObject json = new JSONObject();
							    JSONObject scheduleJson = new JSONObject();
							    JsonUtils
								    .put(scheduleJson,
									    "id",
									    datas.get(
										    location)
										    .getID());
							    JsonUtils
								    .put(scheduleJson,
									    "date",
									    datas.get(
										    location)
										    .getDate());
							    JsonUtils
								    .put(scheduleJson,
									    "day",
									    datas.get(
										    location)
										    .getDay());
							    JsonUtils
								    .put(scheduleJson,
									    "shift",
									    datas
										    .get(
											    location)
										    .getShift());
							    JsonUtils
								    .put(scheduleJson,
									    "cost",
									    datas
										    .get(
											    location)
										    .getCost());
							    JsonUtils
								    .put(json,
									    "schedule",
									    scheduleJson);
							    JsonUtils.put(json,
								    "deptName",
								    departmentData
									    .getName());
							    JsonUtils.put(json, "hid",
								    departmentData.getHosId());
							    JsonUtils.put(json,
								    "deptAddress",
								    departmentData
									    .getAddress());

							    openActivity(
								    makeStyle(
										    RegistrationDeptActivity.class,
										    0,
										    "预约挂号",
										    "back",
										    "返回",
										    null,
										    "首页"),
								    json.toString());
							} else if (register_mode == 2) {
							    // register_mode 2 sends the department and slot ids to the server
							    // first. The department JSON is added to the reply under "dep"
							    // before the time-selection page opens.
							    JSONObject json = new JSONObject();
							    if (depModule == 1) {
								JsonUtils
									.put(
										json,
										"dpid",
										departmentData
											.getID());
							    } else if (depModule == 2) {
								JsonUtils
									.put(
										json,
										"dpid",
										departmentData
											.getDeptId());
							    }
							    JsonUtils.put(json,
								    "sid",
								    datas.get(
									    location)
									    .getID());
							    String url = UrlConfig
								    .getRequestUrl(
									    mThis,
									    785,
									    json);
							    CloudUtils
								    .sendGetRequest(
									    url,
									    true,
									    mThis,
									    new JsonResultHandler() {

										@InjectHttpErr
										private void fail(
											ResponseEntity responseEntity) {
										    MessageUtils
											    .showMessage(
												    mThis,
												    getResources()
													    .getString(
														    R.string.request_fail));
										}

										@InjectHttpOk
										private void success(
											ResponseEntity responseEntity) {
										    JSONObject jsonObject = responseEntity
											    .getResponse();
										    if (responseEntity
											    .isSuccessResult()) {
											JsonUtils
												.put(
													jsonObject,
													"dep",
													departmentData
														.toJson());

											openActivity(
												makeStyle(
														RegistrationDeptTimeActivity.class,
														0,
														"预约挂号",
														"back",
														"返回",
														null,
														null),
												jsonObject
													.toString());

										    } else {
											// On an unsuccessful result the message comes from the
											// reply's "msg" field rather than from the response
											// entity.
											MessageUtils
												.showMessage(
													mThis,
													JsonUtils
														.getStr(
															jsonObject,
															"msg"));
										    }

										}
									    });
							}
						    }
						});
					    }

					    @InjectHttpErr
					    protected void onfail(
						    ResponseEntity responseEntity) {
						MessageUtils
							.showMessage(
								mThis,
								getResources()
									.getString(
										R.string.request_fail));
					    }
					});
			    }
			}
			return mRight;
		    }
		}
	    };
	}

	@Override
	protected void onFinishInflate() {
	    // Tabs fill the width and are 40dp tall with no margins. These must be set before the base
	    // setup runs.
	    this.setFillTab(true);
	    this.setTabHeightAndMargin((int) PixValue.dip.valueOf(40.0f), 0, 0, 0, 0);
	    super.setup(json);
	}
    }
}
