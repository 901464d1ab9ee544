// Stand-in for android.support.v4.widget.DrawerLayout (support-v4 r13+; Maven Central serves only r7): written from its callers here.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 抽屉布局：layout_gravity 为 start/left 的子视图是抽屉，开始时收起，打开时显示在内容之上
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
        // Only left drawers are handled here. The support library also takes right or end drawers
        // and slides them open with an animation.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            child.setVisibility(GONE);
        }
    }

    public boolean isDrawerVisible(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawer) {
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(GONE);
    }
}
