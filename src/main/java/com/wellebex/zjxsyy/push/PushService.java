/*
 * Keeps a long-lived push connection to a server. Whenever it is told that new messages exist, it
 * pulls them over HTTP, acknowledges them, stores them and alerts the user. Connectivity
 * broadcasts, socket session callbacks and start commands all post messages to a ServiceHandler,
 * which runs connect attempts and data pulls one at a time on its looper. The volatile
 * mIsSessionAlive flag, set by the session callbacks, gates every connect attempt. onStartCommand
 * creates the handler and client objects, so callbacks that post to mHandler rely on it having run
 * first.
 */
package com.wellebex.zjxsyy.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.med.push.client.SSLClient;
import com.wellebex.med.push.client.SSLClientHandler;
import com.wellebex.med.push.po.PushInfoVo;
import com.wellebex.med.push.po.PushRegister;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.ConsultationDetailData;
import com.wellebex.medclientengine.object.PushData;
import com.wellebex.medclientuikit.receiver.NetworkStateReceiver;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.StartActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.manager.ConsultationDBManager;
import com.wellebex.zjxsyy.manager.DBManager;
import com.wellebex.zjxsyy.manager.NetworkManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service implements SSLClientHandler.ISessionListener,
        NetworkStateReceiver.INetworkStateListener {

    static final String LOG_TAG = "HS_Hostital_" + PushService.class.getSimpleName();
    private NetworkStateReceiver mNetworkStateReceiver;
    /**
     * Wait applied to start requests once the first two immediate attempts are used: 30 * 1000 =
     * 30000 ms.
     */
    private static final int RETRY_START_PUSH_CLIENT_DELAYED = 30 * 1000; //ms
    private PushRegister mPushRegister = null;
    private SSLClientHandler mPushClientHandler = null;
    private String mPushClientHost = null;
    private ServiceHandler mHandler;
    
    /**
     * Static, so shared by every instance in the process. startPushClient increments it on each
     * call, even when it then does nothing, and nothing shown resets it. In ServiceHandler, counts
     * 0 and 1 start at once, and from 2 on each start request is delayed.
     */
    private static int startPushCount = 0;

    /**
     * Fixed port; nothing shown changes it.
     */
    private int mPushClientPort = 7000;
    /**
     * Volatile because it is also read on the connect thread started in startPushClient, not only
     * on the handler's thread.
     */
    private volatile boolean mIsSessionAlive = false;
    public static final String PUSH_HOST = "push_host";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }

    /**
     * Fetches pending messages for the signed-in user, sorts them by task type, acknowledges them,
     * saves them and reports them to listener, which may be null. With no user signed in it only
     * logs, and the listener is never called.
     */
    public static void requestPushData(final Context context , final IPushDataResultListener listener) {
        LogUtils.logInfo(LOG_TAG,"requestPushData...");
        if(UserManager.isSignin(context)) {
            String url = UrlConfig.getRequestUrl(context, 0, new JSONObject());
            // The handler's annotated methods receive the response: success on an OK reply, fail
            // on an HTTP error.
            com.android.pc.utilsplus.CloudUtils.sendGetRequest(url, context, new JsonResultHandler() {
                
                @InjectHttpOk
                protected void success(ResponseEntity re) {
                    JSONObject json = re.getResponse();
                    try {
                    	LogUtils.logInfo(LOG_TAG,"requestPushData successfully!Json=" + (json != null ? json.toString() : "null"));
                        // 处理消息
                        JSONObject reJson = new JSONObject();
                        reJson.put("usId", UserManager.getUserId(context));
                        
                        JSONArray idArray = new JSONArray();
                        JSONArray pushArray = JsonUtils.getJsonArray(json, "content");
                        
                        ArrayList<PushData> listData = new ArrayList<PushData>();
                        ArrayList<ConsultationDetailData> consultationListData = new ArrayList<ConsultationDetailData>();
                        
                        PushData pushData = null;
                        ConsultationDetailData consultationData = null;
                        JSONObject pushJson = null;
                        LogUtils.logInfo(LOG_TAG,"requestPushData successfully!PushData count = " + 
                        (pushArray != null ? pushArray.length() : 0));
                        // A missing "content" array leaves pushArray null, so this loop throws and
                        // control lands in the catch, which reports no new data.
                        for(int i=0; i<pushArray.length(); i++) {
                            pushJson = (JSONObject) pushArray.opt(i);
                    
                            int taskType = JsonUtils.getInt(pushJson, "taskType");
                            // Task type 3 becomes consultation data. Type 4 becomes push data and
                            // also sends an alert broadcast with its content. Any other type
                            // becomes plain push data.
                            if (taskType == 3){
                                consultationData = new ConsultationDetailData(pushJson, true, 1);
                                consultationListData.add(consultationData);
                            }else if (taskType == 4){
                                pushData = new PushData(pushJson);
                                listData.add(pushData);

                                if(pushData!=null){
                                    String content=pushData.getContent();
                                    CloudUtils.sendAlertBroadcast(context,content);
                                }

                            }else {
                                pushData = new PushData(pushJson);

                                listData.add(pushData);
                            }
                            
                            JSONObject idJson = new JSONObject();
                            idJson.put("termId", JsonUtils.getStr(pushJson, "psTempId"));
                            
                            idArray.put(idJson);
                        }
                        // The acknowledgement is posted, then both lists are stored, then the
                        // listener is told. An exception at any step jumps to the catch, so steps
                        // already done stay done while the listener hears onNoNewPushData.
                        reJson.put("items", idArray);
                     // 提交接收结果
                        UserManager.postPushData(context, reJson);
                        
                        // 存入数据库
                        DBManager.getInstance().addPush(context, listData);
                        ConsultationDBManager.getInstance().addData(context, consultationListData);
                        
                        // 发送消息至前台界面
                        if(listener != null) {
                            // Both lists may be empty here, for example when "content" is an empty
                            // array.
                            listener.onPushDataReceived(listData, consultationListData);
                        }
                    } catch(Exception e) {
                    	LogUtils.logError(LOG_TAG,"requestPushData, exception:" + e.getLocalizedMessage());
                        if(listener != null) {
                            listener.onNoNewPushData();
                        }
                    }
                }
                
                @InjectHttpErr
                protected void fail(ResponseEntity re) {
                    JSONObject json = re.getResponse();
                    
                    LogUtils.logInfo(LOG_TAG,"requestPushData failed!");
                    if(json != null) {
                    	LogUtils.logError(LOG_TAG,"requestPushData, onFailure:" + json.toString());
                    }
                    
                    // An HTTP error is reported the same way as an exception in success, so
                    // listeners cannot tell them apart.
                    if(listener != null) {
                        listener.onNoNewPushData();
                    }
                }
            });
        } else {
            LogUtils.logInfo(LOG_TAG,"requestPushData...No Signin");
        }
    }

    /**
     * Posts one notification, and only for a non-empty list. Its text is the first item's title,
     * and tapping it opens StartActivity on the message fragment with a header description in the
     * "json" extra.
     */
    static void notifyPushData(Context context, NotificationManager notifyMgr, ArrayList<PushData> listData) {
        if(listData.size() > 0) {
            Intent intent = new Intent(context, StartActivity.class);
            intent.putExtra("SelectFragment", "HMC_MESSAGE");
            JSONObject json = new JSONObject();
            
            try {
                // If building the header JSON fails, the intent goes without the "json" extra, but
                // the notification is still posted.
                CommonUtils.makeHeaderStyle(0, "动态消息", null, "back", "返回", null, null, json);
                intent.putExtra("json", json.toString());
            } catch(JSONException e) {
            	LogUtils.logInfo(LOG_TAG,"notifyPushData, exception:" + e.getLocalizedMessage());
                
                e.printStackTrace();
            }
            
            // The app_name id serves as both request code and notification id, so each new batch
            // replaces the previous notification. FLAG_UPDATE_CURRENT writes the new extras into
            // the existing PendingIntent.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                    R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification mNotification = new NotificationCompat.Builder(context)
                    .setContentTitle("您有新的消息")
                    .setContentText(listData.get(0).getTitle())
                    .setContentIntent(mPendingIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setTicker(context.getText(R.string.app_name))
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                    .setLights(Color.GREEN, 500, 1000).setAutoCancel(true).getNotification();
            
            // Adds the lights flag on top of the builder's defaults so the green pattern, 500 ms
            // on and 1000 ms off, is shown.
            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            if(notifyMgr != null) {
                notifyMgr.notify(R.string.app_name, mNotification);
            }
        }
    }

    @Override
    public void onCreate() {
        
        // 监测网路状态
        mNetworkStateReceiver = new NetworkStateReceiver();
        // Registers for connectivity changes so network events can start or cancel connect
        // attempts; the receiver is unregistered in onDestroy.
        mNetworkStateReceiver.setNetworkStateListener(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, mFilter);
        
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The host comes from the start intent's extras; when a later intent lacks it, the host
        // from an earlier start is kept.
        if(intent != null) {
            Bundle mBundle = intent.getExtras();
            if(mBundle != null) {
                String pushHost = (String) mBundle.get(PUSH_HOST);
                if(pushHost != null) {
                    mPushClientHost = new String(pushHost);
                }
            }
        }
        
        // A null host is only logged; startup continues and the connect attempt receives the null
        // host.
        if(mPushClientHost == null) {
        	LogUtils.logError(LOG_TAG,"onStartCommand: Host is null!");
        }
        
        // 注册PushClient的响应接口
        mHandler = new ServiceHandler(this);
        mPushRegister = new PushRegister();
        mPushClientHandler = new SSLClientHandler(0, mPushRegister);
        mPushClientHandler.setSessionListener(this);
        
        // 开启Push观察者
        mHandler.sendEmptyMessage(ServiceHandler.MSG_START_PUSH_CLIENT);
        
        // START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
        // killed, so the host extra is available again after a restart.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The client is a process-wide instance, so its connection is closed explicitly when the
        // service ends.
        SSLClient.getInstance(getApplicationContext()).disconnect();
        if(mNetworkStateReceiver != null) {
            unregisterReceiver(mNetworkStateReceiver);
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        
        return super.onUnbind(intent);
    }

    /**
     * Runs on the handler's thread and does nothing unless no session is alive, the network is up
     * and a user is signed in.
     */
    private void startPushClient() {
    	startPushCount++;
        LogUtils.logInfo(LOG_TAG,"startPushClient: Is session alive? " + mIsSessionAlive);
        
    	if(!mIsSessionAlive) {
    	    boolean isNetworkAvailable = NetworkManager.checkConnected(this);
    	    boolean isSignIn = UserManager.isSignin(this);
    	    LogUtils.logInfo(LOG_TAG,"startPushClient, network:" + isNetworkAvailable);
    	    LogUtils.logInfo(LOG_TAG,"startPushClient, signin:" + isSignIn);
    	    if (isNetworkAvailable && isSignIn) {
        		// A pull is queued first so messages already waiting on the server are fetched
        		// even before the socket connects.
        		mHandler.sendEmptyMessage(ServiceHandler.MSG_PULL_DATA);
        		
        		String userID = UserManager.getUserId(this);
        	    String hospitalID = AppConfig.getHospitalID(this);
        	    // The register given to the client handler in onStartCommand is updated here with
        	    // the current user and hospital IDs before the connection is opened.
        	    mPushRegister.setUserId(userID);
                mPushRegister.setHospitalId(hospitalID);
                
                LogUtils.logInfo(LOG_TAG,"startPushClient, UserID= " + userID
                + ",HospitalID=" + hospitalID
                + "host:" 
                + mPushClientHost
                + "port:"
                + mPushClientPort);
                
                SSLClient.getInstance(getApplicationContext()).setHandler(mPushClientHandler);
                // Connecting runs on a new thread so the handler's thread is not blocked by the
                // network. The flag is checked again there because a session may have opened
                // meanwhile. A failed connect is only logged; retries come from later
                // session-closed or network-connected events.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        	if(!mIsSessionAlive) {
                        	    try {
                                    SSLClient.getInstance(getApplicationContext()).connect(mPushClientHost,
                                            mPushClientPort);
                                } catch(Exception e) {
                                	LogUtils.logInfo(LOG_TAG,"startPushClient, client.connect exception:" + e.getLocalizedMessage());

                                }
                        	}
                        
                    }
                }).start();
                
    	    }
    	}
	}
    
    /**
     * Static with a weak reference so queued messages do not keep the service alive; once the
     * service is collected, each message is dropped with a log line.
     */
    static class ServiceHandler extends Handler {
        
        public static final int MSG_PULL_DATA = 256;
        public static final int MSG_START_PUSH_CLIENT = 257;
        public static final int MSG_DELAY_START_PUSH_CLIENT = 258;
        
        WeakReference<PushService> mPushService;
        
        public ServiceHandler(PushService pushService) {
            mPushService = new WeakReference<PushService>(pushService);
        }
        
        @Override
        public void handleMessage(Message msg) {
            final PushService pushService = mPushService.get();
            if(pushService == null) {
            	LogUtils.logError(LOG_TAG,"handleMessage, service == null");
                
                return;
            }
            switch(msg.what) {
                case MSG_PULL_DATA:
                    // Removing queued pull requests collapses a burst of triggers into this one
                    // request.
                    removeMessages(MSG_PULL_DATA);
                    
                    requestPushData(pushService.getApplicationContext(), new IPushDataResultListener() {
                        
                        @Override
                        public void onPushDataReceived(ArrayList<PushData> listData, ArrayList<ConsultationDetailData> consultationListData) {
                        	LogUtils.logInfo(LOG_TAG,"MSG_PULL_DATA::onPushDataReceived!, pushData count = "
                                    + (listData != null ? listData.size() : 0));
                        	LogUtils.logInfo(LOG_TAG,"MSG_PULL_DATA::onPushDataReceived!, consultationData count = "
                                    + (consultationListData != null ? consultationListData.size() : 0));
                            final Context context = pushService.getApplicationContext();
                            // Regular push data wins: consultation data is looked at only when the
                            // push list is empty. In the foreground, a broadcast carrying the
                            // unread count from the database is sent; otherwise a notification is
                            // posted.
                            if(listData.size() > 0) {
                                //发出通知
                                if(ToolUtils.isRunningForeground(context)) {
                                    int count = DBManager.getInstance().getMsgPushNoReadCount(context);
                                    ToolUtils.sendMessageBroadcast(context, count, listData);
                                    LogUtils.logInfo(LOG_TAG,"MSG_PULL_DATA::onPushDataReceived::" +
                                    		"ToolUtils.sendMessageBroadcast, no-read-count=" + count);
                                    
                                } else {
                                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    notifyPushData(context, nMgr, listData);
                                    LogUtils.logInfo(LOG_TAG,"MSG_PULL_DATA::onPushDataReceived::notifyPushData");
                                    
                                }
                            }else if(consultationListData.size()>0){
                                // Consultation data is broadcast only while the app is in the
                                // foreground and never produces a notification.
                                if(ToolUtils.isRunningForeground(context)) {
                                    ToolUtils.sendConsultationBroadcast(context,consultationListData);
                                }
                            }
                        }
                        
                        @Override
                        public void onNoNewPushData() {
                        	LogUtils.logInfo(LOG_TAG,"MSG_PULL_DATA::onNoNewPushData");
                        }
                    });
                    
                    break;
                case MSG_START_PUSH_CLIENT:
                    // While a session is alive, pending start requests are discarded. Otherwise
                    // startPushCount picks the path: at 0 or 1 the client starts now, and at 2 or
                    // more a delayed start is posted 30 s later.
                    if(pushService.mIsSessionAlive) {
                        removeMessages(MSG_START_PUSH_CLIENT);
                    } else {
                        if(startPushCount <= 1){
                        	pushService.startPushClient();
                        } else {
                            sendEmptyMessageDelayed(MSG_DELAY_START_PUSH_CLIENT,
                                RETRY_START_PUSH_CLIENT_DELAYED);
                        }
                    }
                    
                    break;
                case MSG_DELAY_START_PUSH_CLIENT:
                    // Delayed starts skip the count check but still go through the session,
                    // network and sign-in checks in startPushClient.
                    pushService.startPushClient();
                    break;
                default:
                    break;
            
            }
            
            super.handleMessage(msg);
        }
        
    }
    
    @Override
    public void onSessionOpened() {
        // Every connect path checks this flag, so further start requests are dropped while the
        // session lasts.
        mIsSessionAlive = true;
        LogUtils.logInfo(LOG_TAG,"onSessionOpened");
    }
    
    @Override
    public void onSessionClosed() {
        // Clearing the flag and posting a start request makes a dropped session reconnect, at once
        // or after the 30 s delay, depending on startPushCount.
        mIsSessionAlive = false;
        LogUtils.logInfo(LOG_TAG,"onSessionClosed");
        
        mHandler.sendEmptyMessage(ServiceHandler.MSG_START_PUSH_CLIENT);
    }
    
    @Override
    public void onNewPushData(PushInfoVo pushInfo) {
    	LogUtils.logInfo(LOG_TAG,"onNewPushData");

        // The socket only signals that data exists; the messages themselves are fetched over HTTP
        // by the pull.
        mHandler.sendEmptyMessage(ServiceHandler.MSG_PULL_DATA);
    }
    
    @Override
    public void onNetworkConnected() {
    	LogUtils.logInfo(LOG_TAG,"onNetworkConnected");
        mHandler.sendEmptyMessage(ServiceHandler.MSG_START_PUSH_CLIENT);
    }
    
    @Override
    public void onNetworkDisconnected() {
    	LogUtils.logInfo(LOG_TAG,"onNetworkDisconnected");
        // Only immediate start requests are removed. A pending delayed start stays queued and runs
        // startPushClient, which returns early while there is no network.
        mHandler.removeMessages(ServiceHandler.MSG_START_PUSH_CLIENT);
    }
    
    /**
     * Callback for requestPushData: onPushDataReceived gets both lists after they are stored, and
     * onNoNewPushData is called on any failure.
     */
    public interface IPushDataResultListener {
        void onPushDataReceived(ArrayList<PushData> listData, ArrayList<ConsultationDetailData> consultationListData);
        void onNoNewPushData();
    }
    
}
