/*
 * Closes the session at once, dropping pending writes, when the keep-alive filter reports that a
 * heartbeat went unanswered within its timeout.
 */
package com.wellebex.med.push.util;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class ExceptionHandler implements KeepAliveRequestTimeoutHandler {

	
	@Override
	public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
		//当保活请求超时后，关闭session
		session.close(true);
	}
}
