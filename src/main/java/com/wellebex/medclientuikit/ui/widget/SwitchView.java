/*
 * Builds a two-state switch from an inflated layout holding a ToggleButton and an ImageButton. A
 * tap on the image button toggles the toggle button. Every checked change, whether from a tap,
 * setToggleValue or setText, runs onCheckedChanged. That method moves and animates the image
 * button, sets the toggle's text gravity, then passes the event to an optional delegate. State is
 * read and written as 1 for checked and 0 for unchecked.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.wellebex.medclientuikit.R;
import com.wellebex.medclientuikit.utils.ToolUtils;

public class SwitchView extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {
	private ToggleButton toggleButton = null;
	private ImageButton imageButton = null;

	private SwitchViewDelegate delegate;

	public interface SwitchViewDelegate {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
	}
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates into this layout so both buttons become its children; a failure is only
			// printed and leaves the fields null, which the public setters check for.
			inflater.inflate(R.layout.widget_switch, this);

			toggleButton = (ToggleButton) findViewById(R.id.widge_switch_toggle);
			imageButton = (ImageButton) findViewById(R.id.widge_switch_toggle_button);

			// 设置 ToggleButton
			toggleButton.setOnCheckedChangeListener(this);

			imageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleButton.toggle();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButton
				.getLayoutParams();

		// When checked, the image button is aligned to the toggle's left edge and starts offset by
		// ToolUtils.dip2px(getContext(), 40) on X, sliding to its laid-out place over 200 ms;
		// unchecked mirrors this with the right edge and a negative offset.
		if (isChecked) {
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					R.id.widge_switch_toggle);
			imageButton.setLayoutParams(layoutParams);

			toggleButton.setGravity(Gravity.RIGHT | Gravity.CENTER);

			TranslateAnimation translate = new TranslateAnimation(ToolUtils.dip2px(getContext(),40), 0, 0, 0);
			translate.setDuration(200);
			imageButton.startAnimation(translate);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					R.id.widge_switch_toggle);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, -1);
			imageButton.setLayoutParams(layoutParams);

			toggleButton.setGravity(Gravity.LEFT | Gravity.CENTER);

			TranslateAnimation translate = new TranslateAnimation(ToolUtils.dip2px(getContext(),-40), 0, 0, 0);
			translate.setDuration(200);
			imageButton.startAnimation(translate);
		}
		
		// The delegate is optional and runs last, after the visual update.
		if(delegate != null){
			delegate.onCheckedChanged(buttonView, isChecked);
		}
	}

	public void setToggleText(String strOn, String strOff) {
		if (toggleButton != null) {
			toggleButton.setTextOn(strOn);
			toggleButton.setTextOff(strOff);
			toggleButton.setText(strOff);
		}
	}

	public int getToggleValue() {
		if (toggleButton != null) {
			if (toggleButton.isChecked())
				return 1;
		}
		return 0;
	}

	public void setToggleValue(int value) {
		if (toggleButton != null) {
			// Any non-zero value checks the switch; the listener runs only if the state actually
			// changes.
			toggleButton.setChecked(value != 0);
		}
	}
	
	public void setText(String text){
		// Toggles only when text is one of the two labels and differs from the shown text: with
		// labels on/off showing off, setText("on") toggles and setText("off") does nothing; text
		// must not be null.
		if (toggleButton != null && 
			(text.equals(toggleButton.getTextOn()) || text.equals(toggleButton.getTextOff())) &&
			(!text.equals(toggleButton.getText()))){
			
			toggleButton.toggle();
		}
	}
	
	public void setDelegate(SwitchViewDelegate delegate) {
		this.delegate = delegate;
	}
}
