// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.invoker.InjectViews;

/**
 * 页面基类: onCreate 中按注解设置布局并注入视图、绑定事件
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectPLayer pLayer = getClass().getAnnotation(InjectPLayer.class);
        InjectLayer layer = getClass().getAnnotation(InjectLayer.class);
        if (layer != null && layer.isTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (pLayer == null) {
            if (layer != null) {
                setContentView(layer.value());
            }
        } else {
            setContentView(pLayer.value());
            if (layer != null) {
                ViewGroup parent = (ViewGroup) findViewById(layer.parent() != 0 ? layer.parent() : pLayer.content());
                getLayoutInflater().inflate(layer.value(), parent);
            }
        }
        InjectViews.inject(this, getWindow().getDecorView());
    }
}
