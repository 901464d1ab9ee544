/*
 * Shows one doctor's profile from the launch data and requests that doctor's schedule.
 * renderContentView builds docData, fills each text view whose value is non-null, and flags the
 * avatar when expert is non-zero before loading its image. It then calls Request, which sends the
 * doctor's depId and id with request code 776. getTableAdapter lays a ScheduleData list out as a
 * three-column table of release day, morning and afternoon, two entries per row.
 */
package com.wellebex.zjxsyy.activity.register;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.constants.ScheduleConstants;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.TableAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.FlagImageView;
import com.wellebex.zjxsyy.fragment.TableFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.ImageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.reg_doctor_activity)
public class RegDoctorActivity extends HsBaseActivity {

	/**
	 * Set in renderContentView and read by Request, so Request must run after it.
	 */
	DoctorData docData;
	
	class Views {
		TextView cate_name;
		FlagImageView avatar;
		TextView cate_doc_name;
		TextView cate_doc_skill;
		TextView hos_name;
	}
	@InjectAll
	Views vs;
	
	
	protected TableFragment mTable;//表格控件
	
	
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject response) {
		JSONObject date = CommonManager.parseToData(response);
		docData = new DoctorData(date);
		String docName = docData.getName();
		if (docName != null) {
			vs.cate_name.setText(docName);
		}
		String docTitle = docData.getTitle();
		if (docTitle != null) {
			vs.cate_doc_name.setText(docTitle);
		}
		String docDepName = docData.getDepName();
		if (docDepName != null) {
			vs.hos_name.setText(docDepName);
		}
		String good_At = docData.getGoogAt();
		if (good_At != null) {
			vs.cate_doc_skill.setText("擅长:"+good_At);
		}
		if (vs.avatar != null) {
			vs.avatar.setFlag(docData.getExpert() == 0 ? false : true);
			ImageUtils.loadDocImage(mThis, docData.getImage(), 5, vs.avatar);
		}
		Request();
	}
	
	
	
	TableAdapter getTableAdapter(final List<ScheduleData> data) {
		return new TableAdapter() {
			String[] title = { "放号日", "上午", "下午" };

			@Override
			public int getRows() {
				// Two list entries make one row, so 14 entries give 7 rows; an odd final entry is
				// never shown.
				return data.size() / 2;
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
			public int getRowHighlight(int row) {
				return row == -1 ? getResources().getColor(R.color.white_bg) : 0;
			}

			@Override
			public int getColumnHighlight(int column) {
				return column == 0 ? getResources().getColor(R.color.white_bg) : 0;
			}

			@Override
			public boolean isCellEnable(int row, int column) {
				// column / 2 maps columns 0 and 1 to the row's first entry and column 2 to its
				// second, so row 3, column 2 reads index 7. Column 0 is never enabled, and a shift
				// cell is enabled only when its entry's state is 1.
				ScheduleData sd = data.get(row * 2 + column / 2);
				return column > 0 && sd != null && sd.getState() == 1;
			}

			@Override
			public CharSequence getValue(int row, int column) {
				int location = row * 2 + column / 2;
				ScheduleData d = data.get(location);
				CharSequence ret = null;
				// A missing entry leaves a morning or afternoon cell empty. The date column still
				// needs a date, so it goes on to the switch.
				if (d == null && column != 0) {
					return null;
				}
				switch (column) {
				case 0:
					if (d == null) {
						// When the row's first entry is missing, the date comes from the second
						// entry at location + 1.
						d = data.get(location + 1);
					}
					// Drops the first five characters of the date and appends the day after a
					// space. The bold span then covers everything before that first space, which
					// is the shortened date.
					ret = new StringBuilder(d.getDate().substring(5)).append(' ').append(d.getDay()).toString();
					SpannableString s = new SpannableString(ret);
					s.setSpan(new StyleSpan(Typeface.BOLD), 0, ret.toString().indexOf(' '), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ret = s;
					break;
				case 1:
					// An entry fills a shift column only when its shift matches: 1 for column 1
					// and 2 for column 2. Its own description wins, and an empty one falls back to
					// the text for its state.
					if (d.getShift() == 1) {
						ret = d.getDesc();
						if (TextUtils.isEmpty(ret)) {
							ret = ScheduleConstants.getStateDesc(d.getState());
						}
					}
					break;
				case 2:
					if (d.getShift() == 2) {
						ret = d.getDesc();
						if (TextUtils.isEmpty(ret)) {
							ret = ScheduleConstants.getStateDesc(d.getState());
						}
					}
					break;
				}
				if (!TextUtils.isEmpty(ret)) {
					SpannableString e = new SpannableString(ret);
					// Every non-empty cell, the bold date included, is drawn at 80% size. Wrapping
					// ret in a new SpannableString keeps the spans it already carries.
					e.setSpan(new RelativeSizeSpan(0.8f), 0, ret.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ret = e;
				}
				return ret;
			}
		};
	}
	
	
	private void Request(){
		String depId = docData.getDepId();
		String docId = docData.getID();
		JSONObject urlParam = new JSONObject();
		try {
			urlParam.put("depId", depId);
			urlParam.put("id", docId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqUrl = UrlConfig.getRequestUrl(mThis, 776,urlParam);
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler(){
			@InjectHttpOk
			private void success(ResponseEntity entity){
				System.out.println(entity);
				entity.isSuccessResult();
			}
			@InjectHttpErr
			private void fail(ResponseEntity entity){
				Toast.makeText(RegDoctorActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
			}
		});
	}
}
