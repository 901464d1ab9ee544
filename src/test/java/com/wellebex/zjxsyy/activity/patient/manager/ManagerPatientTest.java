/*
 * Tests the patient-management screens through several paths: adding a patient and binding, then
 * SMS-verifying, a card; refusing a malformed ID number and a wrong code; setting a default card
 * and deleting cards and patients; and choosing a patient from the queue and booking pickers.
 * Every test starts through signedIn. Results are checked both on screen and in the server store's
 * patients array, reached through patient and card. signedIn and patient are public statics that
 * other test classes also call.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HospitalServer;

/** Patients and their visit cards (patient_mode 2): adding and verifying, managing cards, choosing for another job. */
@RunWith(RobolectricTestRunner.class)
public class ManagerPatientTest {

    /** The main screen, signed in as the seed user through the sign-in screen, with the seed patients. */
    public static Device signedIn() throws Exception {
        Device d = Device.mainScreen();
        // Tapping the profile tab while signed out leads to sign-in, and signIn completes it with
        // the seed user's phone and password.
        d.tap("mui_profile");
        d.signIn("13800000001", "123456");
        return d;
    }

    /**
     * Looks up, in the store's patients array, the patient whose patientName equals name. The
     * callers' assertNull checks rely on it yielding null when no patient matches.
     */
    public static JsonObject patient(String name) throws Exception {
        return HospitalServer.find(Device.server().store.getAsJsonArray("patients"), "patientName", name);
    }

    /**
     * Does the same lookup on one patient's cards array by hosPatCardNo, so patient must not be
     * null.
     */
    private static JsonObject card(JsonObject patient, String no) {
        return HospitalServer.find(patient.getAsJsonArray("cards"), "hosPatCardNo", no);
    }

    /**
     * Fills the add form for 李四 without a card number and submits it. Callers then look at which
     * screen follows to tell acceptance from refusal.
     */
    private static Device addPatient(String phone, String id) throws Exception {
        Device d = signedIn();
        d.tap("mui_profile");
        d.tap("就诊人管理");
        d.tap("header_right_button");
        d.type("p_name", "李四");
        d.type("p_phone", phone);
        d.type("p_id", id);
        d.tap("header_right_button");
        return d;
    }

    @Test
    public void addPatientThenBindAndVerifyCard() throws Exception {
        // A well-formed ID moves the form on to the card step. The card is stored unverified
        // (psvFlag N), and entering the code last sent to the patient's phone turns the flag to Y.
        Device d = addPatient("13900000002", "330102199002020027");
        assertTrue(d.screen(), d.screen().startsWith("== ManagerPatientCardAddActivity"));
        d.type("card_type_label", "A1234567");
        d.tap("header_right_button");
        assertTrue(d.screen(), d.screen().contains("header_title_text TextView \"李四的账号认证\""));
        assertEquals("N", HospitalServer.str(card(patient("李四"), "A1234567"), "psvFlag"));
        d.tap("get_code");
        d.type("code_num", Device.server().lastSmsCode("13900000002"));
        d.tap("goto_authenticate");
        String s = d.screen();
        assertTrue(s, s.startsWith("== ManagerPatientListDetailActivity"));
        assertTrue(s, s.contains("\"李四\"") && s.contains("\"A1234567\"") && s.contains("toast: 认证成功"));
        assertEquals("Y", HospitalServer.str(card(patient("李四"), "A1234567"), "psvFlag"));
    }

    @Test
    public void badIdNumberIsRefusedAndWrongCodeDoesNotVerify() throws Exception {
        // A ten-digit ID keeps the add screen open with a toast and stores no patient.
        Device d = addPatient("13900000002", "3301021990");
        assertTrue(d.screen(), d.screen().startsWith("== ManagerPatientAddActivity"));
        assertTrue(d.screen(), d.screen().contains("toast: 身份证号格式不正确"));
        assertNull(patient("李四"));
        // Correcting the ID and resubmitting continues the same flow as the first test, up to the
        // code step.
        d.type("p_id", "330102199002020027");
        d.tap("header_right_button");
        d.type("card_type_label", "A1234567");
        d.tap("header_right_button");
        d.tap("get_code");
        // Picks a code that always differs from the one sent: 000000, unless that was the code
        // sent, in which case 111111.
        d.type("code_num", "000000".equals(Device.server().lastSmsCode("13900000002")) ? "111111" : "000000");
        d.tap("goto_authenticate");
        assertTrue(d.screen(), d.screen().contains("toast: 验证码错误"));
        assertEquals("N", HospitalServer.str(card(patient("李四"), "A1234567"), "psvFlag"));
    }

