/*
 * Handles the alert broadcast. It forwards the JSON "content" extra to the floating-window
 * service, then reads the payload's "queueId" and looks up that queue's reminder settings. If
 * settings are stored, it vibrates and/or plays the default ringtone. The settings are themselves
 * JSON with boolean "vibrate" and "ring" keys. Every ringtone playback started by one receiver
 * instance goes through the same MediaPlayer field.
 */
package com.wellebex.zjxsyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Vibrator;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.bribera.JsonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertReceiver extends BroadcastReceiver {
	MediaPlayer mp = new MediaPlayer();
	@Override
	public void onReceive(final Context context, final Intent intent) {
		String online = context.getString(R.string.alert_broadcast);
		// Only the action named by the alert_broadcast string resource is handled; any other
		// action is ignored.
		if(intent.getAction().equals(online)){
			String content = intent.getExtras().getString("content");
			Intent myIntent = new Intent(); 
			myIntent.setAction("com.wellebex.zjxsyy.FxService");
			myIntent.putExtra("content", content);
			// Setting the package limits the action-based intent to components inside this app.
			myIntent.setPackage(context.getPackageName());
			context.startService(myIntent);
			
			// If either JSON string fails to parse, vibration and ringtone are skipped, but the
			// service has already been started with the content.
			try {
				JSONObject jo = new JSONObject(content);
				String queueId = JsonUtils.getStr(jo, "queueId");
				String ring = AppConfig.getRmdAlert(context, queueId);
				// An empty settings string means no reminder was set up for this queue, so there
				// is neither vibration nor sound.
				if(!ring.isEmpty()){
					JSONObject jsonObject = new JSONObject(ring);
					boolean vibrate  = JsonUtils.getBoolean(jsonObject, "vibrate");
					boolean ring2  = JsonUtils.getBoolean(jsonObject, "ring");
					if (vibrate){
						// The values are milliseconds, alternating off and on: wait 100, vibrate
						// 400, wait 100, vibrate 400. The repeat index -1 plays the pattern once.
						long pattern[] = { 100, 400, 100, 400 };   // 停止 开启 停止 开启
						 Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
						 vb.vibrate(pattern,-1);
					}
					if(ring2){
						Handler handler = new Handler();
					    handler.post(new Runnable() {
					        @Override
					        public void run() {
					        	try {
					        		synchronized (this) {
					        			
					        			mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
					        			mp.prepare();
					        			mp.start();
					        			Handler handler = new Handler();
					        			// The ringtone is stopped 4000 ms after it starts, so each
					        			// alert rings for about four seconds.
					        			handler.postDelayed(new Runnable() {
					        				
					        				@Override
					        				public void run() {
					        					mp.stop();
					        				}
					        			},4000);
					        		}
					        	} catch (IllegalArgumentException e) {
					        		e.printStackTrace();
					        	} catch (SecurityException e) {
					        		e.printStackTrace();
					        	} catch (IllegalStateException e) {
					        		e.printStackTrace();
					        	} catch (IOException e) {
					        		e.printStackTrace();
					        	}
					        	catch (Exception e){
					        		e.printStackTrace();
					        	}
					        }
					    });
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
