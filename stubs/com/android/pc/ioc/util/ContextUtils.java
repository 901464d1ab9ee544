// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.util;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.invoker.InjectInvoker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网络回调方法的查找与缓存: 注解不带 key, 故 key 为 -1 时得到该类(含父类)的全部 @InjectHttpOk / @InjectHttpErr 方法
 */
public class ContextUtils {
    private static final HashMap<Class<?>, ArrayList<InjectInvoker>> httpOk = new HashMap<Class<?>, ArrayList<InjectInvoker>>();
    private static final HashMap<Class<?>, ArrayList<InjectInvoker>> httpErr = new HashMap<Class<?>, ArrayList<InjectInvoker>>();

    public static void getCreateInvokers(Class<?> clazz) {
        if (httpOk.containsKey(clazz)) {
            return;
        }
        ArrayList<InjectInvoker> ok = new ArrayList<InjectInvoker>();
        ArrayList<InjectInvoker> err = new ArrayList<InjectInvoker>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(InjectHttpOk.class)) {
                    ok.add(new InjectInvoker(m));
                }
                if (m.isAnnotationPresent(InjectHttpErr.class)) {
                    err.add(new InjectInvoker(m));
                }
            }
        }
        httpOk.put(clazz, ok.isEmpty() ? null : ok);
        httpErr.put(clazz, err.isEmpty() ? null : err);
    }

    public static ArrayList<InjectInvoker> getHttpOkInvokers(Class<?> clazz, int key) {
        return key == -1 ? httpOk.get(clazz) : null;
    }

    public static ArrayList<InjectInvoker> getHttpErrInvokers(Class<?> clazz, int key) {
        return key == -1 ? httpErr.get(clazz) : null;
    }

    /** 本应用没有同时接收成功与失败的回调注解 */
    public static ArrayList<InjectInvoker> getHttpAllInvokers(Class<?> clazz, int key) {
        return null;
    }

    public static void clearInject(Class<?> clazz) {
        httpOk.remove(clazz);
        httpErr.remove(clazz);
    }
}
