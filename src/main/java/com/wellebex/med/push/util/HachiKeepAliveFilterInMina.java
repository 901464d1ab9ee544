/*
 * Sets up MINA's keep-alive filter to send heartbeats when the session is idle both ways, and to
 * close the session through ExceptionHandler when one goes unanswered.
 */
package com.wellebex.med.push.util;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.keepalive.KeepAliveFilter;

public class HachiKeepAliveFilterInMina extends KeepAliveFilter {

    public HachiKeepAliveFilterInMina(long heartbeatAckInterval, long heartbeatAckTimeout) {
        super(new KeepAliveMessageFactoryImpl(), IdleStatus.BOTH_IDLE, new ExceptionHandler(), (int) (heartbeatAckInterval / 1000), (int) (heartbeatAckTimeout / 1000));
        // Keeps the idle events this filter handles from also reaching the session handler.
        setForwardEvent(false);
    }
}
