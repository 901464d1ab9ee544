package com.wellebex.medclientengine.object;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatientDataTest {

    @Test
    public void patientsAreParsedFromTheReplyAndKeepTheirIdThroughToJson() throws Exception {
        JSONObject reply = new JSONObject("{\"result\":true,\"items\":[{\"id\":\"p1\",\"name\":\"李四\","
                + "\"phone\":\"13800000000\",\"identity_card\":\"330102199001011234\",\"card\":\"0001\","
                + "\"card_type\":1,\"sex\":1}]}");

        List<PatientData> patients = PatientData.parsePatientData(reply);

        assertEquals(1, patients.size());
        PatientData p = new PatientData(patients.get(0).toJson());
        assertEquals("p1", p.getId());
        assertEquals("李四", p.getName());
        assertEquals("330102199001011234", p.getID());
        assertEquals("0001", p.getCard());
        assertEquals(1, p.getCardType());
        assertEquals(1, p.sex);
    }
}
