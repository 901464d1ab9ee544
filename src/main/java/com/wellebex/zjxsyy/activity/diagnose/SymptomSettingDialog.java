/*
 * Dialog that lets the user pick one of two sex buttons and type an age, then reports both to an
 * OnSymptomSettingListener. The constructor inflates the layout, fills the age box and button
 * highlight from the given values, and wires all four buttons. The male and female buttons only
 * change mSex and redraw the highlight. Nothing reaches the listener until OK passes the age
 * check, and Cancel closes the dialog without calling it.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.listener.OnSymptomSettingListener;
import com.wellebex.zjxsyy.R;

/***
 * 症状检索 设置dialog
 *
 */
public class SymptomSettingDialog extends Dialog {
	private Context mContext;
	private Button btnMale,btnFemale,btnCancel,btnOk;

	private OnSymptomSettingListener mListener;
	/**
	 * Set to 1 or 2 by the buttons. The constructor's value is kept as given until one of them is
	 * pressed.
	 */
	private int mSex;
	private int mAge;
	private EditText editAge;


	public SymptomSettingDialog(Context context, final int age, int sex, OnSymptomSettingListener listener) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_symptom_setting);
		
		editAge = (EditText) findViewById(R.id.symptom_setting_age_edit);
		btnMale = (Button) findViewById(R.id.symptom_setting_male_button);
		btnFemale = (Button) findViewById(R.id.symptom_setting_female_button);
		btnOk = (Button) findViewById(R.id.symptom_setting_ok_button);
		btnCancel = (Button) findViewById(R.id.symptom_setting_cancel_button);

		mContext = context;
		mListener = listener;
		mAge = age;
		mSex = sex;

		// Shows the caller's age even if it lies outside the accepted range; it is checked only on
		// OK.
		editAge.setText(String.valueOf(mAge));
		sexChange();

		btnMale.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				mSex = 1;
				sexChange();
			}
		});
		btnFemale.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				mSex = 2;
				sexChange();
			}
		});
		btnOk.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				int tmpAge;
				try {
					// Leading or trailing spaces also make Integer.valueOf throw, so " 30" falls
					// back to -1.
					tmpAge = Integer.valueOf(editAge.getText().toString());
				} catch (NumberFormatException e) {
					// empty or non-numeric input counts as an invalid age
					tmpAge = -1;
				}
				// Accepted ages run from 18 to 150 inclusive. For example, 17 or the -1 fallback
				// shows the prompt and keeps the dialog open for correction.
				if (tmpAge > 150 || tmpAge < 18) {

					MessageUtils.showMessage(mContext,"请输入正确的年龄");
				}else{
					// mAge changes only on a valid OK, so a rejected entry leaves the earlier
					// value in place.
					mAge = tmpAge;
					// A null listener is allowed; the dialog then just closes.
					if (mListener != null) {
						mListener.clickOkButton(mAge, mSex);
					}
					dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Copies mSex into the selected state of the two buttons, so exactly one is highlighted. Any
	 * value other than 2, including 0, highlights the male button.
	 */
	private void sexChange() {
		if (mSex == 2) {
			btnMale.setSelected(false);
			btnFemale.setSelected(true);
		}else{
			btnMale.setSelected(true);
			btnFemale.setSelected(false);
		}
	}


}
