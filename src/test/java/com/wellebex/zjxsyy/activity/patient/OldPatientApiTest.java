/*
 * Exercises the older patient list and detail screens against the same server store that
 * ManagerPatientTest reads. It opens them directly through makeStyle, as other screens would. One
 * test adds a patient, edits the phone and card through the detail screen, and then deletes the
 * patient. After each step it checks the store's patients array through
 * ManagerPatientTest.patient.
 */
package com.wellebex.zjxsyy.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.zjxsyy.activity.diagnew.NewPatientListToMyActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientTest;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HospitalServer;

/** The older patient screens (/my/patients, PatientData) on the same store as the v11 ones. */
@RunWith(RobolectricTestRunner.class)
public class OldPatientApiTest {

    @Test
    public void listAddChangeAndDeleteWithTheOldScreens() throws Exception {
        // Starts signed in as 13800000001 with the seed patients, so 张三 and the card A0030001
        // appear in the list.
        Device d = ManagerPatientTest.signedIn();
        // as the symptom checker's 诊前自述 button opens it (the symptom routes belong to another area)
        HsBaseActivity main = (HsBaseActivity) d.current();
        // openActivity takes the style built by makeStyle and a JSON string; an empty object is
        // passed here as the screen's data.
        main.openActivity(main.makeStyle(NewPatientListToMyActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), "{}");
        d.settle();
        assertTrue(d.screen(), d.screen().contains("\"张三\"") && d.screen().contains("\"A0030001\""));
        // The first header right-button tap opens the add form, and the second tap submits it and
        // returns to the list.
        d.tap("header_right_button");
        d.type("p_name", "赵六");
        d.type("p_phone", "13900000006");
        d.type("p_id", "330102197007070036");
        d.type("p_card", "B7777");
        d.tap("header_right_button");
        String s = d.screen();
        assertTrue(s, s.startsWith("== NewPatientListToMyActivity") && s.contains("\"赵六\"") && s.contains("\"B7777\""));
        // p is the stored patient object itself, so the later reads of phoneNo and cards see the
        // changes the detail screen saves.
        JsonObject p = ManagerPatientTest.patient("赵六");
        assertEquals("B7777", HospitalServer.str(p.getAsJsonArray("cards").get(0).getAsJsonObject(), "hosPatCardNo"));

        // the detail screen, as NewPatientListToMyActivity.toTargetActivity opens it
        PatientData data = new PatientData();
        // The id comes from the stored patId, so the detail screen's save and delete both address
        // this patient.
        data.setId(HospitalServer.str(p, "patId"));
        data.setName("赵六");
        data.setPhone("13900000006");
        data.setID("330102197007070036");
        data.setCard("B7777");
        HsBaseActivity list = (HsBaseActivity) d.current();
        // Request code 2 and the JSON form of the PatientData are handed to the detail screen, and
        // settle lets it come up before anything is typed.
        list.openActivityForResult(2, list.makeStyle(PatientDetailActivity.class, 2, "就诊人信息", "back", "返回", null, "保存"), data.toJson().toString());
        d.settle();
        d.type("p_phone", "13900000007");
        d.type("p_card", "B8888");
        d.tap("header_right_button");
        assertTrue(d.screen(), d.screen().contains("\"B8888\""));
        assertEquals("13900000007", HospitalServer.str(p, "phoneNo"));
        assertEquals("B8888", HospitalServer.str(p.getAsJsonArray("cards").get(0).getAsJsonObject(), "hosPatCardNo"));
        // The detail screen is reopened with the same data to reach its delete button, which needs
        // a 确定 confirmation.
        list.openActivityForResult(2, list.makeStyle(PatientDetailActivity.class, 2, "就诊人信息", "back", "返回", null, "保存"), data.toJson().toString());
        d.settle();
        d.tap("patient_del_button");
        d.tap("确定");
        assertNull(ManagerPatientTest.patient("赵六"));
    }
}
