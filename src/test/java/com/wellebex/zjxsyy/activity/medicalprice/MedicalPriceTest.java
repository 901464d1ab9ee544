/*
 * Drives the medical price screens from the main screen through a Device and checks them only
 * through the screen text. Two independent tests each start from a fresh main screen. The first
 * pages through drugs and then filters them by name. The second walks medical item categories down
 * to one item's detail, then backs out to open a drug set's detail. Each assertion passes the
 * whole screen text as its message, so a failure shows what was on screen.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 医疗价格查询：药品（按名称查、加载更多），医疗项目（类别 → 列表 → 明细），药品组套（列表 → 明细） */
@RunWith(RobolectricTestRunner.class)
public class MedicalPriceTest {

    @Test
    public void drugsComeByPagesAndBySearchedName() throws Exception {
        Device d = Device.mainScreen();
        d.tap("医疗价格查询");
        d.tap("medical_price_medichine");
        // 一页 20 条，另有“加载更多”
        assertTrue(d.screen(), d.screen().contains("medical_search_list ListView [21 items]"));
        ((ListView) d.current().findViewById(R.id.medical_search_list)).setSelection(20);
        // The selection of row 20 just above brings the load-more row into view before it is
        // tapped by its text.
        d.tap("加载更多");
        // 按钮先显示“正在加载中...”，100 毫秒后才去取下一页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The looper is advanced by the full 100 ms delay before settling, so the posted page
        // fetch has run by the time the screen is read. Going from 21 rows to 23 means the list
        // grew by two rows.
        d.settle();
        String s = d.screen();
        assertTrue(s, s.contains("medical_search_list ListView [23 items]") && s.contains("item_medchine_name TextView \"复方甘草片\""));

        // Typing a name narrows the list to the drugs that match it. The checks read the name, the
        // price and the maker off one matching row.
        d.type("medical_search_text", "阿莫西林");
        s = d.screen();
        assertTrue(s, s.contains("medical_search_list ListView [2 items]") && s.contains("item_medchine_name TextView \"阿莫西林克拉维酸钾片\"")
                && s.contains("item_medchine_price TextView \"28.50\"") && s.contains("item_medchine_manuf TextView \"华北制药\""));
    }

    /**
     * Row 1 of the three categories is the one titled 化验费, whose list has two items. The filter 肝
     * leaves one item, and its detail shows a line at 8.00 × 4 = ￥32.00.
     */
    @Test
    public void medicalItemsAndDrugSetsOpenTheirDetails() throws Exception {
        Device d = Device.mainScreen();
        d.tap("医疗价格查询");
        d.tap("medical_price_items");
        assertTrue(d.screen(), d.screen().contains("medical_price_type_list ListView [3 items]"));
        d.item("medical_price_type_list", 1, false);
        String s = d.screen();
        assertTrue(s, s.contains("header_title_text TextView \"化验费\"") && s.contains("medical_search_list ListView [2 items]"));
        d.type("medical_search_text", "肝");
        assertTrue(d.screen(), d.screen().contains("medical_search_list ListView [1 items]"));
        d.item("medical_search_list", 0, false);
        s = d.screen();
        assertTrue(s, s.startsWith("== MedicalPriceDetailActivity") && s.contains("header_title_text TextView \"肝功能\""));
        assertTrue(s, s.contains("medical_price_text_first TextView \"总胆红素\"") && s.contains("medical_price_item_money TextView \"￥32.00\"")
                && s.contains("medical_price_text_last TextView \"单价：8.00 数量：4\""));

        // Three backs leave the item detail, the item list and the category list, reaching the
        // screen with the medical_price_set button.
        d.back();
        d.back();
        d.back();
        d.tap("medical_price_set");
        assertTrue(d.screen(), d.screen().contains("medical_search_list ListView [3 items]"));
        // Row 1 of the three drug sets is 高血压组套, and its detail lists two drugs with their makers.
        d.item("medical_search_list", 1, false);
        s = d.screen();
        assertTrue(s, s.contains("header_title_text TextView \"高血压组套\"") && s.contains("medical_price_detail_list ListView [2 items]")
                && s.contains("medical_price_text_second TextView \"产地：辉瑞制药\"") && s.contains("medical_price_item_money TextView \"￥45.60\""));
    }
}