    @Test
    public void cardsOfAPatient() throws Exception {
        Device d = signedIn();
        d.tap("mui_profile");
        d.tap("就诊人管理");
        // Opens the first patient, 张三, whose card list holds A0030001 in row 0 and the 医保卡
        // 330100123456 in row 1.
        d.item("manager_patient_list", 0, false);
        // the default mark of the second card (医保卡)
        ListView cards = (ListView) d.current().findViewById(R.id.patient_card_list);
        // The default mark is clicked on the row's own child view, and settle waits for the server
        // call. Making the second card the default clears the flag on the first.
        cards.getChildAt(1).findViewById(R.id.card_default).performClick();
        d.settle();
        assertEquals("Y", HospitalServer.str(card(patient("张三"), "330100123456"), "defaultCardFlag"));
        assertEquals("N", HospitalServer.str(card(patient("张三"), "A0030001"), "defaultCardFlag"));
        // A long press on row 1 asks to delete that card. After 确定, only A0030001 remains, so row
        // 0 opens its edit screen.
        d.item("patient_card_list", 1, true);
        d.tap("确定");
        assertTrue(d.screen(), d.screen().contains("toast: 删除成功") && !d.screen().contains("330100123456"));
        assertNull(card(patient("张三"), "330100123456"));
        d.item("patient_card_list", 0, false);
        assertTrue(d.screen(), d.screen().contains("card_type_label EditText \"A0030001\""));
        // Back on the card list, the patient header row opens the patient form, and the phone
        // change is saved to the store.
        d.back();
        d.tap("card_list_patient_layout");
        d.type("p_phone", "13900000009");
        d.tap("header_right_button");
        assertTrue(d.screen(), d.screen().contains("p_phone TextView \"13900000009\""));
        assertEquals("13900000009", HospitalServer.str(patient("张三"), "phoneNo"));
        // Deleting 张三 from the same form returns to the patient list, where only 王芳 remains.
        d.tap("card_list_patient_layout");
        d.tap("delete_patient");
        d.tap("确定");
        String s = d.screen();
        assertTrue(s, s.startsWith("== ManagerPatientListDetailActivity") && s.contains("\"王芳\"") && !s.contains("\"张三\""));
        assertNull(patient("张三"));
    }

    @Test
    public void queueChoosesAVerifiedPatient() throws Exception {
        Device d = signedIn();
        d.tap("就诊叫号");
        d.tap("cellsystem_user_name");
        // The queue's patient picker lists only patients with a verified card, so one row shows,
        // and choosing it fills in both the name and the card.
        assertTrue(d.screen(), d.screen().contains("manager_patient_list ListView [1 items]")); // 王芳 has no verified card
        d.item("manager_patient_list", 0, false);
        String s = d.screen();
        assertTrue(s, s.contains("cellsystem_user_name TextView \"张三\"") && s.contains("cellsystem_user_card ClearEditText \"A0030001\""));
    }

    @Test
    public void bookingChoosesAPatientAndOneOfItsCards() throws Exception {
        Device d = signedIn();
        // as Registration*Activity opens it (booking needs the registration area's routes)
        HsBaseActivity main = (HsBaseActivity) d.current();
        // Opened for a result with request code 2 and null data, as the booking screens would open
        // it.
        main.openActivityForResult(2, main.makeStyle(ManagerPatientListForSearchActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), null);
        d.settle();
        Activity picker = d.current();
        assertTrue(d.screen(), d.screen().contains("\"未绑定就诊卡\""));
        // The card picked from row 1 is 张三's 医保卡, and the picker shows it in place of the default
        // card.
        d.tap("choose_card_layout");
        d.item("patient_card_list", 1, false);
        assertTrue(d.screen(), d.screen().contains("\"医保卡：\"") && d.screen().contains("\"330100123456\""));
        // Choosing the patient row finishes the picker. Its result intent carries a PatientDataNew
        // under data, holding the chosen card rather than A0030001.
        d.item("manager_patient_list", 0, false);
        assertFalse(d.current() == picker);
        PatientDataNew p = (PatientDataNew) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("张三", p.getPatientName());
        assertEquals("20001", p.getPatId());
        assertEquals("330100123456", p.getHosPatCardNo());
    }
}
