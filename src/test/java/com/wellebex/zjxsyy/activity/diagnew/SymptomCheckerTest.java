/*
 * Robolectric tests for the symptom checker, driven by taps and by touches at pixel positions on
 * the front and rear body images. Sex and flipping change which symptoms a region lists. A symptom
 * leads to diseases, and a disease detail leads to its department and the booking screen. The
 * section list leads to departments, and the settings check the age and store sex and age. The
 * pre-visit self-description loads, updates or creates an entry in the server's patientWords.
 */
package com.wellebex.zjxsyy.activity.diagnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.activity.user.UserSigninActivityTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 智能导诊：人体图（性别、翻转）→ 症状 → 疾病 → 科室 → 挂号；部位列表；设置；诊前自述 */
@RunWith(RobolectricTestRunner.class)
public class SymptomCheckerTest {

    /**
     * View ids of the front and rear body images, used as targets for d.touch.
     */
    static final String FORE = "symptom_checker_body_fore_image", REAR = "symptom_checker_body_rear_image";

    /** 点 button，答随后打开的挂号页的科室（挂号页的排班属挂号一方，还没有时它会出错，这里不管） */
    static DepartmentData bookingOpens(Device d, String button) {
        // Reads the private departmentData field of the opened DepartmentSchedule by reflection,
        // so the department handed over is checked without its schedule.
        d.tap(button);
        assertEquals("DepartmentSchedule", d.current().getClass().getSimpleName());
        return ReflectionHelpers.getField(d.current(), "departmentData");
    }

    /** 服务器上该就诊人最近一次的诊前自述 */
    static JsonObject lastWords(String patId) throws Exception {
        // Scans every stored entry and keeps the last match, so the newest self-description wins;
        // it returns null when the patient has none.
        JsonObject last = null;
        for (com.google.gson.JsonElement e : Device.server().store.getAsJsonArray("patientWords")) {
            if (patId.equals(e.getAsJsonObject().get("patId").getAsString())) last = e.getAsJsonObject();
        }
        return last;
    }

    @Test
    public void bodyMapLeadsFromARegionToTheDepartmentsBooking() throws Exception {
        Device d = Device.mainScreen();
        d.tap("智能导诊");
        // For the male figure the same point selects the pelvic region, which lists a groin lump
        // but not dysmenorrhea; after switching to female it lists dysmenorrhea instead.
        d.touch(FORE, 100, 245); // 男性盆腔
        String s = d.screen();
        assertTrue(s, s.contains("header_title_text TextView \"盆腔\"") && s.contains("\"腹股沟包块\"") && !s.contains("痛经"));
        d.back();
        d.tap("女");
        d.touch(FORE, 100, 245);
        s = d.screen();
        assertTrue(s, s.contains("\"痛经\"") && !s.contains("腹股沟包块"));
        d.back();
        // After flipping, a touch on the rear image opens the region list. A symptom there leads
        // to its diseases, then to the disease detail with its department and location.
        d.tap("翻转");
        d.touch(REAR, 100, 200);
        s = d.screen();
        assertTrue(s, s.startsWith("== SymptomListBackupActivity") && s.contains("\"腰部\"") && s.contains("\"腰痛\""));
        d.tap("腰痛");
        s = d.screen();
        assertTrue(s, s.startsWith("== SymptomListActivity2") && s.contains("\"腰椎间盘突出症\"") && s.contains("\"腰肌劳损\""));
        d.tap("腰椎间盘突出症");
        s = d.screen();
        assertTrue(s, s.startsWith("== SicknessDetailForSymptomActivity") && s.contains("\"骨科\"") && s.contains("\"门诊楼2楼\""));
        // The booking screen receives the detail page's department, with id 202.
        DepartmentData dep = bookingOpens(d, "预约挂号");
        assertEquals("202", dep.getDeptId());
        assertEquals("骨科", dep.getName());
    }

    @Test
    public void departmentListLeadsFromASectionToTheDepartment() throws Exception {
        Device d = Device.mainScreen();
        d.tap("智能导诊");
        d.tap("部位列表");
        // The grid holds three sections. A section lists its departments, and a department opens
        // the same detail page that diseases use.
        assertTrue(d.screen(), d.screen().contains("cate_grid2 GridView [3 items]"));
        d.tap("中医科");
        String s = d.screen();
        assertTrue(s, s.startsWith("== SmallDepartmentListActivity") && s.contains("sds ListView [1 items]"));
        d.tap("针灸推拿科");
        s = d.screen();
        assertTrue(s, s.startsWith("== SicknessDetailForSymptomActivity") && s.contains("\"针灸推拿科\"") && s.contains("\"中医楼1楼\""));
    }

