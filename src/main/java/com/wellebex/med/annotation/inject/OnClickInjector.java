/*
 * Binds click handlers by reflection: inject takes the activity's decor view, and for a method
 * carrying OnClick it finds each listed view id and sets a listener that calls the method with the
 * clicked view.
 */
package com.wellebex.med.annotation.inject;

import android.app.Activity;
import android.view.View;

import com.wellebex.med.annotation.OnClick;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 实现{@link com.wellebex.med.annotation.OnClick},支持单个或多个id对应一个方法的.
 * 
 * <pre>{@literal
 * @OnClick(value={R.id.ok_btn,R.id.cancle_btn})
 * void vaccineDoctorInfo(View convertView) {...
 * }}</pre>
 * </p>
 * 
 */
public class OnClickInjector {

    /**
     * 对有{@link OnClick}的方法,查找相应id的view,并设置OnClickListener,进行代理调用
     * 
     * @param instance
     * @param method
     */
    public static void inject(final Activity instance, final Method method) {
        // The views must already be in the window, so call this after the content view is set, or
        // the lookup below throws.
        View rootView = instance.getWindow().getDecorView();
        injectViewToInstance(rootView, method, instance);

    }

    private static void injectViewToInstance(View rootView, final Method method, final Object instance) {
        if (method.isAnnotationPresent(OnClick.class)) {
            final OnClick clickInject = method.getAnnotation(OnClick.class);
            // The default value {-1} means no ids; only the first entry is checked for it.
            if (rootView != null && clickInject.value()[0] != -1) {
                for (final int value : clickInject.value()) {
                    final View targetView = rootView.findViewById(value);
                    if (targetView == null) {
                        throw new NullPointerException(String.format("Can't find view by id= %s", value));
                    }
                    targetView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // The method must accept exactly one View argument; reflection
                                // errors are only printed, not rethrown, so a wrong signature
                                // shows up as a stack trace on each click.
                                method.invoke(instance, v);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }
}
