/*
 * Walks the encyclopedia from the main screen's board grid down to single articles, checking the
 * screens through the `Device`'s text dump and class names. Covered are the local search filter,
 * the category tabs, appending the next page with the load-more button, and the fragment each
 * board's article opens in. Favourites require sign-in and are checked in the server's
 * articleStores, keyed by user. `loadMore` is shared by every test that needs a second page, and
 * it must run before a row beyond the first page is tapped.
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonPrimitive;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 健康百科: boards, local filter, category tabs, paging, the fragment a board selects; favourites and 我的百科. */
@RunWith(RobolectricTestRunner.class)
public class HealthpediaTest {
    @Test
    public void boardsFilterAndCategoryTabsLeadToAnArticle() throws Exception {
        Device d = Device.mainScreen();
        d.tap("健康百科");
        d.item("knowledge_grid", 0, false);
        assertTrue(d.screen(), d.screen().contains("header_title_text TextView \"常见疾病\""));
        // Typing filters the board's categories on the device down to a single matching row.
        d.type("article_list_search_edit", "呼吸");
        assertTrue(d.screen(), d.screen().contains("article_search_list_view ListView [1 items]"));
        d.item("article_search_list_view", 0, false);
        assertEquals("KnowledgeArticleCategoryListActivity", d.current().getClass().getSimpleName());
        assertTrue(d.screen(), d.screen().contains("哮喘发作怎么办"));
        // Tapping a tab by its label switches the category list before an article title is tapped.
        d.tap("慢阻肺");
        d.tap("慢阻肺的肺康复");
        String s = d.screen();
        assertTrue(s, s.startsWith("== HealthpediaActivity"));
        assertTrue(s, s.contains("缩唇呼吸、腹式呼吸等呼吸操能改善慢阻肺患者的肺功能。"));
        assertTrue(s, s.contains("header_right_button Button \"收藏\""));
    }

    @Test
    public void nextPageComesByItsToken() throws Exception {
        Device d = Device.mainScreen();
        d.tap("健康百科");
        d.item("knowledge_grid", 0, false);
        d.item("article_search_list_view", 0, false);
        // The first page holds six rows, indices 0 to 5, so row 6 below exists only after the next
        // page is appended.
        assertTrue(d.screen(), d.screen().contains("article_list_view ListView [6 items]"));
        loadMore(d);
        d.item("article_list_view", 6, false);
        assertTrue(d.screen(), d.screen().contains("article_title_txt TextView \"心脏早搏要紧吗\""));
    }

    @Test
    public void boardFormatAndNameSelectTheFragment() throws Exception {
        Device d = Device.mainScreen();
        d.tap("健康百科");
        // Entry i of this array is the fragment expected for grid tile i+1, and tiles 1 and 2
        // expect the same fragment class.
        String[] fragments = {"KnowledgeArticalFragment", "KnowledgeArticalFragment", "HealthNewsFragment", "DiseaseDetailFragment",
                "MedicationDetailFragment", "FirstAidDetailFragment", "ReportGuideFragment"};
        // Each pass opens a board's first category and first article, then backs out three screens
        // to the grid, so the next tile starts from the same screen.
        for (int tile = 1; tile <= 7; tile++) {
            d.item("knowledge_grid", tile, false);
            d.item("article_search_list_view", 0, false);
            d.item("article_list_view", 0, false);
            FragmentActivity a = (FragmentActivity) d.current();
            // The fragment is looked up by its container id, so the check is on the class actually
            // placed in the article screen.
            assertEquals(fragments[tile - 1], a.getSupportFragmentManager().findFragmentById(R.id.frame_healthpedia).getClass().getSimpleName());
            d.back();
            d.back();
            d.back();
        }
    }

    @Test
    public void favouriteNeedsSignInAndIsListedInMyEncyclopedia() throws Exception {
        Device d = Device.mainScreen();
        d.tap("健康百科");
        d.item("knowledge_grid", 0, false);
        d.item("article_search_list_view", 0, false);
        loadMore(d);
        d.item("article_list_view", 5, false);
        // Favouriting while signed out opens the sign-in screen. After sign-in, the app returns to
        // the same article, as the next assertion checks.
        d.tap("收藏");
        assertEquals("UserSigninActivity", d.current().getClass().getSimpleName());
        d.signIn("13800000001", "123456");
        assertTrue(d.screen(), d.screen().contains("article_title_txt TextView \"动脉硬化的预防\""));
        // The second tap, now signed in, stores the favourite and switches the button label to the
        // cancel text.
        d.tap("收藏");
        assertTrue(d.screen(), d.screen().contains("toast: 添加收藏成功！"));
        assertTrue(d.screen(), d.screen().contains("header_right_button Button \"取消收藏\""));
        assertTrue(Device.server().store.getAsJsonObject("articleStores").getAsJsonArray("10001").contains(new JsonPrimitive("1106")));

        // Backs out four screens so the profile tab can be tapped.
        for (int i = 0; i < 4; i++) d.back();
        d.tap("mui_profile");
        d.tap("我的百科");
        // The favourites list pages with the same load-more button, so the same step and row index
        // reach the favourited article.
        loadMore(d);
        d.item("article_list_view", 5, false);
        String s = d.screen();
        assertTrue(s, s.contains("header_title_text TextView \"动脉硬化的预防\""));
        assertTrue(s, s.contains("header_right_button Button \"取消收藏\""));
        // Cancelling from this screen must also remove the id from the user's array in the store,
        // not only change the label.
        d.tap("取消收藏");
        assertTrue(d.screen(), d.screen().contains("toast: 取消收藏成功！"));
        assertFalse(Device.server().store.getAsJsonObject("articleStores").getAsJsonArray("10001").contains(new JsonPrimitive("1106")));
    }

    /** 加载更多: the button sends its request after a short delay, then the reply is shown */
    private static void loadMore(Device d) {
        d.tap("loadMoreButton");
        // Advancing the main looper's clock by a second runs the delayed post; without it the
        // request stays queued and nothing new is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.settle();
    }
}
