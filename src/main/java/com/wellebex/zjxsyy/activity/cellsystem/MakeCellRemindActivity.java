/*
 * Shows a wheel for picking a number between the start and end values in the incoming data, lets
 * the user toggle vibration and ringtone reminders, and posts the chosen reminder to the server.
 * renderContentView parses the passed data into tempData, then sets up the wheel range and the
 * toggle icons. click dispatches on the tapped view, and confirm leads to AddAlert. AddAlert
 * stores the two toggle flags under queueId, sends queueId, num, n and c in a POST, and closes
 * with RESULT_OK when the result is successful. The toggle handling and the preview runnable share
 * mIsVibration, mIsListen and the single MediaPlayer mp.
 */
package com.wellebex.zjxsyy.activity.cellsystem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.io.IOException;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_makecellremind)
public class MakeCellRemindActivity extends HsBaseActivity {

	// 可选号码范围
	private int start;
	private int end;
	private MediaPlayer mp;

	// 将XML中的视图都加载进来
	@InjectAll
	Views view;

	class Views {

		private WheelView counts;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button make_cell_cancel_btn;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button make_cell_confirm_btn;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView vibration;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView listen;

	}

	private Vibrator vibrator;
	/**
	 * Vibrator reads this as a 100 ms delay, a 400 ms buzz, a 100 ms pause, then another 400 ms
	 * buzz.
	 */
	private long[] pattern = { 100, 400, 100, 400 };
	private Handler handler = new Handler();

	private Drawable nav_up;
	private Drawable nav_up2;

	private Boolean mIsVibration = false;
	private Boolean mIsListen = false;

	private JSONObject tempData;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject definedData) {

		tempData = CommonManager.parseToData(definedData);
		
		String sstart = JsonUtils.getStr(tempData, "start");
		String send = JsonUtils.getStr(tempData, "end");
		// Integer.parseInt throws NumberFormatException when start or end is missing or not
		// numeric, so setup stops before the wheel gets its adapter.
		start = Integer.parseInt(sstart);
		end = Integer.parseInt(send);

		// 添加这个滚动组件的适配器 ，这里类型是数字滚动
		view.counts.setViewAdapter(new NumericWheelAdapter(this, start, end));
		// 设置可视的总条数
		view.counts.setVisibleItems(4);
		// 注册滚轮监听事件 -- 有变化时
		view.counts.addChangingListener(new OnWheelChangedListener() {
			// 当滚动的时候
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		view.counts.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				wheel.getCurrentItem();
			}
		});

		// 获取震动器
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// 设置这两个图片的大小
		nav_up = getResources().getDrawable(R.drawable.icon_choosed_clock);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized here once and
		// then reused for every toggle.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());

		nav_up2 = getResources().getDrawable(R.drawable.icon_nochoosed_clock);
		nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(),
				nav_up2.getMinimumHeight());

		// Both toggles start with the unchosen icon to match mIsVibration and mIsListen being
		// false.
		view.vibration.setCompoundDrawables(null, null, nav_up2, null);
		view.listen.setCompoundDrawables(null, null, nav_up2, null);

	}

	private void click(View v) {

		if (v == view.vibration) {
			// 已开启震动提醒就关闭
			if (mIsVibration) {
				view.vibration.setCompoundDrawables(null, null, nav_up2, null);
				mIsVibration = false;
			} else if (!mIsVibration) { // 开启震动提醒并震动一次
				view.vibration.setCompoundDrawables(null, null, nav_up, null);
				mIsVibration = true;
				// A repeat index of -1 plays the pattern once as a sample instead of looping it.
				vibrator.vibrate(pattern, -1);
			}

			// 如果有播放就停止
			if (mp != null && mp.isPlaying()) {
				mp.stop();
			}
		}

		if (v == view.listen) {

			if (mIsListen) {
				view.listen.setCompoundDrawables(null, null, nav_up2, null);
				mIsListen = false;
			} else if (!mIsListen) { // 开启铃声提醒并试听铃声
				view.listen.setCompoundDrawables(null, null, nav_up, null);
				mIsListen = true;
				// The handler was created with the activity, so the preview runs on the main
				// thread.
				handler.post(listenRunnable);
			}
		}

		if (v == view.make_cell_confirm_btn) {
			
		
			// A range with one value is treated as nothing to choose. For example, start 5 and end
			// 5 closes the screen without a request.
			if (end > start) {
				AddAlert();
			} else {
				// 没有可选的号码，直接返回上级页面
				finish();
			}
		}

		if (v == view.make_cell_cancel_btn) {
			finish();
		}

	}

	/********************************************
	 * 添加一个关注的号码
	 ********************************************/
	private void AddAlert() {

		// 得到需要添加提醒的具体号码
		int num = view.counts.getCurrentItem() + start;

		// The wheel index is relative, so start 10 with the third item (index 2) gives 12. Only
		// positive numbers are sent; a range that starts at zero shows the prompt when its first
		// item is chosen.
		if (num > 0) {
			JSONObject jo = new JSONObject();
			try {

				String n = JsonUtils.getStr(tempData, "n");
				String c = JsonUtils.getStr(tempData, "c");
				String queueId = JsonUtils.getStr(tempData, "queueId");

				// 存储shared配置
				AppConfig.setRmdAlert(this, queueId, mIsVibration, mIsListen);

				jo.put("queueId", queueId);
				jo.put("num", num);
				jo.put("n", n);
				jo.put("c", c);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The URL is built from the same jo that becomes the POST body.
			String url = UrlConfig.getRequestUrl(mThis,
					3586, jo);

			CloudUtils.sendPostRequest(url, jo, mThis, new JsonResultHandler() {

				@InjectHttpOk
				private void onSuccess(ResponseEntity re) {

					// When the server answers but the result is not successful, its msg is shown
					// and the screen stays open so the user can retry.
					if (re.isSuccessResult()) {

						MessageUtils.showMessage(MakeCellRemindActivity.this,
								"添加成功！！！");

						// RESULT_OK tells the caller that a reminder was added.
						setResult(Activity.RESULT_OK);
						finish();

					} else {

						MessageUtils.showMessage(mThis, JsonUtils.getStr(
								re.getResponse(), "msg"));
					}
				}

				@InjectHttpErr
				private void onFailure(ResponseEntity re) {
					MessageUtils.showMessage(MakeCellRemindActivity.this,
							JsonUtils.getStr(re.getResponse(), "msg"));
				}

			});

		} else {
			MessageUtils.showMessage(mThis, "请选择你需要提醒的号码!");
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		// vibrator is null only if the screen stops before renderContentView ran. cancel ends a
		// sample pattern that is still running.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	private Runnable listenRunnable = new Runnable() {

		public void run() {

			try {
				synchronized (this) {

					// A new player is made only when none exists or the last one is no longer
					// playing, so repeated taps during a preview don't overlap.
					if (mp == null || !mp.isPlaying()) {
						mp = new MediaPlayer();

						mp.setDataSource(MakeCellRemindActivity.this,
								RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
						// prepare loads the default ringtone synchronously before playback starts.
						mp.prepare();
						mp.start();
						// The preview is cut off after 2000 ms by stopping whatever player mp
						// refers to at that moment.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								mp.stop();
							}
						}, 2000);
					}
				}

			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

}
