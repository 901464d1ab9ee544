// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.view.listener;

import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.invoker.InjectInvoker;

/**
 * 列表项点击事件: 调用页面的 method(AdapterView, View, int, long)
 */
public class OnItemClick implements AdapterView.OnItemClickListener {
    private final Object owner;
    private final InjectInvoker invoker;

    public OnItemClick(Object owner, InjectInvoker invoker) {
        this.owner = owner;
        this.invoker = invoker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoker.invoke(owner, parent, view, position, id);
    }
}
