/*
 * Handles MINA session events for the push connection. When a session opens, it sends the
 * registration object and then tells an optional listener. On idle, on an error or on close, it
 * disposes the service that owns the session and tells the listener the session ended. A received
 * message only triggers a listener call.
 */
package com.wellebex.med.push.client;

import android.util.Log;

import com.wellebex.med.push.po.PushInfoVo;
import com.wellebex.med.push.po.PushRegister;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SSLClientHandler extends IoHandlerAdapter {
    private static final String lOG_TAG = SSLClientHandler.class.getSimpleName();
    /**
     * Idle time in seconds for BOTH_IDLE. The constructor replaces it only with a positive value,
     * so 0 or a negative value keeps 7200, which is two hours.
     */
    private int mSessionIdleTime = 7200;
    private PushRegister mPushRegister = null;
    private ISessionListener mSessionListener = null;

    public SSLClientHandler(int sessionIdleTime, PushRegister pushRegister) {
		if(sessionIdleTime > 0) {
		    mSessionIdleTime = sessionIdleTime;
		}
		
		this.mPushRegister = pushRegister;
	}
	
	public void setSessionListener(ISessionListener mSessionListener) {
        this.mSessionListener = mSessionListener;
    }

	@Override
	public void sessionOpened(IoSession session) {
        //设置会话的空闲时间
		session.getConfig().setIdleTime( IdleStatus.BOTH_IDLE, mSessionIdleTime);
		// The registration object is written before the listener hears of the open session; the
		// serialization codec encodes it.
		session.write(mPushRegister);
        if(mSessionListener != null) {
			mSessionListener.onSessionOpened();
		}
		Log.i(lOG_TAG, "sessionOpened");
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		//此处接受到数据
		Log.i(lOG_TAG, "messageReceived...");
		if(mSessionListener != null) {
			mSessionListener.onNewPushData(null);
		}
	}

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
		Log.i(lOG_TAG, "messageSent");
	}

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        session.close(true);
        // Disposing the service stops the connector that owns this session, so a later connection
        // needs a new connector, which SSLClient.connect builds.
        session.getService().dispose();
        if(mSessionListener != null) {
			mSessionListener.onSessionClosed();
		}
		Log.i(lOG_TAG, "sessionIdle");

    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
		session.getService().dispose();

        if(mSessionListener != null) {
			mSessionListener.onSessionClosed();
		}
		Log.i(lOG_TAG, "sessionClosed");
	}

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
		// close(true) closes the session at once, without flushing pending writes.
		session.close(true);
        session.getService().dispose();
		
        if(mSessionListener != null) {
			mSessionListener.onSessionClosed();
		}
		
        Log.i(lOG_TAG, "exceptionCaught:" + cause.getLocalizedMessage());
	}

	public interface ISessionListener {
		void onSessionOpened();

		void onSessionClosed();

		void onNewPushData(PushInfoVo pushInfo);
	}
}
