/*
 * Runs the booking screen for one department's schedule date. The incoming JSON supplies the
 * department header and the schedule; the user picks a time slot from a three-column popup grid
 * and picks a patient on another screen. Then the booking is posted. The popup's item click stores
 * the chosen slot in mCurIndex, which the one-row table adapter reads when it redraws.
 * patient_mode decides whether the patient arrives as PatientData (mode 1) or PatientDataNew (mode
 * 2); mode 2 is copied into a PatientData before the request. A successful reply, with cost and
 * hid added, opens either the payment screen or the success screen, depending on the app config.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.RegDoctorBaseActivity;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.activity.pay.PayActivity;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.fragment.TableFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.bribera.JsonUtils;
import com.bribera.PixValue;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistrationDeptTimeActivity extends RegDoctorBaseActivity {
	private String hospId;
	private DepartmentData departmentData;
	private ScheduleData shData;
	/**
	 * Holds the patient sent in the request; set from the picker in mode 1, or built in onClick
	 * from mPatientDataNew in mode 2.
	 */
	private PatientData mPatient;
	private PatientDataNew mPatientDataNew;
	private RelativeLayout patientSelector;
	private TextView patientText;
	private PopupWindow mPop;
	/**
	 * Chosen slot; stays null until a slot is tapped in the popup, and controls what table columns
	 * 1 and 2 show and whether booking may proceed.
	 */
	private ScheduleData.Index mCurIndex;
	private ArrayAdapter<PatientData> patientAdapter;
	/**
	 * Stays -1 until renderContentView reads the version parameter; the patient selector's click
	 * does nothing for values other than 1 or 2.
	 */
	private int patient_mode=-1;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jData) {
		addMainView(R.layout.go_dep_reg);
		patient_mode = AppConfig.versionParamInteger(mThis,"patient_mode");
		// jData is replaced by its parsed form before both "dep" and the schedule are read from
		// it.
		jData=CommonManager.parseToData(jData);
		JSONObject data = JsonUtils.getJson(jData, "dep");
		// Without "dep", departmentData and hospId stay null and the header labels keep their
		// layout text.
		if (data != null) {
			departmentData = new DepartmentData(data);
			hospId = departmentData.getHosId();
			setDepTitle(departmentData);
		}
		mTable = (TableFragment) getSupportFragmentManager().findFragmentById(R.id.date_frag_detail);
		mTable.setBorderStyle(1, 0);
		mTable.setCellTextStyle(R.drawable.cell_bg, Color.BLACK);
		// Parsed before getTableAdapter is called, since that method fills the popup grid from the
		// schedule's indices.
		shData = ScheduleData.parseScheduleData2(jData);
		mTable.setTableAdapter(getTableAdapter(shData));
        patientSelector = (RelativeLayout) this.findViewById(R.id.go_reg_patient_layout);
        patientText = (TextView) this.findViewById(R.id.go_reg_patient);
        patientSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 2 is the one onActivityResult handles for both patient modes.
				if(patient_mode==1){//进入就诊人列表
					openActivityForResult(2,makeStyle(PatientListReturnActivity.class,2,"就诊人信息列表","back","返回",null,"新增"),null);
				}else if(patient_mode==2){//进入代理就诊人列表
					openActivityForResult(2,makeStyle(ManagerPatientListForSearchActivity.class,2,"就诊人信息列表","back","返回",null,"新增"),null);
				}
			}
        });
        
	}

	public void setDepTitle(DepartmentData dep2) {

		TextView vLabel = (TextView) this.findViewById(R.id.dep_cate_name);
		if (null != vLabel) {
			String name = dep2.getName();
			if (TextUtils.isEmpty(name))
				name = "";
			vLabel.setText(name);
		}

		vLabel = (TextView) this.findViewById(R.id.cate_doc_money);
		if (null != vLabel) {
			String cost = dep2.getCost();
			// Empty, "0" and "0.0" show a placeholder; other zero spellings such as "0.00" still
			// go through the formatting branch.
			if (cost == null || "".equals(cost) || "0.0".equals(cost) || "0".equals(cost)) {
				vLabel.setText("暂无挂号费信息");
			} else {
				// The first run of digits in the label's layout text is replaced by the formatted
				// price, e.g. cost "12.5" becomes "￥12.50".
				Pattern p = Pattern.compile("\\d+");
				DecimalFormat d = new DecimalFormat("0.00");
				Double moneyD = Double.valueOf(cost);
				String money = "￥" + d.format(moneyD);
				String src = p.matcher(vLabel.getText().toString()).replaceFirst(money);
				SpannableString stroke = new SpannableString(src);
				int start = src.indexOf(money);
				// end is a length, so the spans cover start to start plus the price length.
				int end = money.length();
				stroke.setSpan(new ForegroundColorSpan(Color.RED), start, start + end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				stroke.setSpan(new RelativeSizeSpan(1.2f), start, start + end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				vLabel.setText(stroke);
			}
		}
		TextView mTvKnown = (TextView) this.findViewById(R.id.go_reg_dep_notice);
		if (mTvKnown != null) {
			mTvKnown.setMovementMethod(LinkMovementMethod.getInstance());
			String txt = "挂号前请仔细阅读《预约须知》";
			SpannableString ss = new SpannableString(txt);
			// Greys the text before 《, and the clickable span below runs from 《 to the end, so
			// only the bracketed title opens the notice screen.
			ss.setSpan(new ForegroundColorSpan(0x55000000), 0, txt.indexOf('《'), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					openActivity(makeStyle(HospitalRegisterIntroActivity.class, 0, "预约须知", "back", "返回", null, null), null);
				}
			}, txt.indexOf('《'), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvKnown.setText(ss);
		}
	}

	TableAdapter getTableAdapter(final ScheduleData sd) {
		// One dp rounded to pixels; used as padding and spacing so the translucent grid background
		// shows through as thin lines between cells.
		int pad = Math.round(PixValue.dip.valueOf(1.0f));
		final GridView popContent = new GridView(mThis);
		// Created focusable, which together with the background drawable set below lets a touch
		// outside close the popup.
		mPop = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popContent.setNumColumns(3);
		popContent.setPadding(pad, pad, pad, pad);
		popContent.setHorizontalSpacing(pad);
		popContent.setVerticalSpacing(pad);
		popContent.setCacheColorHint(0);
		popContent.setSelector(new ColorDrawable());
		popContent.setBackgroundColor(0x33000000);
		popContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only enabled positions are clickable, and isEnabled rejects null and taken
				// slots, so the cast item is always a free slot.
				mCurIndex = (ScheduleData.Index) parent.getItemAtPosition(position);
				// Redraws the table so the time and number columns pick up the new mCurIndex, then
				// closes the popup.
				mTable.invalidate(4);
				mTable.invalidate(5);
				mPop.dismiss();
			}
		});
		mPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mTable.setOnCellClickListener(new TableFragment.OnCellClickListener() {
			@Override
			public void onCellClick(View v, int row, int column) {
				// isCellEnable limits taps to column 1; the popup opens just below the table view,
				// shifted up one pixel.
				mPop.showAsDropDown(mTable.getView(), 0, -1);
			}
		});
		popContent.setAdapter(new TypedAdapter<ScheduleData.Index>(sd.getIndies()) {
			// pad the item count up to a full last row
			@Override
			public int getCount() {
				int count = super.getCount();
				int columns = popContent.getNumColumns();
				// Rounds up to a whole number of rows, e.g. 7 slots in 3 columns gives (7/3+1)*3 =
				// 9 cells.
				if (count % columns != 0) {
					count = (count / columns + 1) * columns;
				}
				return count;
			}

			@Override
			protected int getType(int position) {
				return 0;
			}

			@Override
			protected int getTypeCount() {
				return 1;
			}

			@Override
			protected View getTypedView(int position, int type, ViewGroup parent) {
				TextView textView = (TextView) RegistrationDeptTimeActivity.this.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER);
				int pad = 10;
				textView.setPadding(pad, pad, pad, pad);
				return textView;
			}

			@Override
			protected void getTypedViewValue(ViewGroup parent, View typedView, int position, int type) {
				TextView click = (TextView) typedView;
				ScheduleData.Index i = getItem(position);
				// A null item is a padding cell at the end of the list and is drawn as a blank
				// white cell.
				if (i != null) {
					click.setText(i.time);
					// Taken slots are shown in the disabled state, and isEnabled below also blocks
					// their clicks.
					click.setEnabled(!i.hasTaken);
				} else {
					click.setBackgroundColor(0xffffffff);
					click.setText(null);
				}
			}

			@Override
			public boolean isEnabled(int position) {
				ScheduleData.Index i = getItem(position);
				return (i != null && !i.hasTaken);
			}
		});
		return new TableAdapter() {
			// One data row with three columns: date, time slot and queue number.
			String title[] = { "日期", "时段", "排号" };

			@Override
			public int getColumns() {
				return title.length;
			}

			@Override
			public int getRows() {
				return 1;
			}

			@Override
			public int getRowHighlight(int row) {
				// Row -1 gets the drawer background color; data rows get none.
				return row == -1 ? getResources().getColor(R.color.mui_leftdrawer_bg) : 0;
			}

			@Override
			public int getColumnHighlight(int column) {
				return 0;
			}

			@Override
			public boolean isCellEnable(int row, int column) {
				return column == 1;
			}

			@Override
			public CharSequence getTitle(int column) {
				return column >= 0 && column < getColumns() ? title[column] : null;
			}

			@Override
			public CharSequence getValue(int row, int column) {
				CharSequence source = null;
				switch (column) {
				case 0: {
					// Drops the first five characters of the schedule date and appends the day
					// after a space; the bold span covers the text up to that first space.
					source = sd.getDate().substring(5) + ' ' + sd.getDay();
					SpannableString s = new SpannableString(source);
					s.setSpan(new StyleSpan(Typeface.BOLD), 0, source.toString().indexOf(' '), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					source = s;
					break;
				}
				case 1: {
					if (mCurIndex == null) {
						source = "选择时段";
					} else {
						source = mCurIndex.time;
					}
					break;
				}
				// The queue-number column stays empty until a slot is chosen.
				default: {
					if (mCurIndex != null) {
						source = "第" + mCurIndex.getIndex() + "号";
					}
					break;
				}
				}
				// Every non-null cell value is drawn at 80% of the normal size.
				if (source != null) {
					SpannableString e = new SpannableString(source);
					e.setSpan(new RelativeSizeSpan(0.80f), 0, source.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					source = e;
				}
				return source;
			}
		};
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg0 == 1 && arg1 == Activity.RESULT_OK && null != arg2) {
			PatientData p = (PatientData) arg2.getSerializableExtra("data");
			patientAdapter.add(p);
		}
		if (arg0 == 2 && arg1 == Activity.RESULT_OK && null != arg2) {
			if(patient_mode==1){
				PatientData p = (PatientData) arg2.getSerializableExtra("data");
				// A patient without a card number is rejected and the earlier selection, if any,
				// is kept.
				if(p.getCard()==null||"".equals(p.getCard())){//如果此患者没有病历号
					MessageUtils.showMessage(mThis, "请填写病历号后再继续操作，如无病历号，请前往医院办理");
				}else{
					mPatient = p;
					patientText.setText(p.getName());
				}
			}else if(patient_mode==2){
				PatientDataNew p = (PatientDataNew) arg2.getSerializableExtra("data");
				// Same card-number check as mode 1, against the hospital patient card field.
				if(p.getHosPatCardNo()==null||"".equals(p.getHosPatCardNo())){//如果此患者没有病历号
					MessageUtils.showMessage(mThis, "请填写病历号后再继续操作，如无病历号，请前往医院办理");
				}else{
					mPatientDataNew = p;
					patientText.setText(p.getPatientName());
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ensure_reg) {
			// Checks run in order: slot first, then the patient for the current mode.
			if (mCurIndex == null) {
				MessageUtils.showMessage(this, "请选择时段");
				return;
			}
			if(patient_mode==1){
				if (mPatient == null) {
					MessageUtils.showMessage(this, "请选择就诊人");
					return;
				}
			}else if(patient_mode==2){
				if (mPatientDataNew == null) {
					MessageUtils.showMessage(this, "请选择就诊人");
					return;
				}
				// Mode 2 copies the chosen PatientDataNew into a PatientData so that both modes
				// send the same patient JSON.
				mPatient=new PatientData();
				mPatient.setCard(mPatientDataNew.getHosPatCardNo());
				mPatient.setCardType(Integer.valueOf(mPatientDataNew.getHosPatCardType()));
				mPatient.setId(mPatientDataNew.getPatId());
				mPatient.setID(mPatientDataNew.getCardNo());
				mPatient.setName(mPatientDataNew.getPatientName());
				mPatient.setPhone(mPatientDataNew.getPhoneNo());
				mPatient.setSex(mPatientDataNew.getSex());
			}
			try {
				JSONObject jsonEntity = new JSONObject();
				JSONObject jsonExpect = new JSONObject();
				// The body is hid, an expect object holding slot index, slot time, schedule id and
				// date, and the patient JSON.
				jsonExpect.put("index", this.mCurIndex.getIndex());
				jsonExpect.put("time", this.mCurIndex.getTime());
				jsonExpect.put("id", shData.getID());
				jsonExpect.put("date", shData.getDate());
				jsonEntity.put("hid", this.hospId);
				jsonEntity.put("expect", jsonExpect);
				jsonEntity.put("patient", mPatient.toJson());
				// Builds the request URL for request id 1024 with an empty parameter object.
				String url = UrlConfig.getRequestUrl(mThis, 1024, new JSONObject());
				CloudUtils.sendPostRequest(url, jsonEntity, true, mThis, new JsonResultHandler() {
					@InjectHttpErr
					protected void onfail(ResponseEntity res) {
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}

					@InjectHttpOk
					protected void onsuccess(ResponseEntity res) {
						JSONObject json = res.getResponse();
						// cost is added before the result check, so both the payment screen and
						// the success screen receive it along with hid.
						JsonUtils.put(json,"cost",shData.getCost());
						if (res.isSuccessResult()) {
							boolean isPay = AppConfig.isPayEnabled(mThis);
							if (isPay) {
								JsonUtils.put(json, "hid", hospId);
								openActivity(makeStyle(PayActivity.class, mModuleType, "预约成功", "back", "返回", null, null), json.toString());
							} else {
								JsonUtils.put(json, "hid", hospId);
								openActivity(makeStyle(RegSuccessActivity.class, mModuleType, "预约成功", "back", "返回", null, null), json.toString());
							}
						} else {
							// On a failed result the server's msg field is shown, and the user
							// stays on this screen.
							MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
						}
					}
				});
			} catch (Exception e) {
				// Covers exceptions raised while building the JSON body or sending the request,
				// and shows a generic booking failure.
				e.printStackTrace();
				MessageUtils.showMessage(mThis, "预约失败！");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View v = findViewById(R.id.date_frag);
		// match the popup width to the table once it has been laid out
		v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// mPop is created in getTableAdapter, so it may not exist yet when the first draw
				// happens.
				if (mPop != null) {
					mPop.setWidth(v.getWidth());
				}
				// The listener removes itself, so the width is set once; returning false cancels
				// that one draw so the next frame uses the new width.
				v.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

}