    @Test
    public void settingsCheckTheAgeAndTheirFemaleIsTheCheckersFemale() throws Exception {
        Device d = Device.mainScreen();
        d.tap("智能导诊");
        d.tap("设置");
        // An age of 17 is refused with a toast and the dialog stays open; 30 is accepted.
        d.type("symptom_setting_age_edit", "17");
        d.tap("确定");
        assertTrue(d.screen(), d.screen().contains("toast: 请输入正确的年龄") && d.screen().contains("-- dialog"));
        d.type("symptom_setting_age_edit", "30");
        d.tap("symptom_setting_female_button");
        d.tap("确定");
        d.touch(FORE, 100, 245);
        assertTrue(d.screen(), d.screen().contains("\"痛经\""));
        // The choices are saved in the symptom_setting preferences, with female stored as sex 2.
        // The checker uses them, so the same touch now lists the female symptom.
        assertEquals(2, d.current().getSharedPreferences("symptom_setting", Context.MODE_PRIVATE).getInt("sex", 0));
        assertEquals(30, d.current().getSharedPreferences("symptom_setting", Context.MODE_PRIVATE).getInt("age", 0));
    }

    @Test
    public void selfDescriptionShowsTheLastOneAndSubmitsANewOne() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("智能导诊");
        d.touch(FORE, 100, 30);
        d.tap("头痛");
        d.tap("偏头痛");
        d.tap("诊前自述");
        String s = d.screen();
        // The self-description first asks for a patient. The signed-in user has two, and adding
        // one raises the list to three.
        assertTrue(s, s.startsWith("== NewPatientListToMyActivity") && s.contains("patient_name_list ListView [2 items]"));
        // 新增就诊人
        d.tap("新增");
        d.type("p_name", "李明");
        d.type("p_phone", "13800000003");
        d.type("p_id", "330102199001011233");
        d.type("p_card", "A0099999");
        d.tap("添加");
        assertTrue(d.screen(), d.screen().contains("patient_name_list ListView [3 items]") && d.screen().contains("\"李明\""));
        // 张三：上次的自述
        d.tap("张三");
        s = d.screen();
        assertTrue(s, s.startsWith("== PatientDescActivity") && s.contains("et_now_sickness EditText \"高血压\"")
                && s.contains("et_symptom EditText \"头痛两天\""));
        // 已有自述时提交：改写那一条，不另建
        String zhang = Device.server().store.getAsJsonArray("patients").get(0).getAsJsonObject().get("patId").getAsString();
        JsonObject stored = lastWords(zhang);
        d.type("et_symptom", "头痛三天");
        d.tap("提交");
        assertTrue(d.screen(), d.screen().contains("toast: 提交成功"));
        // assertSame shows that the existing stored object was updated in place rather than a new
        // entry being added.
        assertSame(stored, lastWords(zhang));
        assertEquals("头痛三天", stored.get("symptom").getAsString());
        d.back();
        // 李明：没有自述，填好提交
        d.tap("李明");
        // A patient without an entry gets the placeholder symptom text.
        assertTrue(d.screen(), d.screen().contains("et_symptom EditText \"(症状)\""));
        d.type("et_symptom", "头痛三天，伴恶心");
        d.type("et_morbidity_time", "3天");
        // The newly added patient is the third in the server's list.
        String patId = Device.server().store.getAsJsonArray("patients").get(2).getAsJsonObject().get("patId").getAsString();
        d.tap("提交"); // doctor_mode 3：提交后留在自述页
        assertTrue(d.screen(), d.screen().startsWith("== PatientDescActivity") && d.screen().contains("toast: 提交成功"));
        assertEquals("头痛三天，伴恶心", lastWords(patId).get("symptom").getAsString());
        assertEquals("3天", lastWords(patId).get("diseaseTime").getAsString());
    }

    /**
     * A touch at (5,5) lies beside the figure and leaves the checker open. Submitting a
     * self-description without a symptom gives a toast and stores nothing for that patient.
     */
    @Test
    public void aTouchBesideTheFigureOpensNothingAndASelfDescriptionNeedsASymptom() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("智能导诊");
        d.touch(FORE, 5, 5);
        assertTrue(d.screen(), d.screen().startsWith("== SymptomCheckerBackupActivity"));
        d.tap("部位列表");
        d.tap("内科");
        d.tap("呼吸内科");
        d.tap("诊前自述");
        d.tap("王芳");
        d.tap("提交");
        String s = d.screen();
        assertTrue(s, s.startsWith("== PatientDescActivity") && s.contains("toast: 请填写症状"));
        assertEquals(null, lastWords("20002"));
    }
}
