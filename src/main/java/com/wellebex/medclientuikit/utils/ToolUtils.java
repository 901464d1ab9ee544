/*
 * Static helpers: a click debounce shared through one static timestamp, bitmap decoding,
 * dp-to-pixel conversion, and a foreground check. Two senders pack push or consultation data into
 * JSON and broadcast it, with a type code, to the action returned by ToolbarReceiver.getAction.
 */
package com.wellebex.medclientuikit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.wellebex.medclientengine.object.ConsultationDetailData;
import com.wellebex.medclientengine.object.PushData;
import com.wellebex.medclientuikit.receiver.ToolbarReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class ToolUtils {

	// 两次点击的最短有效间隔(毫秒)
	private static final long CLICK_INTERVAL = 500;

	/**
	 * Shared by every caller, so an accepted click anywhere blocks clicks elsewhere for the
	 * interval.
	 */
	private static long lastClickTime;

	/**
	 * 是否为快速的重复点击(与上次点击相隔不到500毫秒), 是则应忽略本次点击
	 */
	public static boolean isFastDoubleClick() {

		// uptimeMillis is monotonic, so changes to the wall clock do not affect the interval.
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// An interval of 0 counts as not fast. Rejected clicks do not update the timestamp, so the
		// window runs from the last accepted click: clicks at 0, 300 and 600 ms give rejected,
		// then accepted.
		if (0 < interval && interval < CLICK_INTERVAL) {

			return true;
		}

		lastClickTime = time;
		return false;
	}

	// 读取图片资源
	public static Bitmap getBitmap(Context context, int resId) {

		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	// dp转为像素
	public static int dip2px(Context context, float dpValue) {

		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 3 dp at 1.5 gives 4.5 + 0.5,
		// which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	// 本应用是否在前台运行
	public static boolean isRunningForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list can be null, which is treated as not foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {

			for (ActivityManager.RunningAppProcessInfo info : processes) {

				// The first process named after the package decides the result, and only
				// IMPORTANCE_FOREGROUND counts.
				if (info.processName.equals(context.getPackageName())) {

					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}

		return false;
	}

	/**
	 * 通知toolbar: 未读消息数 {"count":n,"pushdata":[...]}
	 */
	public static void sendMessageBroadcast(Context context, int count, ArrayList<PushData> listData) {

		try {
			JSONObject json = new JSONObject();
			json.put("count", count);

			// With a null list, the JSON carries only "count".
			if (listData != null) {

				JSONArray array = new JSONArray();
				for (PushData data : listData) {

					array.put(data.toJson());
				}
				json.put("pushdata", array);
			}

			sendToolbarBroadcast(context, ConstantUtils.TOOLBAR_MESSAGE, json);

		} catch (JSONException e) {

			// On a JSON error the trace is printed and no broadcast is sent.
			e.printStackTrace();
		}
	}

	/**
	 * 通知toolbar: 新的咨询回复 {"count":n,"consultationdata":[...]}
	 */
	public static void sendConsultationBroadcast(Context context, ArrayList<ConsultationDetailData> listData) {

		try {
			JSONArray array = new JSONArray();
			// listData is iterated directly and must not be null, and "count" is its size.
			for (ConsultationDetailData data : listData) {

				array.put(data.toJson());
			}

			JSONObject json = new JSONObject();
			json.put("count", listData.size());
			json.put("consultationdata", array);

			sendToolbarBroadcast(context, ConstantUtils.TOOLBAR_CONSULTATION, json);

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	// 发给ToolbarReceiver的广播
	private static void sendToolbarBroadcast(Context context, int type, JSONObject json) {

		// The receiver gets the type as an int extra and the payload as a JSON string it has to
		// parse.
		Intent intent = new Intent(ToolbarReceiver.getAction(context));
		intent.putExtra(ConstantUtils.KEY_TOOLBAR_TYPE, type);
		intent.putExtra(ConstantUtils.KEY_DATA, json.toString());
		context.sendBroadcast(intent);
	}
}
