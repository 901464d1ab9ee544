package com.wellebex.zjxsyy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A screen gets its layout, views and click binding from the annotations; a reply reaches the handler's method for its outcome. */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    @InjectLayer(parent = R.id.layout_main, value = R.layout.activity_welcome)
    public static class Screen extends HsBaseActivity {
        int clicks;

        @InjectAll
        Views vs;

        public void click(View v) {
            clicks++;
        }

        @Override
        public void renderContentView(Bundle bExtras, JSONObject jData) {
        }

        class Views {
            @InjectBinder(listeners = OnClick.class, method = "click")
            private ImageButton welcome_start_button;
        }
    }

    @Test
    public void screenIsInjectedAndBound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("json", "{}");
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();

        assertSame(screen.vs.welcome_start_button, screen._baseVs.layout_main.findViewById(R.id.welcome_start_button));
        screen.vs.welcome_start_button.performClick();
        assertEquals(1, screen.clicks);
    }

    @Test
    public void replyReachesTheMethodOfItsOutcome() throws Exception {
        final List<String> calls = new ArrayList<String>();
        Object handler = new JsonResultHandler() {
            @InjectHttpOk
            private void success(ResponseEntity re) {
                calls.add("ok " + re.isSuccessResult());
            }

            @InjectHttpErr
            private void fail(ResponseEntity re) {
                calls.add("err " + re.getMessage());
            }
        };
        CloudUtils.callBack(reply(CloudUtils.result_ok, "{\"result\":true}"), handler, InternetConfig.defaultConfig());
        CloudUtils.callBack(reply(CloudUtils.result_err, "{\"result\":false,\"msg\":\"号源已满\"}"), handler, InternetConfig.defaultConfig());

        assertEquals(Arrays.asList("ok true", "err 号源已满"), calls);
    }

    private static ResponseEntity reply(int status, String body) throws Exception {
        ResponseEntity re = ResponseEntity.newEntityInstance();
        re.setStatus(status);
        re.setContent(body, false);
        re.setResponse(new JSONObject(body));
        return re;
    }
}
