/*
 * Robolectric tests for the visit-card screen. They start from ManagerPatientTest.signedIn() and
 * check both the screens and the patient record that ManagerPatientTest.patient finds in the
 * server store.
 */
package com.wellebex.zjxsyy.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HospitalServer;

/** Applying for a visit card (就诊卡办理). */
@RunWith(RobolectricTestRunner.class)
public class CardHandlingTest {

    @Test
    public void applyForACard() throws Exception {
        Device d = ManagerPatientTest.signedIn();
        d.tap("就诊卡办理");
        // Picks the second patient with a plain click (false); the long-press test passes true
        // instead.
        d.item("patient_name_list", 1, false);
        assertTrue(d.screen(), d.screen().contains("card_handling_name TextView \"王芳\""));
        d.tap("card_handling_submit");
        String s = d.screen();
        assertTrue(s, s.startsWith("== CardHandlingSuccessActivity"));
        // The issued card number shows on the success page and becomes the patient's first card on
        // the server, with defaultCardFlag "Y".
        assertTrue(s, s.contains("success_name TextView \"王芳\"") && s.contains("success_card TextView \"A0030003\""));
        JsonObject card = ManagerPatientTest.patient("王芳").getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("A0030003", HospitalServer.str(card, "hosPatCardNo"));
        assertEquals("Y", HospitalServer.str(card, "defaultCardFlag"));
    }

    @Test
    public void longPressDeletesThePatient() throws Exception {
        Device d = ManagerPatientTest.signedIn();
        d.tap("就诊卡办理");
        // A long press asks for confirmation. Confirming removes the patient from the list,
        // leaving one item, and from the server, where the lookup then returns null.
        d.item("patient_name_list", 1, true);
        d.tap("确定");
        assertTrue(d.screen(), d.screen().contains("patient_name_list ListView [1 items]"));
        assertNull(ManagerPatientTest.patient("王芳"));
    }
}
