/*
 * Abstract screen on top of BaseActivity that sets up content in two steps: initView, then
 * fillData with the payload parsed from the style's "data" string. It keeps that payload so
 * onResume can call fillData again when needRefreshOnResume returns true. That refresh also runs
 * on the first resume after creation. Its startActivity override wraps every plain launch in a
 * back-button header style built from the "title", "right_icon" and "right_text" extras, which
 * buildIntent fills in.
 */
package com.wellebex.zjxsyy.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity2 extends BaseActivity {

	private JSONObject oriJson;

	protected Intent buildIntent(String title, Serializable data, String rightIcon){
		return new Intent()
			.putExtra("right_icon",rightIcon)
			.putExtra("title",title)
			.putExtra("right_text","")
			.putExtra("data",data);
	}

	@Override
	protected void clickRightButton(View v) {
		this.onRightClicked();
	}

	protected void gotoMainPage(){
		ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Takes the base activity of the topmost running task and starts it again.
		ActivityManager.RunningTaskInfo rt = mAm.getRunningTasks(1).get(0);
		ComponentName bs = rt.baseActivity;

		Intent it = new Intent();
		it.setComponent(bs);
		startActivity(it);
	}
	protected abstract void fillData(JSONObject json);

	protected abstract void initView();

	protected boolean needRefreshOnResume(){
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(needRefreshOnResume()){
			fillData(oriJson);
		}
	}

	protected void onRightClicked(){
	}

	@Override
	public final void renderContentView(Bundle bundle, JSONObject json) {
		initView();

		if (json != null) {
			try {
				// A missing "data" key, or a value that is not JSON object text, gives null.
				json = new JSONObject(json.getString("data"));
			} catch (JSONException e) {
				json= null;
			}
		}

		oriJson = json;
		fillData(json);
	}

	@Override
	public void startActivity(Intent intent) {
		this.startActivity(intent,(String) null);
	}

	public void startActivity(Intent intent,String data) {
		try {
			JSONObject json = new JSONObject(
				makeStyle(null, 0,
					intent.getStringExtra("title"),
					"back",
					"返回",
					intent.getStringExtra("right_icon"),
					intent.getStringExtra("right_text")
				)
			);

			// When data is null, the "data" key is left out, so the target's fillData receives
			// null. The Serializable "data" extra from buildIntent travels separately.
			json.put("data",data);
			intent.putExtra("json", json.toString());
			super.startActivity(intent);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
