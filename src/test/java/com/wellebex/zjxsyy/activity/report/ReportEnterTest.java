package com.wellebex.zjxsyy.activity.report;

import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.activity.feequery.FeeQueryTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 查报告单：选就诊人，列出其报告单；上次的就诊人记着 */
@RunWith(RobolectricTestRunner.class)
public class ReportEnterTest {

    @Test
    public void reportSheetsOfThePickedPatient() throws Exception {
        Device d = Device.mainScreen();
        d.tap("查报告单");
        d.tap("report_submit_button");
        assertTrue(d.screen(), d.screen().contains("toast: 请选择就诊人！"));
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
        d.tap("查报告单");
        d.tap("report_submit_button");
        assertTrue(d.screen(), d.screen().contains("report_list ListView [3 items]"));
    }
}
