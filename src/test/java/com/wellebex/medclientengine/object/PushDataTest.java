package com.wellebex.medclientengine.object;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed message keeps its image on the way from the list to the detail screen (toJson read back). */
@RunWith(RobolectricTestRunner.class)
public class PushDataTest {
    @Test
    public void imageSurvivesToJson() throws Exception {
        // The input carries the image under imgUrl.
        PushData pulled = new PushData(new JSONObject("{\"psTempId\":\"p1\",\"title\":\"通知\",\"imgUrl\":\"http://127.0.0.1/images/a.png\"}"));
        // The JSON from toJson is read back through the constructor, and getImage must return the
        // same URL.
        assertEquals("http://127.0.0.1/images/a.png", new PushData(pulled.toJson()).getImage());
    }
}
