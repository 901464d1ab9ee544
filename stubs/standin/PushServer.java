// Stand-in for the hospital's push server (Apache MINA, Java-serialised objects), which cannot be had: tells a registered user's connection that messages wait.
package standin;

import com.wellebex.med.push.po.PushRegister;
import com.wellebex.med.push.util.KeepAliveMessageFactoryImpl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 推送服务器替身：客户端连上后发来 PushRegister 登记用户；有新消息时向该用户的连接写一条通知，
 * 客户端随即用 HTTP 拉取（PushRoutes）。心跳请求（字符串）答以心跳应答，如 KeepAliveMessageFactoryImpl 所期待。
 */
public class PushServer extends IoHandlerAdapter {

	/** 新消息通知：客户端收到任何消息都去拉取 */
	static final String NOTICE = "new push";

	private static PushServer instance;
	private final Map<String, Set<IoSession>> users = new HashMap<String, Set<IoSession>>();

	/** 在 127.0.0.1 的 port 端口启动，一个进程只启动一次 */
	static synchronized PushServer start(int port) {
		if (instance == null) {
			instance = new PushServer();
			NioSocketAcceptor acceptor = new NioSocketAcceptor();
			acceptor.setReuseAddress(true);
			// mina 2.0.27 只解码白名单里的类：这里收 PushRegister；SSLClient 未设白名单，故通知用不需要类的字符串
			ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(PushServer.class.getClassLoader());
			codec.accept(PushRegister.class.getName());
			acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
			acceptor.setHandler(instance);
			try {
				acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
				System.out.println("推送服务器替身已启动: tcp://127.0.0.1:" + port);
			} catch (IOException e) {
				System.out.println("[推送服务器] 无法在端口 " + port + " 启动: " + e);
			}
		}
		return instance;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		if (message instanceof PushRegister) {
			String userId = ((PushRegister) message).getUserId();
			synchronized (this) {
				users.computeIfAbsent(userId, k -> new HashSet<IoSession>()).add(session);
			}
			System.out.println("[推送服务器] 用户 " + userId + " 已连接（医院 " + ((PushRegister) message).getHospitalId() + "）");
		} else if (KeepAliveMessageFactoryImpl.REQUEST.equals(message)) {
			session.write(KeepAliveMessageFactoryImpl.RESPONSE);
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		System.out.println("[推送服务器] 连接出错: " + cause);
		session.closeNow();
	}

	@Override
	public synchronized void sessionClosed(IoSession session) {
		for (Set<IoSession> sessions : users.values()) sessions.remove(session);
	}

	synchronized boolean online(String userId) {
		for (IoSession session : users.getOrDefault(userId, new HashSet<IoSession>())) {
			if (session.isConnected()) return true;
		}
		return false;
	}

	/** 通知用户的连接有新消息；该用户没有连接时答 false */
	synchronized boolean notify(String userId) {
		if (!online(userId)) return false;
		for (IoSession session : users.get(userId)) {
			if (session.isConnected()) session.write(NOTICE);
		}
		return true;
	}
}
