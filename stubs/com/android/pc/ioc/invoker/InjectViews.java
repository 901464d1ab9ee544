// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.invoker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 视图注入: 按成员名(即 id 名)从 root 中取 View 注入页面(含父类)的 @InjectAll 视图类和 @InjectView 成员, 并绑定事件
 */
public class InjectViews {

    public static class Views {
    }

    public static void inject(Object owner, View root) {
        try {
            for (Class<?> c = owner.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(InjectAll.class)) {
                        Constructor<?> cons = f.getType().getDeclaredConstructors()[0];
                        cons.setAccessible(true);
                        Object vs = cons.getParameterTypes().length == 0 ? cons.newInstance() : cons.newInstance(owner);
                        for (Field vf : f.getType().getDeclaredFields()) {
                            injectView(vs, vf, owner, root);
                        }
                        f.setAccessible(true);
                        f.set(owner, vs);
                    } else if (f.isAnnotationPresent(InjectView.class)) {
                        injectView(owner, f, owner, root);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void injectView(Object target, Field f, Object owner, View root) throws IllegalAccessException {
        if (!View.class.isAssignableFrom(f.getType())) {
            return;
        }
        Context context = root.getContext();
        View view = root.findViewById(context.getResources().getIdentifier(f.getName(), "id", context.getPackageName()));
        f.setAccessible(true);
        f.set(target, view);
        bind(owner, view, f.getAnnotation(InjectBinder.class));
        InjectView iv = f.getAnnotation(InjectView.class);
        if (iv != null) {
            for (InjectBinder binder : iv.binders()) {
                bind(owner, view, binder);
            }
        }
    }

    private static void bind(Object owner, View view, InjectBinder binder) {
        if (binder == null || view == null) {
            return;
        }
        for (Class<?> listener : binder.listeners()) {
            for (String name : binder.method()) {
                if (listener == OnClick.class) {
                    Method m = findMethod(owner.getClass(), name, View.class);
                    if (m != null) {
                        view.setOnClickListener(new OnClick(owner, new InjectInvoker(m)));
                    }
                } else if (listener == OnItemClick.class) {
                    Method m = findMethod(owner.getClass(), name, AdapterView.class, View.class, int.class, long.class);
                    if (m != null) {
                        ((AdapterView<?>) view).setOnItemClickListener(new OnItemClick(owner, new InjectInvoker(m)));
                    }
                }
            }
        }
    }

    private static Method findMethod(Class<?> c, String name, Class<?>... types) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // 在父类中继续查找
            }
        }
        return null;
    }
}
