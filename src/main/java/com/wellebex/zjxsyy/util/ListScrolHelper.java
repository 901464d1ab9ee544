/*
 * Defers list moves to the view's message queue. A selection is posted to run on the next loop
 * pass. An offset scroll runs after 50 ms and is animated over 300 ms. Each helper reuses one
 * Runnable of each kind, which keeps only the latest host and value.
 */
package com.wellebex.zjxsyy.util;

import android.widget.AbsListView;
import android.widget.AdapterView;

public class ListScrolHelper {

    private ListScrolHelper.OffsetAction mOffsetAction = new ListScrolHelper.OffsetAction();
    private ListScrolHelper.SelectionAction mSelectionAction = new ListScrolHelper.SelectionAction();

    /**
     * set list selection a position
     */
    public void setSelection(AdapterView<?> host, int selected) {
        mSelectionAction.doAction(host, selected);
    }

    /**
     * smooth scroll a offset
     * use smoothScrollBy API times 300
     */
    public void smoothOffset(AbsListView mHost, int offset){
        mOffsetAction.doAction(mHost, offset);
    }

    public static final class SelectionAction implements Runnable {
        int selected;
        AdapterView<?> host;

        public void doAction(AdapterView<?> host, int selected) {
            this.selected = selected;
            this.host = host;
            // Posting waits until the view processes its queue, so the selection applies after any
            // pending layout.
            host.post(this);
        }

        @Override
        public void run() {
            host.setSelection(selected);
        }

    }

    public static class OffsetAction implements Runnable {

        int offset;
        AbsListView host;

        public void doAction(AbsListView host, int offset) {
            this.offset = offset;
            this.host = host;
            host.postDelayed(this, 50);
        }

        @Override
        public void run() {
            // Scrolls the list by offset pixels, animated over 300 ms.
            host.smoothScrollBy(offset, 300);
        }
    }



}
