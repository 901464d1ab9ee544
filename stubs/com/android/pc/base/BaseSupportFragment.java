// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.invoker.InjectViews;

/**
 * Fragment 基类: onCreateView 中按 @InjectLayer 加载布局并注入视图、绑定事件
 */
public class BaseSupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InjectLayer layer = getClass().getAnnotation(InjectLayer.class);
        if (layer == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layer.value(), container, false);
        InjectViews.inject(this, view);
        return view;
    }
}
