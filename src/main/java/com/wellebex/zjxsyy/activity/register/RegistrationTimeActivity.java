/*
 * Shows one doctor schedule as a one-row table of date, period and queue number. The user picks a
 * free slot from a popup grid and a patient from a list screen, and the booking is then posted.
 * renderContentView parses the incoming JSON into shData and hospId and builds the table through
 * getTableAdapter, which also creates the popup whose clicks set mCurIndex. onActivityResult
 * stores the chosen patient in mPatient or mPatientDataNew, depending on patient_mode. onClick
 * checks mCurIndex and the patient, sends the request, and opens the payment or success screen,
 * while onCreate sizes the popup to the table width once layout is measured.
 */
package com.wellebex.zjxsyy.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.medclientengine.object.ScheduleData.Index;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.RegDoctorBaseActivity;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.activity.pay.PayActivity;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.fragment.TableFragment;
import com.wellebex.zjxsyy.fragment.TableFragment.OnCellClickListener;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.bribera.JsonUtils;
import com.bribera.PixValue;

import org.json.JSONObject;

/**
 * Description:选择就诊时间<br>
 */
public class RegistrationTimeActivity extends RegDoctorBaseActivity {
	private RelativeLayout patientSelector;
	public RegistrationTimeActivity instance;
	private ArrayAdapter<PatientData> patientAdapter;
	private PopupWindow mPop;
	/**
	 * Slot picked in the popup grid; null until the first pick, and read by both the table's
	 * period and number cells and the booking request.
	 */
	private ScheduleData.Index mCurIndex;
	private TextView patientText;

	private TextView needToKnow;
	/**
	 * Always false here; it is only passed on to setDoctorTitle.
	 */
	private boolean is_goodAt = false;
	private ScheduleData shData;
	private String hospId;
	private PatientData mPatient;
	/**
	 * Selects the patient flow: 1 uses PatientListReturnActivity with PatientData, 2 uses
	 * ManagerPatientListForSearchActivity with PatientDataNew; it is -1 until renderContentView
	 * reads the config, and any other value leaves the patient selector inert.
	 */
	private int patient_mode = -1;
	private PatientDataNew mPatientDataNew;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		addMainView(R.layout.go_reg_next);
		instance = this;
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
		data = CommonManager.parseToData(data);
		hospId = JsonUtils.getStr(data, "hid");
		JSONObject doctorJson = JsonUtils.getJson(data, "doc");
		// The doctor header is filled only when the payload carries a doc object.
		if (doctorJson != null) {
			setDoctorTitle(doctorJson, is_goodAt);// 医生信息的操作
		}

		mTable = (TableFragment) getSupportFragmentManager().findFragmentById(R.id.date_frag);
		mTable.setBorderStyle(1, 0);
		mTable.setCellTextStyle(R.drawable.cell_bg, Color.BLACK);

		// shData must be parsed before getTableAdapter runs, because its adapters read the date,
		// day and slot list from it.
		shData = ScheduleData.parseScheduleData2(data);
		// 填充数据
		mTable.setTableAdapter(getTableAdapter(shData));

