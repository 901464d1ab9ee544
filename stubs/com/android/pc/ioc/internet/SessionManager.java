// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.internet;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.util.Handler_String;

/**
 * 会话处理: 应答需要处理会话(如登录过期)时由 operation 处理而不回调页面.
 * 实例的类名取自配置 sessionManager(应用在 config.properties 中装入自己的 HsSessionManager), 未配置时不处理.
 */
public class SessionManager {
    private static SessionManager instance;

    public static SessionManager getInstace() {
        if (instance == null) {
            String name = Ioc.getIoc().getConfigValue("sessionManager");
            try {
                instance = Handler_String.isEmpty(name) ? new SessionManager() : (SessionManager) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public boolean needOperation(ResponseEntity response) {
        return false;
    }

    public void operation(ResponseEntity response, Object handler, InternetConfig config) {
    }
}
