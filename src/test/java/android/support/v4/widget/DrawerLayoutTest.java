package android.support.v4.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerLayoutTest {

    @Test
    public void drawerStartsClosedThenOpensAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        DrawerLayout layout = new DrawerLayout(context);
        View content = new View(context);
        ListView drawer = new ListView(context);
        layout.addView(content);
        layout.addView(drawer, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        assertFalse(layout.isDrawerVisible(drawer));
        assertEquals(View.VISIBLE, content.getVisibility());

        layout.openDrawer(drawer);
        assertTrue(layout.isDrawerVisible(drawer));
        assertEquals(View.VISIBLE, drawer.getVisibility());

        layout.closeDrawer(drawer);
        assertFalse(layout.isDrawerVisible(drawer));
        assertEquals(View.GONE, drawer.getVisibility());
    }
}
