// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.view.listener;

import android.view.View;

import com.android.pc.ioc.invoker.InjectInvoker;

/**
 * 点击事件: 调用页面的 method(View)
 */
public class OnClick implements View.OnClickListener {
    private final Object owner;
    private final InjectInvoker invoker;

    public OnClick(Object owner, InjectInvoker invoker) {
        this.owner = owner;
        this.invoker = invoker;
    }

    @Override
    public void onClick(View v) {
        invoker.invoke(owner, v);
    }
}
