package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void missingKeysAndNullObjectsGiveEmptyValues() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"张三\",\"age\":\"30\",\"nothing\":null,\"result\":true}");

        assertEquals("张三", JsonUtils.getStr(json, "name"));
        assertNull(JsonUtils.getStr(json, "missing"));
        assertNull(JsonUtils.getStr(json, "nothing"));
        assertNull(JsonUtils.getStr(null, "name"));
        assertEquals(30, JsonUtils.getInt(json, "age"));
        assertEquals(0, JsonUtils.getInt(json, "missing"));
        assertEquals(0f, JsonUtils.getFloat(json, "missing"), 0f);
        assertNull(JsonUtils.getJson(json, "missing"));
        assertNull(JsonUtils.getJsonArray(json, "missing"));
        assertTrue(JsonUtils.getBoolean(json, "result", false));
        assertTrue(JsonUtils.getBoolean(json, "missing", true));
        assertFalse(JsonUtils.getBoolean(json, "missing"));
    }

    @Test
    public void putChainsAndArrayRepliesAreWrappedAsItems() {
        JSONObject json = new JSONObject();
        assertSame(json, JsonUtils.put(json, "id", 7));
        assertEquals("7", JsonUtils.getStr(json, "id"));

        JSONArray array = new JSONArray().put(new JSONObject());
        assertSame(array, JsonUtils.getJsonArray(JsonUtils.getJson(array), "items"));
    }
}
