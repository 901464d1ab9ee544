/*
 * Lets the user edit one text field of a personal profile and hands the whole updated profile back
 * to the calling screen. renderContentView reads a JSON string under "data", takes the field type
 * from "result_type" and builds a PersonalData from "result_data", then fills the edit box with
 * that field's current value. clickRightButton writes the trimmed text back into the same field
 * and returns the record. Both methods share resultType and plData, so renderContentView must run
 * before the right button is handled.
 */
package com.wellebex.zjxsyy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.object.PersonalData;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_modify, parent = R.id.layout_main)
public class ModifyActivity extends HsBaseActivity {
	
	/**
	 * Selects the field being edited and is also used as the activity result code. For any value
	 * other than 2, 5 or 6, nothing is prefilled or changed, but the record is still returned.
	 */
	private int resultType = 0;
	private PersonalData plData = null;
	
	class Views {
		public ClearEditText modify_content_edit;
	}
	
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject rootObject) {
		// A failure anywhere in parsing is only printed. The screen stays open with whatever was
		// set before the exception.
		try {
			// "data" carries JSON encoded as a string, so it must be parsed a second time into
			// jsonData.
			String bundleData = JsonUtils.getStr(rootObject, "data");
			JSONObject jsonData = new JSONObject(bundleData);
			resultType = JsonUtils.getInt(jsonData, "result_type");
			
			JSONObject jsonPersonal = JsonUtils.getJson(jsonData, "result_data");
			plData = new PersonalData(jsonPersonal);
			
			// 2: 昵称, 5: 地址, 6: 单位
			switch (resultType) {
			case 2:
				vs.modify_content_edit.setText(plData.getNickname());
				break;
			case 5:
				vs.modify_content_edit.setText(plData.getAddress());
				break;
			case 6:
				vs.modify_content_edit.setText(plData.getCompany());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	 * 标题栏右侧按钮点击事件处理
	 * @param view
	 */
	@Override
	public void clickRightButton(View view){
		// Trimming makes input that is only whitespace count as empty.
		String strContent = vs.modify_content_edit.getText().toString().trim();
		
		if (CommonUtils.isEmptyString(strContent)) {
			MessageUtils.showMessage(ModifyActivity.this, "内容不能为空！");
			vs.modify_content_edit.requestFocus();
			return ;
		}
		
		Intent intent = new Intent();
		switch (resultType) {
		case 2:
			plData.setNickname(strContent);
			break;
		case 5:
			plData.setAddress(strContent);
			break;
		case 6:
			plData.setCompany(strContent);
			break;
		}
		// The whole record is serialised, not just the edited field.
		intent.putExtra("result_data", plData.toJson().toString());
		// The caller gets the field type as the result code, for example 5 after an address edit.
		setResult(resultType, intent);
		finish();
	}
}