		patientSelector = (RelativeLayout) findViewById(R.id.go_reg_next_patient_layout);
		patientText = (TextView) findViewById(R.id.go_reg_next_patient);
		// Both patient lists are opened with request code 2, which onActivityResult handles; with
		// any other patient_mode the tap does nothing.
		patientSelector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (patient_mode == 1) {
					openActivityForResult(2, makeStyle(PatientListReturnActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"),
							null);
				} else if (patient_mode == 2) {
					openActivityForResult(2,
							makeStyle(ManagerPatientListForSearchActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"),
							null);
				}
			}
		});

		needToKnow = (TextView) findViewById(R.id.dep_register_need_to_know_detail);
		if (null != needToKnow) {
			needToKnow.setMovementMethod(LinkMovementMethod.getInstance());
			// The text before 《 is shown in translucent grey, and the text from 《 to the end links
			// to the booking notice; the LinkMovementMethod set above is what lets that
			// ClickableSpan receive taps.
			String needKnowMark = "我已阅读并同意《预约须知》";
			SpannableString ss = new SpannableString(needKnowMark);
			ss.setSpan(new ForegroundColorSpan(0x55000000), 0, needKnowMark.indexOf('《'),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					RegistrationTimeActivity.this.openActivity(makeStyle(HospitalRegisterIntroActivity.class, 0, "预约须知",
							"back", "返回", null, null), null);
				}

			}, needKnowMark.indexOf('《'), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			needToKnow.setText(ss);
		}

	}

	@Override
	protected void clickRightButton(View v) {
		// The right title button leaves this flow and returns to the main screen.
		CommonManager.gotoMain(mThis);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	TableAdapter getTableAdapter(final ScheduleData sd) {
		// One dip, rounded to pixels, is used as padding and cell spacing so the translucent black
		// background shows through as grid lines.
		final int border = Math.round(PixValue.dip.valueOf(1));
		final GridView popContent = new GridView(mThis);
		mPop = new PopupWindow(popContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popContent.setNumColumns(3);
		popContent.setPadding(border, border, border, border);
		popContent.setHorizontalSpacing(border);
		popContent.setVerticalSpacing(border);
		popContent.setCacheColorHint(0);
		popContent.setSelector(new ColorDrawable());
		popContent.setBackgroundColor(0x33000000);// 黑色半透明
		popContent.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Storing the pick and then invalidating the table makes getValue redraw the
				// period and number cells from mCurIndex.
				mCurIndex = (ScheduleData.Index) parent.getItemAtPosition(position);
				mTable.invalidate(4);
				mTable.invalidate(5);
				mPop.dismiss();
			}
		});
		mPop.setBackgroundDrawable(new ColorDrawable(-1));
		// Any enabled cell opens the popup under the table; isCellEnable below limits that to the
		// period column.
		mTable.setOnCellClickListener(new OnCellClickListener() {

			@Override
			public void onCellClick(View v, int row, int column) {
				mPop.showAsDropDown(mTable.getView(), 0, -1);
			}
		});
		popContent.setAdapter(new TypedAdapter<Index>(sd.getIndies()) {// 用1维数组展示出一个N*3的表格。展示格式：顺序排列，不足部分填null。
					@Override
					protected int getTypeCount() {
						return 1;
					}

					@Override
					public int getCount() {
						// 不足部分填null，补满整行
						int count = super.getCount();
						int columns = popContent.getNumColumns();
						// Rounds up to a full row so the grid stays rectangular: 7 slots with 3
						// columns gives (7/3+1)*3 = 9 cells, while 6 slots stay 6.
						if (count % columns != 0) count = (count / columns + 1) * columns;
						return count;
					}

					@Override
					protected int getType(int position) {
						return 0;
					}

					@Override
					protected View getTypedView(int position, int type, ViewGroup popContent) {
						TextView tv = (TextView) RegistrationTimeActivity.this.getLayoutInflater().inflate(R.layout.grid_item, popContent, false);
						tv.setTextSize(16);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(10, 10, 10, 10);
						return tv;
					}

					@Override
					protected void getTypedViewValue(ViewGroup popContent, View convertView, int position, int type) {
						TextView tv = (TextView) convertView;
						Index item = getItem(position);
						// Taken slots are shown disabled; padding positions with no item have
						// their text cleared and are painted white so they look empty.
						if (item != null) {
							tv.setText(item.time);
							tv.setEnabled(!item.hasTaken);
						} else {
							tv.setBackgroundColor(Color.WHITE);
							tv.setText(null);
						}
					}

					@Override
					public boolean isEnabled(int position) {
						Index i = getItem(position);
						// Blocks clicks on padding cells and taken slots, so onItemClick only
						// receives a free Index.
						return i != null && !i.hasTaken;
					}
				}

		);
		return new TableAdapter() {
			private String[] title = { "日期", "时段", "排号" };

			@Override
			public int getRows() {
				return 1;
			}

			@Override
			public int getColumns() {
				return title.length;
			}

			@Override
			public CharSequence getTitle(int column) {
				return column < 0 || column >= getColumns() ? null : title[column];
			}

			@Override
			public CharSequence getValue(int row, int column) {
				CharSequence source = null;
				switch (column) {
				case 0:
					// Drops the first five characters of the schedule date, appends a space and
					// the day text, and bolds everything before the first space.
					StringBuilder date = new StringBuilder(sd.getDate().substring(5));
					date.append(' ');
					date.append(sd.getDay());
					SpannableString ss = new SpannableString(date.toString());
					ss.setSpan(new StyleSpan(Typeface.BOLD), 0, date.toString().indexOf(' '),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					source = ss;
					break;
				case 1:
					source = "选择时段";
					// Shows a placeholder until a slot is picked, then that slot's time.
					if (mCurIndex != null) source = mCurIndex.time;
					break;
				default:
					// The number cell stays null, and so empty, until a slot is picked.
					if (mCurIndex != null) source = "第" + mCurIndex.getIndex() + "号";
					break;
				}
				// Each non-null cell value is shrunk to 80% size; null is returned unchanged.
				if (source != null) {
					SpannableString ss = new SpannableString(source);
					ss.setSpan(new RelativeSizeSpan(0.8f), 0, source.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					source = ss;
				}
				return source;
			}

			@Override
			public int getRowHighlight(int row) {
				// Only row -1 gets a colour; every other row gets 0.
				return row == -1 ? getResources().getColor(R.color.mui_leftdrawer_bg) : 0;
			}

			@Override
			public boolean isCellEnable(int row, int column) {
				return column == 1;// 只有时段可以点击
			}

			@Override
			public int getColumnHighlight(int column) {
				return 0;// No highlight
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择就诊人信息
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			PatientData newPatient = (PatientData) data.getSerializableExtra("data");
			patientAdapter.add(newPatient);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			// A patient without a card or record number is rejected with a message, and any
			// earlier selection is kept.
			if (patient_mode == 1) {
				PatientData patient = (PatientData) data.getSerializableExtra("data");
				if (patient.getCard() != null && !"".equals(patient.getCard())) {
					mPatient = patient;
					patientText.setText(patient.getName());
				} else {
					MessageUtils.showMessage(mThis, "请填写病历号后再继续操作，如无病历号，请前往医院办理");
					return;
				}
			} else if (patient_mode == 2) {
				PatientDataNew patient = (PatientDataNew) data.getSerializableExtra("data");
				if (patient.getHosPatCardNo() != null && !"".equals(patient.getHosPatCardNo())) {
					mPatientDataNew = patient;
					patientText.setText(patient.getPatientName());
				} else {
					MessageUtils.showMessage(mThis, "请填写病历号后再继续操作，如无病历号，请前往医院办理");
					return;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ensure_reg) { // 立即预约

			// The checks run in order: the slot first, then the patient for the active
			// patient_mode.
			if (mCurIndex == null) {
				MessageUtils.showMessage(this, "请选择时段");
				return;
			} else {
				if (patient_mode == 1) {
					if (mPatient == null) {
						MessageUtils.showMessage(this, "请选择就诊人");
						return;
					}
				} else if (patient_mode == 2) {
					if (mPatientDataNew == null) {
						MessageUtils.showMessage(this, "请选择就诊人");
						return;
					}
					// The booking body takes a PatientData, so in mode 2 a new one is built from
					// the PatientDataNew fields, replacing any earlier mPatient.
					mPatient = new PatientData();
					mPatient.setCard(mPatientDataNew.getHosPatCardNo());
					mPatient.setCardType(Integer.valueOf(mPatientDataNew.getHosPatCardType()));
					mPatient.setId(mPatientDataNew.getPatId());
					mPatient.setID(mPatientDataNew.getCardNo());
					mPatient.setName(mPatientDataNew.getPatientName());
					mPatient.setPhone(mPatientDataNew.getPhoneNo());
					mPatient.setSex(mPatientDataNew.getSex());
				}
				try {
					// params stays empty. The body carries hid, the chosen slot's index and time
					// plus the schedule id and date under expect, and the patient JSON.
					JSONObject params = new JSONObject();
					JSONObject jsonEntity = new JSONObject();
					JSONObject jsonExpect = new JSONObject();
					jsonExpect.put("index", mCurIndex.getIndex());
					jsonExpect.put("time", mCurIndex.getTime());
					jsonExpect.put("id", shData.getID());
					jsonExpect.put("date", shData.getDate());
					jsonEntity.put("hid", hospId);
					jsonEntity.put("expect", jsonExpect);
					jsonEntity.put("patient", mPatient.toJson());
					String url = UrlConfig.getRequestUrl(mThis, 1024, params);
					CloudUtils.sendPostRequest(url, jsonEntity, true, mThis, new JsonResultHandler() {
						@InjectHttpOk
						protected void onsuccess(ResponseEntity response) {
							JSONObject data = response.getResponse();
							// The schedule cost is added to the response before the outcome is
							// checked, and hid just before navigation, so the next screen receives
							// both along with the server's fields.
							JsonUtils.put(data, "cost", shData.getCost());
							if (response.isSuccessResult()) {
								boolean isPay = AppConfig.isPayEnabled(mThis);
								// The payment screen opens only when payment is enabled in the app
								// config; otherwise the plain success screen gets the same data.
								if (isPay) {
									JsonUtils.put(data, "hid", hospId);
									RegistrationTimeActivity.this.openActivity(makeStyle(PayActivity.class, 0, "预约成功",
											"back", "返回", null, null), data.toString());
								} else {
									JsonUtils.put(data, "hid", hospId);
									RegistrationTimeActivity.this.openActivity(makeStyle(RegSuccessActivity.class,
											0, "预约成功", "back", "返回", null, null), data.toString());
								}

							} else {
								MessageUtils.showMessage(mThis, JsonUtils.getStr(data, "msg"));
							}
						}

						@InjectHttpErr
						protected void onfail(ResponseEntity response) {
							// Shows the server's msg, or a generic failure text when msg is
							// missing.
							MessageUtils.showMessage(mThis,
									JsonUtils.getStr(response.getResponse(), "msg") == null ? "预约失败！" : JsonUtils.getStr(
											response.getResponse(), "msg"));
						}
					});
				} catch (Exception e) {
					// Any exception while building the JSON or sending the request ends in the
					// same generic failure message.
					e.printStackTrace();
					MessageUtils.showMessage(mThis, "预约失败！");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 弹出框宽度与表格一致
		final View v = findViewById(R.id.date_frag);
		v.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The null check covers the case where getTableAdapter has not yet created the
				// popup.
				if (mPop != null) {
					mPop.setWidth(v.getWidth());
				}
				// The listener removes itself so the width is set only once. Returning false
				// cancels this one draw pass, so the next pass uses the new size.
				v.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

}
