// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.invoker;

import com.android.pc.ioc.app.Ioc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解方法的调用者
 */
public class InjectInvoker {
    private final Method method;

    public InjectInvoker(Method method) {
        this.method = method;
        method.setAccessible(true);
    }

    public void invoke(Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (Exception e) {
            // 参数与方法不符时不调用
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
