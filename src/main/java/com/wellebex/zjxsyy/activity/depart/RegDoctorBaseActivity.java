/*
 * Shows one doctor's profile header and then either a hotline-only view or a schedule table for
 * booking, depending on configuration read at render time. renderContentView reads the modes,
 * builds the header through setDoctorTitle, and parses the response into a flat list of
 * ScheduleData. The table adapter and the cell click handler both turn a (row, column) cell into
 * an index in that list using the same per-mode arithmetic. A click then either opens the
 * registration form with the chosen slot, or first asks the server for the slot's time details and
 * opens the time screen. mDoctor, title and the two mode fields are shared state, so they must be
 * set before the table is drawn or clicked.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.constants.ScheduleConstants;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.register.HospitalRegisterIntroActivity;
import com.wellebex.zjxsyy.activity.register.RegistrationActivity;
import com.wellebex.zjxsyy.activity.register.RegistrationTimeActivity;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity;
import com.wellebex.zjxsyy.fragment.FlagImageView;
import com.wellebex.zjxsyy.fragment.TableFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegDoctorBaseActivity extends BaseActivity {

	/**
	 * Passed to setDoctorTitle; only when true is the skill label filled with the doctor's good-at
	 * text.
	 */
	boolean is_goodAt = true;
	/**
	 * Built by setDoctorTitle from the response; the cell click handler reads its ID, hospital ID
	 * and JSON form, so it must be set before any cell can be clicked.
	 */
	protected DoctorData mDoctor;
	public TableFragment mTable;
	private TextView mTvSubmit;

	/**
	 * Read in renderContentView: 1 opens the registration form with the chosen slot, 2 first
	 * requests the slot's details from the server. It stays -1 until read, and any other value
	 * makes a signed-in cell click do nothing.
	 */
	private int register_mode = -1;
	/**
	 * Picks both the parser and the column layout (1 to 4); any other value leaves the schedule
	 * list empty, so getRows returns 0.
	 */
	private int register_schedule_mode = -1;

	/**
	 * Column header texts; its length is the adapter's column count, so it has to be assigned
	 * before the table asks for columns.
	 */
	private String[] title = {};

	/**
	 * Sends request 778; only when the result is a success, type is 1 and tel is non-empty does it
	 * show mTvSubmit and store the number as its tag, otherwise the button's visibility is left as
	 * it was. It must run after mTvSubmit is looked up, because the callback writes to it.
	 */
	void checkPhone() {

		try {
			String url = UrlConfig.getRequestUrl(mThis, 778, new JSONObject());
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity r) {
					if (r.isSuccessResult()) {
						JSONObject json = r.getResponse();
						try {
							int type = JsonUtils.getInt(json, "type");
							// type=1,有医院的客服电话
							if (1 == type) {
								String strNumber = JsonUtils.getStr(json, "tel");
								if (!TextUtils.isEmpty(strNumber)) {
									mTvSubmit.setVisibility(View.VISIBLE);
									// The click listener reads this tag and dials only when one
									// was set.
									mTvSubmit.setTag(strNumber);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A non-success result shows the server's own message; transport failures
						// fall to fail below with a fixed string.
						MessageUtils.showMessage(mThis, r.getMessage());
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity r) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView mTvKnown;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject response) {
		// The layout has to be added first so every findViewById call below can find its view.
		addMainView(R.layout.reg_date);
		// 挂号模式的选择
		register_mode = AppConfig.versionParamInteger(mThis, "register_mode");// 挂号模式
		// Both modes must be read before the adapter or click listener runs, since they decide
		// parsing, row counts and index mapping.
		register_schedule_mode = AppConfig.versionParamInteger(mThis, "register_schedule_mode");// 医生排班模式
		// 转化后台传过来的数据
		JSONObject data = CommonManager.parseToData(response);

		mTable = (TableFragment) getSupportFragmentManager().findFragmentById(R.id.date_frag);
		// Styles the schedule table fragment declared in the layout; both branches below use
		// mTable.
		mTable.setBorderStyle(2, 0);
		mTable.setCellTextStyle(R.drawable.cell_bg, Color.BLACK);

		int doctor_mode = AppConfig.versionParamInteger(this, "doctor_mode");
		// With doctor_mode 1 no adapter is attached: the notice layer is shown, the notice text is
		// cleared and hidden, and the submit view becomes a call button; any other value builds
		// the schedule table.
		if (doctor_mode == 1) {
			setDoctorTitle(data, is_goodAt);
			findViewById(R.id.reg_notice_layer).setVisibility(View.VISIBLE);

			mTable.setUserVisibleHint(false);
			mTvKnown = (TextView) findViewById(R.id.txt_to_reg_notice);
			mTvKnown.setText(null);
			mTvKnown.setVisibility(View.GONE);

			mTvSubmit = (TextView) findViewById(R.id.btn_ensure_register);
			checkPhone();

			mTvSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String phone = (String) v.getTag();
					if (phone != null) {
						// ACTION_CALL starts the call directly instead of opening the dialer,
						// which needs the CALL_PHONE permission at run time.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				}
			});

		} else {
			// Starts empty; for a mode outside 1 to 4 it stays empty, so the table shows no rows.
			List<ScheduleData> datas = new ArrayList<ScheduleData>();
			if (register_schedule_mode == 1) {
				// Mode 1 keeps two entries per day: column 1 reads row*2 and column 2 reads
				// row*2+1, because column/2 gives 0 and 1.
				datas = ScheduleData.parseScheduleData(data);
				String[] titles = { "放号日", "上午", "下午" };
				title = titles;
			} else if (register_schedule_mode == 2) {
				// Mode 2 keeps five entries per day and shows offsets 0, 1 and 4 in columns 1, 2
				// and 3; mode 3 uses the same parser and shows only offset 4.
				datas = ScheduleData.parseScheduleDataFiveColumn(data);
				String[] titles = { "放号日", "上午", "下午", "全天" };
				title = titles;
			} else if (register_schedule_mode == 3) {
				datas = ScheduleData.parseScheduleDataFiveColumn(data);
				String[] titles = { "放号日", "白天" };
				title = titles;
			} else if (register_schedule_mode == 4) {
				// Mode 4 keeps four entries per day, but columns 1 to 4 read offsets 0, 2, 1 and
				// 3, so display order differs from list order.
				datas = ScheduleData.parseScheduleDataFourColumn(data);
				String[] titles = { "放号日", "上午", "午间", "下午", "晚间" };
				title = titles;
			}

			// doctor info
			setDoctorTitle(data, is_goodAt);

			// A final copy is needed so the anonymous listener and adapter can capture the list.
			final List<ScheduleData> scheduleDatas = datas;
			mTable.setTableAdapter(getTableAdapter(scheduleDatas));
			mTable.setOnCellClickListener(new TableFragment.OnCellClickListener() {
				@Override
				public void onCellClick(View v, int row, int column) {
					// 检测是否登录
					if (!UserManager.isSignin(mThis)) {
						// A user who is not signed in is only sent to sign-in; the clicked cell is
						// not booked.
						CommonManager.gotoSignin(mThis);
					} else {
						if (register_mode == 1) {
							try {
								JSONObject json = new JSONObject();
								JsonUtils.put(json, "did", mDoctor.getID());
								JSONObject scheduleJson = new JSONObject();
								// This mapping must stay the same as the one in getValue and
								// isCellEnable, or a click books a slot other than the one shown.
								// Example, mode 4, row 2, column 2: 2*4+2 = 10.
								int location = 0;
								if (register_schedule_mode == 1) {
									location = row * 2 + (column / 2);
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
								// Copies the chosen slot's ID, date, day, shift and cost into a
								// nested "schedule" object for the registration screen.
								JsonUtils.put(scheduleJson, "id", scheduleDatas.get(location).getID());
								JsonUtils.put(scheduleJson, "date", scheduleDatas.get(location).getDate());
								JsonUtils.put(scheduleJson, "day", scheduleDatas.get(location).getDay());
								JsonUtils.put(scheduleJson, "shift", scheduleDatas.get(location).getShift());
								JsonUtils.put(scheduleJson, "cost", scheduleDatas.get(location).getCost());
								JsonUtils.put(json, "schedule", scheduleJson);
								JsonUtils.put(json, "hid", mDoctor.getHosId());
								// 医院的ID
								JsonUtils.put(json, "hid", mDoctor.getHosId());
								// The registration screen gets did, schedule, hid and the doctor's
								// full JSON as doc, passed as one JSON string.
								openActivity(makeStyle(RegistrationActivity.class, 0, "预约挂号", "back", "返回", null, "首页"),
										JsonUtils.put(json, "doc", mDoctor.toJson()).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (register_mode == 2) {
							// 获取排班id
							int location = 0;
							if (register_schedule_mode == 1) {
								location = row * 2 + (column / 2);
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

							JSONObject urlParam = new JSONObject();
							JsonUtils.put(urlParam, "did", mDoctor.getID());
							// 排班id
							JsonUtils.put(urlParam, "sid", scheduleDatas.get(location).getID());
							// 医院id
							JsonUtils.put(urlParam, "hid", mDoctor.getHosId());

							// Request 782 carries did, sid and hid; a success adds did and doc to
							// the response before passing it on, and a failed result shows its
							// "msg" field.
							String url = UrlConfig.getRequestUrl(mThis, 782, urlParam);
							CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

								@InjectHttpOk
								protected void onsuccess(ResponseEntity response) {
									JSONObject json = response.getResponse();
									if (response.isSuccessResult()) {
										JsonUtils.put(json, "did", mDoctor.getID());
										openActivity(makeStyle(RegistrationTimeActivity.class, 0, "预约挂号", "back", "返回", "",
												"首页"), JsonUtils.put(json, "doc", mDoctor.toJson()).toString());
									} else {
										MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
									}
								}

								@InjectHttpErr
								protected void onfail(ResponseEntity response) {
									MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * The adapter reads title and register_schedule_mode each time it is asked, not when it is
	 * created, so both must already hold their final values.
	 */
	TableAdapter getTableAdapter(final List<ScheduleData> data) {
		return new TableAdapter() {

			@Override
			public int getColumns() {
				return title.length;
			}

			@Override
			public int getRows() {
				// Rows are entries divided by entries per day; integer division drops a partial
				// last day. Example: 14 entries in mode 1 give 7 rows, 11 in mode 2 give 2.
				int rows = 0;
				if (register_schedule_mode == 1) {
					// 双数据
					rows = data.size() / 2;
				} else if (register_schedule_mode == 2) {
					// 五列
					rows = data.size() / 5;
				} else if (register_schedule_mode == 3) {
					// 五列
					rows = data.size() / 5;
				} else if (register_schedule_mode == 4) {
					// 四列
					rows = data.size() / 4;
				}
				return rows;
			}

			@Override
			public int getRowHighlight(int row) {
				// Only row index -1 gets a highlight colour; every other row returns 0.
				return row == -1 ? getResources().getColor(R.color.mui_module_breakline) : 0;
			}

			@Override
			public int getColumnHighlight(int column) {
				// Column 0, the date column, gets the drawer background colour; the others return
				// 0.
				return column == 0 ? getResources().getColor(R.color.mui_leftdrawer_bg) : 0;
			}

			@Override
			public boolean isCellEnable(int row, int column) {
				// Replaced by the list entry in modes 1 to 4; in any other mode this fresh
				// instance is what gets checked.
				ScheduleData sd = new ScheduleData();

				if (register_schedule_mode == 1) {
					// 双数据
					sd = data.get(row * 2 + (column / 2));
				} else if (register_schedule_mode == 2) {
					// 五列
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
					// 五列
					int location = 0;
					if (column == 1) {
						location = row * 5 + 4;
					}
					sd = data.get(location);
				} else if (register_schedule_mode == 4) {
					// 四列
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

				// A cell is clickable only when it is not the date column, its entry is non-null
				// and that entry's state is 1.
				return column <= 0 || sd == null || sd.getState() != 1 ? false
						: true;
			}

			@Override
			public CharSequence getTitle(int column) {
				// Columns outside the title array return null instead of throwing.
				return column >= 0 && column < getColumns() ? title[column] : null;
			}

			@Override
			public CharSequence getValue(int row, int column) {
				// 双数据
				// 获取数据
				int location = 0;
				if (register_schedule_mode == 1) {
					location = row * 2 + (column / 2);
				} else if (register_schedule_mode == 2) {
					// 五列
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
					// 五列
					location = row * 5 + 4;
				} else if (register_schedule_mode == 4) {
					// 四列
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
				// A missing entry leaves a value cell empty, but column 0 carries on because every
				// row still needs its date.
				if (d == null && column != 0)
					return ret;
				// 判断进行怎样的拼接
				if (register_schedule_mode == 1) {
					switch (column) {
					case 0:
						// In mode 1 column 0 maps to row*2, the morning entry; if that is missing,
						// the afternoon entry at the next index gives the date.
						if (d == null) {
							// 假如为空，取其下一个数据，放在前面
							d = data.get(location + 1);
						}
						// Drops the first five characters of the date, appends a space and the day
						// text, and the bold span covers only the part before that first space.
						ret = d.getDate().substring(5) + ' ' + d.getDay();
						SpannableString s = new SpannableString(ret);
						s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret.toString().indexOf(' '),
								SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						ret = s;
						break;
					case 1:
						// 左侧上午数据
						if (d.getShift() == 1) {
							// The entry's own description wins; the state description is the
							// fallback when it is empty.
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}

						break;
					case 2:
						// 右侧下午数据
						if (d.getShift() == 2) {
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}

						break;
					}
				} else if (register_schedule_mode == 2) {
					switch (column) {
					case 0:
						// Scans the day's five entries and uses the first non-null one for the
						// date label.
						for (int i = 0; i < 5; i++) {
							// 取不为空的数据给形参
							d = data.get(row * 5 + i);
							if (d != null) {
								break;
							}
						}
						ret = d.getDate().substring(5) + ' ' + d.getDay();
						SpannableString s = new SpannableString(ret);
						s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret.toString().indexOf(' '),
								SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						ret = s;
						break;
					case 1:
						// 左侧上午数据
						if (d.getShift() == 1) {
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}
						break;
					case 2:
						// 左侧下午数据
						if (d.getShift() == 2) {
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}
						break;
					case 3:
						// 全天
						if (d.getShift() == 0) {
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}
						break;
					}
				} else if (register_schedule_mode == 3) {
					switch (column) {
					case 0:
						for (int i = 0; i < 5; i++) {
							// 取不为空的数据给形参
							d = data.get(row * 5 + i);
							if (d != null) {
								break;
							}
						}
						ret = d.getDate().substring(5) + ' ' + d.getDay();
						SpannableString s = new SpannableString(ret);
						s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret.toString().indexOf(' '),
								SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						ret = s;
						break;
					case 1:
						// 右侧白天数据
						if (d.getShift() == 0) {
							ret = d.getDesc();
							if (TextUtils.isEmpty(ret)) {
								ret = ScheduleConstants.getStateDesc(d.getState());
							}
						}
						break;
					}
				} else if (register_schedule_mode == 4) {
					switch (column) {
					case 0:
						// Mode 4 scans four entries per day for the first non-null one.
						for (int i = 0; i < 4; i++) {
							// 取不为空的数据给形参
							d = data.get(row * 4 + i);
							if (d != null) {
								break;
							}
						}
						// The newline after the space puts the day on a second line; bold still
						// stops at the space, so only the date is bold.
						ret = d.getDate().substring(5) + ' ' + "\n" + d.getDay();
						SpannableString s = new SpannableString(ret);
						s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret.toString().indexOf(' '),
								SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						ret = s;
						break;
					case 1:
						// 左侧上午数据
						if (d.getShift() == 1) {
							// Mode 4 also checks remaining capacity: with remain above 0 it shows
							// the description or state, otherwise a fixed full-house label.
							if (d.getRemain() > 0) {
								ret = d.getDesc();
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							} else {
								ret = "已满";
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							}
						}
						break;
					case 2:
						// 左侧中午数据
						if (d.getShift() == 12) {
							if (d.getRemain() > 0) {
								ret = d.getDesc();
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							} else {
								ret = "已满";
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							}
						}
						break;
					case 3:
						// 左侧下午数据
						if (d.getShift() == 2) {
							if (d.getRemain() > 0) {
								ret = d.getDesc();
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							} else {
								ret = "已满";
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							}
						}
						break;
					case 4:
						// 晚间
						if (d.getShift() == 0) {
							if (d.getRemain() > 0) {
								ret = d.getDesc();
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							} else {
								ret = "已满";
								if (TextUtils.isEmpty(ret)) {
									ret = ScheduleConstants.getStateDesc(d.getState());
								}
							}
						}
						break;
					}
				}

				// Every non-empty value, the date label included, is drawn at 0.8 of the normal
				// text size.
				if (!TextUtils.isEmpty(ret)) {
					SpannableString e = new SpannableString(ret);
					e.setSpan(new RelativeSizeSpan(0.8f), 0, ret.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
					ret = e;
				}
				return ret;
			}
		};
	}

	/**
	 * Returns true; a subclass can override this to answer false.
	 */
	protected boolean needFavour() {
		return true;
	}

	@Override
	protected void clickRightButton(View v) {
		CommonManager.gotoMain(mThis);
	}

	/**
	 * Does nothing for null data, which leaves mDoctor unset; when a nested "doc" object exists it
	 * is used, otherwise data itself is read as the doctor.
	 */
	protected void setDoctorTitle(JSONObject data, boolean is_goodAt) {
		if (data != null) {

			JSONObject object = data;
			if (data.has("doc")) {
				object = JsonUtils.getJson(data, "doc");
			}
			mDoctor = new DoctorData(object);
			// doctor info

			// 非专家医生时隐藏该按钮
			if (mDoctor.getExpert() == 0) {
				RelativeLayout reg_doc = (RelativeLayout) findViewById(R.id.btn_reg_doc);
				reg_doc.setVisibility(View.GONE);
			}

			FlagImageView avatar = (FlagImageView) findViewById(R.id.avatar);
			if (avatar != null) {
				// The avatar flag is on for any non-zero expert value.
				avatar.setFlag(mDoctor.getExpert() != 0);
				ImageUtils.loadDocImage(mThis, mDoctor.getImage(), 5, avatar);
			}

			TextView vLabel = (TextView) findViewById(R.id.cate_name);
			if (vLabel != null) {
				vLabel.setText(mDoctor.getName());
			}

			vLabel = (TextView) findViewById(R.id.cate_doc_name);
			if (vLabel != null) {
				vLabel.setText(mDoctor.getTitle() == null ? "" : mDoctor.getTitle());
			}

			vLabel = (TextView) findViewById(R.id.cate_doc_skill);
			if (vLabel != null && is_goodAt) {
				vLabel.setText("擅长：" == null ? "" : mDoctor.getGoogAt());
			}

			vLabel = (TextView) findViewById(R.id.cate_doc_money);
			if (vLabel != null) {
				final String cost = mDoctor.getCost();
				// Null, empty, "0" and "0.0" show a no-fee placeholder; any other value has to be
				// numeric text, because it is parsed with Double.valueOf.
				if (cost == null || "".equals(cost) || "0".equals(cost) || "0.0".equals(cost)) {
					vLabel.setText("暂无挂号费信息");
				} else {
					// Replaces the first run of digits in the label's layout text with the amount
					// formatted to two decimals, so "12.5" becomes "￥12.50"; the layout text has
					// to contain digits for this to change it.
					Pattern p = Pattern.compile("\\d+");
					DecimalFormat d = new DecimalFormat("0.00");
					Double moneyD = Double.valueOf(cost);
					String money = "￥" + d.format(moneyD);
					String src = vLabel.getText().toString();
					src = p.matcher(src).replaceFirst(money);
					SpannableString stroke = new SpannableString(src);
					int start = src.indexOf(money);
					// end holds the amount's length, so both spans cover start up to start+end,
					// making only the amount red and 1.2 times larger.
					int end = money.length();
					stroke.setSpan(new ForegroundColorSpan(Color.RED), start, start + end,
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
					stroke.setSpan(new RelativeSizeSpan(1.2f), start, start + end,
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
					vLabel.setText(stroke);
				}
			}

			// 注意事项
			TextView mTvKnown = (TextView) findViewById(R.id.reg_txt_to_reg_notice);
			if (mTvKnown != null) {
				// LinkMovementMethod is needed for the ClickableSpan below to get taps.
				mTvKnown.setMovementMethod(LinkMovementMethod.getInstance());
				String txt = "挂号前请仔细阅读《预约须知》";
				SpannableString ss = new SpannableString(txt);
				// Text before the first character with code 12298 is greyed with a translucent
				// black ARGB colour; from that character to the end the span is clickable and
				// opens the notice screen.
				ss.setSpan(new ForegroundColorSpan(0x55000000), 0, txt.indexOf(12298),
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {

						openActivity(
								makeStyle(HospitalRegisterIntroActivity.class, 0, "预约须知", "back", "返回", null, null), null);
					}

				}, txt.indexOf(12298), ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvKnown.setText(ss);
			}

			vLabel = (TextView) findViewById(R.id.hos_name);
			if (vLabel != null) {
				// A null department name is shown as empty text.
				vLabel.setText(mDoctor.getDepName() == null ? "" : mDoctor.getDepName());
			}
		}
	}
}
