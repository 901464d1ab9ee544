package com.wellebex.zjxsyy.activity.feequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeeDataTest {

    @Test
    public void feeItemsOfTheFirstItemBecomeTheList() throws Exception {
        // 费用查询的回复：列表在 items[0] 的 feeItems 里（FeeListActivity 只取 items[0]）
        JSONObject reply = new JSONObject("{\"result\":true,\"items\":[{\"totalCost\":\"35.5\",\"feeItems\":["
                + "{\"id\":\"7\",\"itemId\":\"M01\",\"description\":\"西药费\",\"payTime\":\"2015-03-02\",\"itemPrice\":\"30.5\"},"
                + "{\"id\":\"8\",\"description\":\"床位费\",\"remark\":\"三人间\",\"msg\":\"5.00\"}]}]}");

        List<FeeData> list = FeeData.parseToList(reply.getJSONArray("items").getJSONObject(0));

        assertEquals(2, list.size());
        FeeData first = list.get(0);
        assertEquals("M01", first.getItemId());
        assertEquals("7", first.getId());
        assertEquals("西药费", first.getDescription());
        assertEquals("2015-03-02", first.getPayTime());
        assertEquals("30.5", first.getItemPrice());
        FeeData second = list.get(1);
        assertEquals("三人间", second.getRemark());
        assertEquals("5.00", second.getMsg());
        assertNull(second.getItemId());
        assertTrue(FeeData.parseToList(new JSONObject("{\"totalCost\":\"0\"}")).isEmpty());
    }
}
