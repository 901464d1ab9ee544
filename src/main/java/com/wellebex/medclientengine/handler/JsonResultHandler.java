package com.wellebex.medclientengine.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * A helper class to help you handle after a request has completed, and will
 * return a JSONObject with the Result value after. Use this class to handle
 * responses for Call methods
 */
public class JsonResultHandler {

	/**
	 * These are the msg.what codes handleMessage dispatches on. A subclass adding its own message
	 * types must use other values.
	 */
	protected static final int SUCCESS_MESSAGE = 0;

	protected static final int FAILURE_MESSAGE = 1;

	private Handler mHandler;

	/**
	 * Creates a new JsonResultHandler. If the creating thread has a
	 * <code>Looper</code>, responses are delivered on that thread. Otherwise,
	 * they are handled directly on the thread that sends them.
	 */
	protected JsonResultHandler() {
		// Set up message handler only if the thread has its own Looper
		// handler (ie. has called Looper.prepare() already) 
		if (Looper.myLooper() != null) {
			// Binds to the creating thread's Looper, so callbacks run on that thread whichever
			// thread calls sendSuccessMessage or sendFailureMessage.
			mHandler = new ResponderHandler(this);
		}
	}

	/**
	 * Advanced methods to allow sub-class to override.
	 * 
	 * @param statusCode
	 *            the status code of the request
	 * @param json
	 *            the response retrieved on success of the request
	 */
	protected void onSuccess(int statusCode, JSONObject json) {
		// override able
	}

	/**
	 * Advanced methods to allow sub-class to override.
	 * 
	 * @param statusCode
	 *            the status code of the request
	 * @param json
	 *            the response retrieved on failure of the request
	 */
	protected void onFailure(int statusCode, JSONObject json) {
		// override able
	}

	/**
     * Sub-classes override this method to perform a more complex processing of
     * the incoming Message.
     * 
     * @param msg
     *            the message to be processed
     */
	protected void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			// The payload layout comes from sendSuccessMessage and sendFailureMessage: [0] is an
			// Integer status code and [1] is a JSONObject, which may be null.
			response = (Object[]) msg.obj;
			onSuccess((Integer) response[0], (JSONObject) response[1]);
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			onFailure((Integer) response[0], (JSONObject) response[1]);
			break;
		default:
			break;
		}
	}

	/**
	 * Without a Looper the callback runs synchronously on the caller's thread before this returns.
	 */
	protected void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	/**
	 * With a handler the message is targeted at it. Otherwise it is a pooled Message that is never
	 * queued and is only handled inline.
	 */
	protected Message obtainMessage(int responseMessage, Object response) {
		Message msg;
		if (mHandler != null) {
			msg = this.mHandler.obtainMessage(responseMessage, response);
		} else {
			msg = Message.obtain();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	public void sendSuccessMessage(int statusCode, JSONObject json) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { statusCode,
				json }));
	}

	public void sendFailureMessage(int statusCode, JSONObject json) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { statusCode,
				json }));
	}
	
	/**
	 * Returns null unless a subclass overrides it; nothing in this class reads it.
	 */
	public String serverUrl(){
		return null;
	}

	/**
	 * ResponderHandler
	 */
	private static class ResponderHandler extends Handler {
		/**
		 * the weak reference to the owning result handler
		 */
		private final WeakReference<JsonResultHandler> mResponder;

		/**
		 * the constructor with params
		 * 
		 * @param service
		 *            the owning result handler
		 */
		ResponderHandler(JsonResultHandler service) {
			// Held weakly so a queued message does not keep the result handler alive. If the
			// handler has been collected, the message is dropped.
			mResponder = new WeakReference<JsonResultHandler>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			JsonResultHandler service = mResponder.get();
			if (service != null) {
				service.handleMessage(msg);
			}
		}
	}

}
