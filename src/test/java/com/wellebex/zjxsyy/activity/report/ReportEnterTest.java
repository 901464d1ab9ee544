/*
 * Checks the report lookup. Submitting without a patient is refused. Picking a patient after
 * sign-in lists that patient's three report sheets, and the picked patient is remembered when the
 * screen is entered again. Each sheet opens either lab items with high or low marks, or an exam
 * description with images. The last step removes a sheet from the server store after the list has
 * loaded, and checks that the app stays on the list.
 */
package com.wellebex.zjxsyy.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.feequery.FeeQueryTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 查报告单：选就诊人，列出其报告单；上次的就诊人记着；点报告单看化验单、检查报告 */
@RunWith(RobolectricTestRunner.class)
public class ReportEnterTest {

    @Test
    public void reportSheetsOfThePickedPatientAndReadingThem() throws Exception {
        Device d = Device.mainScreen();
        d.tap("查报告单");
        d.tap("report_submit_button");
        assertTrue(d.screen(), d.screen().contains("toast: 请选择就诊人！"));
        // Picking a patient while signed out leads to sign-in, after which the report screen is
        // opened again.
        d.tap("report_user_name");
        FeeQueryTest.signIn(d);
        d.tap("查报告单");
        d.tap("report_user_name");
        FeeQueryTest.pick(d, "张三");
        d.tap("report_submit_button");
        String s = d.screen();
        assertTrue(s, s.contains("report_user_name TextView \"张三\"") && s.contains("report_list ListView [3 items]"));
        assertTrue(s, s.contains("- TextView \"肝功能\"") && s.contains("- TextView \"呼吸内科  2015-03-03\""));

        d.back();
        // Re-entering without picking reuses 张三, so submitting lists the same three sheets.
        d.tap("查报告单");
        d.tap("report_submit_button");
        assertTrue(d.screen(), d.screen().contains("report_list ListView [3 items]"));

        // 点报告单：化验单的各项及其状态，检查报告的描述和图片
        d.item("report_list", 0, false);
        s = d.screen();
        assertTrue(s, s.startsWith("== ReportSheetActivity") && s.contains("- TextView \"姓名:张三\""));
        assertTrue(s, s.contains("- TextView \"白细胞计数  11.2 ↑ 单位：10^9/L  参考范围： 3.5-9.5\"")
                && s.contains("- TextView \"血小板计数  98 ↓") && s.contains("- TextView \"血红蛋白  142 单位")
                && s.contains("- TextView \"检查医师:赵敏\""));

        d.back();
        // Row 2 is an exam report whose image container holds one decoded image.
        d.item("report_list", 2, false);
        s = d.screen();
        assertTrue(s, s.contains("report_sheet_description TextView \"两肺纹理清晰"));
        ViewGroup images = (ViewGroup) d.current().findViewById(R.id.report_sheet_images);
        assertEquals(1, images.getChildCount());
        assertNotNull(((ImageView) images.getChildAt(0)).getDrawable());

        // 列表之后医院撤回了肝功能单：服务器拒绝，留在列表
        d.back();
        // Removes index 1 of the first patient's sheets, the 肝功能 sheet listed in row 1, so opening
        // that row gets the server's not-found toast.
        JsonArray sheets = Device.server().store.getAsJsonArray("reports").get(0).getAsJsonObject().getAsJsonArray("sheets");
        sheets.remove(1);
        d.item("report_list", 1, false);
        s = d.screen();
        assertTrue(s, s.startsWith("== ReportEnterActivity") && s.contains("toast: 未找到该报告单"));
    }
}
