/*
 * Checks the guide and hospital news article screens. The guide list's first item opens as text,
 * and its share text carries a URL that the test downloads. Its second item opens in an HTML
 * fragment whose WebView data is inspected. A news item reached from the messages tab must show
 * its publication time.
 */
package com.wellebex.zjxsyy.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 就诊指南 and 医院动态: list, detail by format, share. */
@RunWith(RobolectricTestRunner.class)
public class MediaArticleTest {
    @Test
    public void guideDetailIsShownByItsFormatAndShared() throws Exception {
        Device d = Device.mainScreen();
        d.tap("就诊指南");
        assertTrue(d.screen(), d.screen().contains("mediaarticle_list_listview ListView [2 items]"));
        d.item("mediaarticle_list_listview", 0, false);
        assertTrue(d.screen(), d.screen().contains("uikit_media_content_text TextView \"挂号 → 候诊 → 就诊 → 缴费 → 检查或取药。\""));
        d.tap("分享");
        // Captures the URL after the bracketed title, up to whitespace or a quote, so the shared
        // page can be downloaded and compared with the detail text.
        Matcher m = Pattern.compile("分享【门诊就诊流程】(http[^\\s\"]+)").matcher(d.screen());
        assertTrue(d.screen(), m.find());
        try (InputStream in = new URL(m.group(1)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("挂号 → 候诊"));
        }
        // Two backs leave the share view and the detail, returning to the list for its second
        // article.
        d.back();
        d.back();
        d.item("mediaarticle_list_listview", 1, false);
        FragmentActivity a = (FragmentActivity) d.current();
        Fragment html = a.getSupportFragmentManager().findFragmentById(R.id.mediaarticle_detail_container);
        assertEquals("HtmlMediaFragment", html.getClass().getSimpleName());
        // The WebView is the first child of the fragment's root view. The check reads the inline
        // data passed to loadDataWithBaseURL, not a loaded URL.
        WebView page = (WebView) ((ViewGroup) html.getView()).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("住院处"));
    }

    @Test
    public void hospitalNewsFromTheMessages() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_messages");
        d.tap("医院动态");
        // The header title names the section opened from the messages tab.
        assertEquals("医院动态", ((android.widget.TextView) d.current().findViewById(R.id.header_title_text)).getText().toString());
        d.tap("我院开通手机预约挂号服务");
        assertTrue(d.screen(), d.screen().contains("uikit_media_time_text TextView \"2015-06-01 09:00:00\""));
    }
}
