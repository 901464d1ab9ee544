/*
 * Dialog for switching sex. A radio group is preselected from PersonalData parsed from the given
 * JSON. Actual changes reach callers only through the listener passed to setOnSexChangeListener.
 * The cancel button just dismisses.
 */
package com.wellebex.zjxsyy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.wellebex.medclientengine.object.PersonalData;
import com.wellebex.zjxsyy.R;

import org.json.JSONObject;

/** 
 *	Depict:性别变更对话框
 */
public class SexDialog extends Dialog {
	
	/**性别切换的RadioGroup**/
	private RadioGroup groupSex;
	/**关闭或取消按钮**/
	private Button btnCancel;
	
	public SexDialog(Context context, JSONObject content) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_sex_switch);
		
		groupSex = (RadioGroup) findViewById(R.id.dialog_sex_sex_group);
		btnCancel = (Button) findViewById(R.id.dialog_sex_cancel_button);
		PersonalData plData = new PersonalData(content);
		// Sex 0 selects the woman button, and any other value selects the man button. This happens
		// before a listener can be registered, so the preselection fires no change event.
		if(plData.getSex()==0){
			groupSex.check(R.id.dialog_sex_woman_button);
		}else{
			groupSex.check(R.id.dialog_sex_man_button);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SexDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * 注册性别变换事件
	 * 
	 */
	public void setOnSexChangeListener(RadioGroup.OnCheckedChangeListener listener){
		// A null listener is ignored, which leaves any previously set listener in place.
		if(groupSex!=null&&listener!=null){
			groupSex.setOnCheckedChangeListener(listener);
		}
	}
	
}
