/*
 * Walks the appointment flows end to end through Device: the notice and department lists,
 * department and expert booking, the appointment list with cancelling, following a doctor, and the
 * hospital introduction. openDepartment and bookDepartment replay the tap paths the tests share,
 * and reg reads the server's "regs" store so a test can check what a booking left there. Remaining
 * counts such as "总6余6" are tapped and asserted as visible text, so a test that books a slot sees
 * it drop to "总6余5" until a cancel returns the number.
 */
package com.wellebex.zjxsyy.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.feequery.FeeQueryTest;
import com.wellebex.zjxsyy.activity.user.UserSigninActivityTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 预约挂号：须知与科室、科室普通号、专家号、预约记录与取消、关注医生、医院介绍里的科室与医生 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** 预约挂号 → 须知（勾选同意）→ 科室分类 section → 科室 dept（科室排班页） */
    static void openDepartment(Device d, String section, String dept) {
        d.tap("预约挂号");
        // The agreement box must be ticked before the button, or the app stays on the notice with
        // a toast, as the first test shows.
        d.tap("hospitalregister_checkbox");
        d.tap("hospitalregister_button");
        d.tap(section);
        d.tap(dept);
    }

    /** 已登录：在科室普通号里点有号的班次 slot，选时段 time 和就诊人 patient，立即预约 */
    static void bookDepartment(Device d, String section, String dept, String slot, String time, String patient) throws Exception {
        openDepartment(d, section, dept);
        d.tap("普通预约");
        d.tap(slot);
        d.tap("go_reg_patient_layout");
        FeeQueryTest.pick(d, patient);
        d.tap("选择时段");
        d.tap(time);
        // btn_ensure_reg sends the booking; the caller then reads either RegSuccessActivity or the
        // server's refusal toast.
        d.tap("btn_ensure_reg");
    }

    /** 服务器上该用户在某科室（department.id）的预约 */
    static JsonObject reg(String deptId, int status) throws Exception {
        // Scans every booking and keeps the last match, so with several matches the latest in
        // store order wins; returns null when none matches.
        JsonObject found = null;
        for (JsonElement e : Device.server().store.getAsJsonArray("regs")) {
            JsonObject g = e.getAsJsonObject();
            // Status is compared as a number: the tests use 1 for a live booking and 3 for one
            // cancelled from the list.
            if (g.getAsJsonObject("department").get("id").getAsString().equals(deptId) && g.get("status").getAsInt() == status) found = g;
        }
        return found;
    }

    @Test
    public void noticeMustBeAgreedThenSectionsAndDepartments() throws Exception {
        Device d = Device.mainScreen();
        d.tap("预约挂号");
        // Without the ticked box, the button only toasts a request to read and agree.
        d.tap("hospitalregister_button");
        assertTrue(d.screen(), d.screen().contains("toast: 请您仔细阅读预约须知，并且同意以上内容！"));
        d.tap("hospitalregister_checkbox");
        d.tap("hospitalregister_button");
        String s = d.screen();
        // Three section tiles appear, then two departments under the chosen section.
        assertTrue(s, s.startsWith("== RegdepartmentList") && s.contains("cate_grid GridView [3 items]"));
        d.tap("内科");
        s = d.screen();
        assertTrue(s, s.startsWith("== SmallDepartmentListActivity") && s.contains("sds ListView [2 items]")
                && s.contains("sm_id TextView \"呼吸内科\""));
        d.tap("科室介绍");
        assertTrue(d.screen(), d.screen().contains("sectshow TextView \"    心血管、呼吸、消化等内科疾病的诊治\""));
        d.back();
        d.tap("心血管内科");
        d.tap("普通预约");
        assertTrue(d.screen(), d.screen().contains("reg_cate_doc_money TextView \"挂号费：￥5.00元\""));
        // 《预约须知》链接：只显示须知，不能再挂号
        TextView link = (TextView) d.current().findViewById(R.id.reg_txt_to_reg_notice);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        d.settle();
        s = d.screen();
        assertTrue(s, s.startsWith("== HospitalRegisterIntroActivity") && s.contains("预约须知：")
                && !s.contains("hospitalregister_button"));
    }

    @Test
    public void departmentSlotNeedsSignInThenTakesOneNumber() throws Exception {
        Device d = Device.mainScreen();
        openDepartment(d, "内科", "呼吸内科");
        // 转动屏幕：排班页重建后照常显示
        d.rotate();
        d.tap("普通预约");
        // Tapping a slot while signed out goes to sign-in, which returns to the department list,
        // so the path is walked again.
        d.tap("总6余6");
        FeeQueryTest.signIn(d);
        assertEquals("SmallDepartmentListActivity", d.current().getClass().getSimpleName());
        d.tap("呼吸内科");
        d.tap("普通预约");
        d.tap("总6余6");
        assertTrue(d.screen(), d.screen().startsWith("== RegistrationDeptTimeActivity") && d.screen().contains("dep_cate_name TextView \"呼吸内科\""));
        d.tap("go_reg_patient_layout");
        FeeQueryTest.pick(d, "张三");
        d.tap("选择时段");
        d.tap("08:30-09:00");
        // The chosen time shows the number "第2号" before the booking is confirmed.
        assertTrue(d.screen(), d.screen().contains("\"第2号\""));
        d.tap("btn_ensure_reg");
        assertEquals("RegSuccessActivity", d.current().getClass().getSimpleName());
        // 预约带上科室所在的医院，交给成功页
        String data = new org.json.JSONObject(d.current().getIntent().getStringExtra("json")).getString("data");
        assertEquals("1", new org.json.JSONObject(data).getString("hid"));
        // The booking is stored under department 102 with status 1 and carries the patient's card
        // and the chosen time.
        JsonObject reg = reg("102", 1);
        assertEquals("张三", reg.getAsJsonObject("patient").get("name").getAsString());
        assertEquals("A0030001", reg.getAsJsonObject("patient").get("card").getAsString());
        assertEquals("08:30-09:00", reg.getAsJsonObject("expect").get("time").getAsString());
        // 再进这个科室：那一班少了一个号
        d.tap("btn_go_main");
        openDepartment(d, "内科", "呼吸内科");
        d.tap("普通预约");
        // Six in total with five left: the booking took one number from that shift.
        assertTrue(d.screen(), d.screen().contains("\"总6余5\""));
    }

    @Test
    public void expertNumberWithPatientCardUntilTheShiftIsFull() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        openDepartment(d, "内科", "心血管内科");
        d.tap("李芳");
        d.tap("预约挂号");
        String s = d.screen();
        assertTrue(s, s.startsWith("== RegDoctorBaseActivity") && s.contains("cate_name TextView \"李芳\"") && s.contains("\"总1余1\""));
        // The expert shift has a single number, so one booking fills it.
        d.tap("总1余1");
        d.tap("go_reg_next_patient_layout");
        // A patient without a medical record number is refused with a toast, and another patient
        // is picked instead.
        FeeQueryTest.pick(d, "王芳");
        assertTrue(d.screen(), d.screen().contains("toast: 请填写病历号后再继续操作，如无病历号，请前往医院办理"));
        d.tap("go_reg_next_patient_layout");
        FeeQueryTest.pick(d, "张三");
        d.tap("btn_ensure_reg");
        // Confirming before a time is chosen only toasts.
        assertTrue(d.screen(), d.screen().contains("toast: 请选择时段"));
        d.tap("选择时段");
        d.tap("08:00-08:30");
        d.tap("btn_ensure_reg");
        assertEquals("RegSuccessActivity", d.current().getClass().getSimpleName());
        assertEquals("李芳", reg("101", 1).getAsJsonObject("doctor").get("name").getAsString());
        // 还停在时段页的人再约同一时段：服务器说已被预约
        d.back();
        // Back on the time page, the same time is still chosen, so confirming again asks the
        // server for a time that is already taken.
        d.tap("btn_ensure_reg");
        assertTrue(d.screen(), d.screen().contains("toast: 该时段已被预约，请选择其他时段"));
        // 重新打开排班：这一班已满，不能再点
        d.back();
        d.back();
        d.tap("预约挂号");
        s = d.screen();
        // After reopening, the full shift shows "已满" instead of its count.
        assertTrue(s, s.contains("\"已满\""));
    }

    @Test
    public void myAppointmentsDetailPasswordImageAndCancelling() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        bookDepartment(d, "中医科", "针灸推拿科", "总6余6", "08:00-08:30", "张三");
        d.tap("btn_reg_detail");
        String s = d.screen();
        assertTrue(s, s.startsWith("== RegisterDetailActivity") && s.contains("reg_detail_dep_name_text TextView \"针灸推拿科\"")
                && s.contains("reg_detail_period_time_text TextView \"08:00-08:30\"") && !s.contains("去支付"));
        // The credence text must equal the password the server gave this booking, and the detail
        // page must also show a drawable image.
        String password = reg("301", 1).get("password").getAsString();
        assertTrue(s, s.contains("reg_detail_credence_text TextView \"" + password + "\""));
        assertNotNull(((ImageView) d.current().findViewById(R.id.reg_detail_image_view)).getDrawable());
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.reg_detail_image_view).getVisibility());
        // 同一就诊人再约这一班：服务器不让
        d.back();
        // Choosing another time for the same patient still runs into the server's rule of one
        // booking per patient per shift.
        d.tap("08:00-08:30");
        d.tap("09:00-09:30");
        d.tap("btn_ensure_reg");
        assertTrue(d.screen(), d.screen().contains("toast: 该就诊人已预约过这次排班"));
        while (!d.screen().startsWith("== MainActivity")) d.back();
        // A second booking in the same department at 13:30 gives the list two entries to cancel.
        bookDepartment(d, "中医科", "针灸推拿科", "总6余6", "13:30-14:00", "张三");
        d.tap("btn_go_main");
        d.tap("mui_profile");
        d.tap("预约记录");
        s = d.screen();
        assertTrue(s, s.contains("item_reg_list_time TextView \"就诊时间：" + reg("301", 1).getAsJsonObject("expect").get("date").getAsString()));
        // 长按最新的一条取消
        int before = ((android.widget.ListView) d.current().findViewById(R.id.reg_list_listview)).getCount();
        d.item("reg_list_listview", 0, true);
        d.tap("确定");
        assertTrue(d.screen(), d.screen().contains("reg_list_listview ListView [" + (before - 1) + " items]"));
        // The long-pressed first row was the 13:30 booking, which is now stored with status 3.
        assertEquals("13:30-14:00", reg("301", 3).getAsJsonObject("expect").get("time").getAsString());
        // 点开另一条，在详情里取消：号退回排班
        d.back();
        d.tap("预约记录");
        // The other booking is cancelled from its detail page; afterwards no status-1 booking of
        // department 301 remains, and the shift is back at six of six.
        d.item("reg_list_listview", 1, false);
        assertTrue(d.screen(), d.screen().contains("header_right_button Button \"取消预约\""));
        d.tap("取消预约");
        d.tap("确定");
        s = d.screen();
        assertTrue(s, s.startsWith("== RegisterListActivity") && s.contains("toast: 取消预约成功！") && s.contains("预约状态：退号"));
        assertTrue(reg("301", 1) == null);
        while (!d.screen().startsWith("== MainActivity")) d.back();
        openDepartment(d, "中医科", "针灸推拿科");
        d.tap("普通预约");
        assertTrue(d.screen(), d.screen().contains("\"总6余6\"") && !d.screen().contains("\"总6余5\""));
    }

    @Test
    public void followedDoctorIsListedInMyDoctors() throws Exception {
        Device d = Device.mainScreen();
        openDepartment(d, "外科", "普外科");
        d.tap("张伟");
        d.tap("关注");
        // Following needs sign-in; after signing in, the doctor's page is opened again to follow.
        assertEquals("UserSigninActivity", d.current().getClass().getSimpleName());
        FeeQueryTest.signIn(d);
        d.tap("张伟");
        d.tap("关注");
        assertTrue(d.screen(), d.screen().contains("toast: 添加关注成功！") && d.screen().contains("doc_detail_care_text TextView \"取消关注\""));
        while (!d.screen().startsWith("== MainActivity")) d.back();
        d.tap("mui_profile");
        d.tap("我的医生");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MyDoctorListActivity") && s.contains("cate_name TextView \"张伟\""));
        d.tap("张伟");
        d.tap("取消关注");
        assertTrue(d.screen(), d.screen().contains("toast: 取消关注成功！") && d.screen().contains("doc_detail_care_text TextView \"关注\""));
        // Unfollowing removes doctor 1004 from every doctorStores entry on the server.
        for (JsonElement e : Device.server().store.getAsJsonArray("doctorStores")) {
            assertFalse(e.toString(), e.getAsJsonObject().get("doctorId").getAsString().equals("1004"));
        }
    }

    @Test
    public void hospitalIntroductionBrowsesDepartmentsToADoctor() throws Exception {
        // The introduction shows the hospital grade and three section tiles, then leads through a
        // department to a doctor's brief page and its booking shift.
        Device d = Device.mainScreen();
        d.tap("医院介绍");
        String s = d.screen();
        assertTrue(s, s.startsWith("== DepartListActivity") && s.contains("hospital_intro_grade_text TextView \"三级甲等\"")
                && s.contains("cate_grid GridView [3 items]"));
        d.tap("外科");
        d.tap("骨科");
        s = d.screen();
        assertTrue(s, s.startsWith("== ShowDoctorActivity") && s.contains("\"刘洋 副主任医师\""));
        d.tap("knowledge_image");
        s = d.screen();
        assertTrue(s, s.startsWith("== DoctorBriefActivity") && s.contains("header_right_button Button \"预约挂号\"")
                && s.contains("\"擅长膝髋关节疾病的诊治。\""));
        d.tap("预约挂号");
        assertTrue(d.screen(), d.screen().startsWith("== RegDoctorBaseActivity") && d.screen().contains("\"总6余6\""));
    }

    @Test
    public void departmentWithoutExpertsSaysSo() throws Exception {
        Device d = Device.mainScreen();
        // A department with no doctors toasts right after it opens.
        openDepartment(d, "中医科", "针灸推拿科");
        assertTrue(d.screen(), d.screen().contains("toast: 该科室没有医生数据！"));
    }
}
