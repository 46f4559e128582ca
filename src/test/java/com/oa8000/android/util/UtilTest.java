package com.oa8000.android.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void getJasonValueGivesNestedValuesAsJsonText() throws Exception {
		JSONObject json = new JSONObject().put("info", new JSONObject().put("a", 1)).put("list", new JSONArray().put("x")).put("n", JSONObject.NULL)
				.put("type", 1);
		assertEquals("{\"a\":1}", Util.getJasonValue(json, "info", ""));
		assertEquals("[\"x\"]", Util.getJasonValue(json, "list", ""));
		assertEquals("1", Util.getJasonValue(json, "type", ""));
		assertEquals("d", Util.getJasonValue(json, "n", "d"));
		assertEquals("d", Util.getJasonValue(json, "missing", "d"));
		assertEquals("d", Util.getJasonValue(null, "info", "d"));
	}
}
