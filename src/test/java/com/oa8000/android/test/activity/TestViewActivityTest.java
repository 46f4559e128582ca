/*
 * Drives the web module entry against the test server: the user opens the web entry and picks the
 * second of the two offered modules. The test then checks the title shown, the address the WebView
 * loaded, and that the page served at that address carries the module's heading.
 */
package com.oa8000.android.test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.androidphone.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestViewActivityTest extends OaServerTestCase {
	@Test
	public void webEntryOpensTheChosenModulesPage() throws Exception {
		OaTestSupport.openModule(server, "zhangsan", R.drawable.bottom_web);
		// two modules from the login: a choice
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestViewActivity web = OaTestSupport.nextActivity(TestViewActivity.class);

		assertEquals("Notices board", ((TextView) web.findViewById(R.id.module_name)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(App.BASE_DOMAIN + "/OAapp/web/board.html", url);
		// The loaded address is fetched for real, so the last check covers what the server
		// returns, not only the address the WebView was given.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Notices board</h1>"));
		}
	}
}
