/*
 * Shows three entry rows (hospital news, my messages, my consultations), each with a badge. Taps
 * open the matching screen; the message and consultation rows send signed-out users to the sign-in
 * screen first. onResume refreshes the message and news badges and registers the toolbar receiver,
 * and onPause unregisters it. Consultation and message counts arrive as JSON strings through the
 * two listener interfaces and are turned into badges.
 */
package com.wellebex.zjxsyy.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientuikit.listener.IConsultationListener;
import com.wellebex.medclientuikit.listener.IMessageListener;
import com.wellebex.medclientuikit.receiver.ToolbarReceiver;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.consulation.MyConsultationListActivity;
import com.wellebex.zjxsyy.activity.media.MediaArticleList;
import com.wellebex.zjxsyy.activity.user.UserSigninActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.DBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value =R.layout.activity_dynamicmessage)
public class DynamicMessageActivity extends HsBaseActivity implements IMessageListener,IConsultationListener {
	
	/**
	 * Registered in onResume and unregistered in onPause, so it is live only while the screen is
	 * in the foreground.
	 */
	private ToolbarReceiver mReceiver = new ToolbarReceiver();
	
	@InjectAll
	Views vs;
	
	class Views {
		public View    dynamicmessage_mymessage;
		public View    dynamicmessage_myconsultation;
		public View    dynamicmessage_hospitalnews;
		public View    dynamicmessage_mymessage_badge;
		public View    dynamicmessage_myconsultation_badge;
		public View    dynamicmessage_hospitalnews_badge;
		public TextView    dynamicmessage_mymessage_badge_number;
		public TextView    dynamicmessage_myconsultation_badge_number;
		public TextView    dynamicmessage_hospitalnews_badge_number;
	}
	
	@Override
	public void renderContentView(Bundle savedInstanceState, org.json.JSONObject json) {
		vs.dynamicmessage_hospitalnews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Repeated fast taps are ignored through ToolUtils.isFastDoubleClick.
				if(!ToolUtils.isFastDoubleClick()){
					JSONObject jsonData = new JSONObject();
					try {
						// The article list gets its settings as a JSON string; any failure
						// building or opening it is silently dropped.
						jsonData.put("media_name", 16);
						openActivity(makeStyle(MediaArticleList.class, 0, "医院动态",
								"back", "返回", null, null),
								jsonData.toString());
					} catch (Exception e) {}
				}
			}
		});
		vs.dynamicmessage_mymessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!ToolUtils.isFastDoubleClick()){
					HashMap<String, String> intentExtrasMap = new HashMap<String, String>();
					// The same extras go to the sign-in screen or to StartActivity, whichever is
					// opened.
					intentExtrasMap.put("SelectFragment", "HMC_MESSAGE");
					
					if(!UserManager.isSignin(DynamicMessageActivity.this))
					{
						try {
							openActivity(makeStyle(UserSigninActivity.class, mModuleType, "登录",
									"back", "返回", null, null),
									null,
									intentExtrasMap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						openActivity(makeStyle(StartActivity.class, 0, "我的消息",
								"back", "返回", null, null),
								null,
								intentExtrasMap);
					}
				}					
			}
		});
		vs.dynamicmessage_myconsultation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(!ToolUtils.isFastDoubleClick()){
					// Signed-out users get the sign-in screen instead of the consultation list.
					if(!UserManager.isSignin(DynamicMessageActivity.this))
					{
						try {
							openActivity(makeStyle(UserSigninActivity.class, mModuleType, "登录",
									"back", "返回", null, null),
									null,
									null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						openActivity(makeStyle(MyConsultationListActivity.class, 0, "我的咨询",
								"back", "返回", null, null),
								null);
					}
				}		
			}
		});
		
		// When consultation is disabled the row is hidden, and its badge with it.
		if(!AppConfig.isConsultationEnabled(this)){
			vs.dynamicmessage_myconsultation.setVisibility(View.GONE);
		}			
	}
	
	@Override
    protected void onPause() {
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// would throw.
		unregisterReceiver(mReceiver);
        MobclickAgent.onPause( this );
		super.onPause();
	}
	@Override
    protected void onResume() {
		// The unread push count is read only when signed in; otherwise 0, which hides the badge.
		int num = UserManager.isSignin(this) ? DBManager.getInstance().getMsgPushNoReadCount(this) : 0;
		updateMessageBadge(num);
		// Any positive value marks news as new.
		int newsCount = AppConfig.getHosDynamicIsNew(this.mThis);
		updateHospitalDynamic(newsCount);
		// 注册活动Receiver
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(ToolbarReceiver.getAction(this));
    	registerReceiver(this.mReceiver, filter);
		MobclickAgent.onResume( this );
		super.onResume();
	}
	@Override
	public void updateConsultationInfo(String jsonString) {
		try{
			JSONObject jsonObject = new JSONObject(jsonString);
			if(jsonObject != null)
			{
				// The count drives the badge; 0 or less hides it, and malformed JSON is printed
				// and leaves the badge as it was.
				int count = JsonUtils.getInt(jsonObject, "count");
				
				updateConsultationBadge(count);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void updateConsultationBadge(int nMessages) {
		if(nMessages>0){
			vs.dynamicmessage_myconsultation_badge.setVisibility(View.VISIBLE);
			vs.dynamicmessage_myconsultation_badge_number.setText(String.valueOf(nMessages));
		} else {
			vs.dynamicmessage_myconsultation_badge.setVisibility(View.GONE);
		}
	}
	
	public void updateHospitalDynamic(int isNew) {
		if(isNew > 0){
			vs.dynamicmessage_hospitalnews_badge.setVisibility(View.VISIBLE);
			// Shows the word " New " instead of a number.
			vs.dynamicmessage_hospitalnews_badge_number.setText(String.valueOf(" New "));
		} else {
			vs.dynamicmessage_hospitalnews_badge.setVisibility(View.GONE);
		}
	}
	
	public void updateMessageBadge(int nMessages) {
		if(nMessages>0){
			vs.dynamicmessage_mymessage_badge.setVisibility(View.VISIBLE);
			vs.dynamicmessage_mymessage_badge_number.setText(String.valueOf(nMessages));
		} else {
			vs.dynamicmessage_mymessage_badge.setVisibility(View.GONE);
		}
	}
	@Override
	public void updateMessageInfo(String jsonString) {
		try{
			JSONObject jsonObject = new JSONObject(jsonString);
			if(jsonObject != null)
			{
				int count = JsonUtils.getInt(jsonObject, "count");
				updateMessageBadge(count);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
