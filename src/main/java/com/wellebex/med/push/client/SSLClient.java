/*
 * Keeps one shared client that opens a MINA NIO socket connection to a host and port, with a
 * heartbeat filter and a Java object serialization codec in front of the caller's handler. The
 * timeouts and the handler must be set before connect, because they are read only while connect
 * builds a new connector. connect disposes any earlier connector first and blocks until its
 * attempt ends.
 */
package com.wellebex.med.push.client;

import android.content.Context;

import com.wellebex.med.push.util.HachiKeepAliveFilterInMina;
import com.bribera.LogUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SSLClient {
    private static final String LOG_TAG = SSLClient.class.getSimpleName();
    /**
     * Created once by getInstance, using double-checked locking on the class object.
     */
    private static SSLClient mSslClient = null;

    private String mRemoteHost;
    private int mRemotePort;
    private long mConnectTimeout = 30000L;
    /**
     * Heartbeat values are in milliseconds here, but the keep-alive filter cuts them to whole
     * seconds, so 60000 becomes 60 and 20000 becomes 20.
     */
    private long mHeartBeatInterval = 60000L;
    private long mHeartBeatTimeout = 20000L;
    private NioSocketConnector mConnector;
    /**
     * Non-null only after a connect whose future reported success; disconnect sets it back to
     * null.
     */
    private IoSession mSocketSession;
    private SSLClientHandler mClientHandler;

    private SSLClient() {
    }

    public static SSLClient getInstance(Context mAppContext) {
        if(mSslClient == null) {
            synchronized (SSLClient.class) {
                if(mSslClient == null) {
                    mSslClient = new SSLClient();
                }
            }
        }

        return mSslClient;
    }

    public void setConnectTimeoutMillis(long timeout) {
        this.mConnectTimeout = timeout;
    }

    public void setHeartBeatIntervalMillis(long interval) {
        this.mHeartBeatInterval = interval;
    }

    public void setHeartBeatTimeoutMillis(long timeout) {
        this.mHeartBeatTimeout = timeout;
    }

    public void setHandler(SSLClientHandler handler) {
        this.mClientHandler = handler;
    }

    @SuppressWarnings("deprecation")
	public void connect(String host, int port) {
        synchronized (SSLClient.class) {
            if(host == null) {
                throw new IllegalArgumentException("host is null");
            } else if(port < 0 || port > 65535) {
                throw new IllegalArgumentException("port=" + port);
            } else if(mClientHandler == null) {
                throw new IllegalArgumentException("clientHandler is null");
            } else if(mRemoteHost != null && mRemoteHost.equals(host) && port == mRemotePort && mSocketSession != null && mSocketSession.isConnected()) {
                LogUtils.logInfo(LOG_TAG, "connect: is already connected");
            } else {
                mRemoteHost = new String(host);
                mRemotePort = port;
                // The old connector is disposed before a new one is built, so a connect to a
                // different target ends the previous connection.
                disconnect();
                this.mConnector = new NioSocketConnector();
                this.mConnector.setConnectTimeoutMillis(mConnectTimeout);
                // Enables IoSession.read() on this connector's sessions, alongside normal delivery
                // to the handler.
                this.mConnector.getSessionConfig().setUseReadOperation(true);
                //保活，heartbeat请求包，期待返回一个服务器端的响应包,没有的话，就断开连接
                this.mConnector.getFilterChain().addLast("keep-alive", new HachiKeepAliveFilterInMina(mHeartBeatInterval, mHeartBeatTimeout));
                this.mConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
                this.mConnector.setHandler(mClientHandler);
                ConnectFuture future = this.mConnector.connect(new InetSocketAddress(host, port));
                // Blocks the calling thread, ignoring interrupts, until the connection succeeds,
                // fails or passes the connect timeout. On failure mSocketSession stays null, while
                // host and port keep the new target.
                future.awaitUninterruptibly();
                if(future.isConnected()) {
                    this.mSocketSession = future.getSession();

                }
            }
        }
    }

    public void disconnect() {
        if(this.mConnector != null) {
            this.mConnector.dispose();
        }
        this.mSocketSession = null;
    }
}
