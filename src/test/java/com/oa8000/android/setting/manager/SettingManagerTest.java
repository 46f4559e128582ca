/*
 * Checks SettingManager's calls to the server. Logout must end the server session and return to
 * login. The rank flag must depend on who is logged in. Client settings and a head photo must
 * reach the server and be readable back.
 */
package com.oa8000.android.setting.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.login.activity.LoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest extends OaServerTestCase {
	@Test
	public void logoutEndsTheSessionAndGoesBackToLogin() throws Exception {
		final HomePageNewActivity home = OaTestSupport.openSetting(server, "zhangsan", 3);
		// Read before the logout completes, because it is restored below to send a request with
		// the ended session.
		String session = App.LOGIN_S_ID;
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.isFinishing();
			}
		});
		OaTestSupport.nextActivity(LoginActivity.class);
		assertFalse(server.store.sessions.containsKey(session));

		App.LOGIN_S_ID = session;
		// A request with the ended session returns null and leaves the server's session message in
		// App.info.
		assertNull(new SettingManager(home).getRankFlg("FUNCHr0101702"));
		assertEquals("Your session is not valid, please log in again", App.info);
	}

	@Test
	public void rankFlagIsReadForTheAskedFunction() throws Exception {
		// Created before any login, yet its answers change after each login below, so the manager
		// uses the current session on every call rather than one fixed at construction.
		SettingManager manager = new SettingManager(RuntimeEnvironment.getApplication());
		OaTestSupport.login(server, "zhangsan", "123456");
		assertEquals("true", manager.getRankFlg("FUNCHr0101702"));
		OaTestSupport.login(server, "lisi", "123456");
		assertEquals("false", manager.getRankFlg("FUNCHr0101702"));
	}

	@Test
	public void clientSettingsAndPhotoReachTheServer() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		SettingManager manager = new SettingManager(RuntimeEnvironment.getApplication());
		// updateClientSetup returns the stored settings as JSON text, which is parsed here to
		// check two of its fields.
		JSONObject setup = new JSONObject(manager.updateClientSetup("1", "08:00", "22:00", "07:00", "07:30", "Shanghai", "0", "1"));
		assertEquals("Shanghai", setup.getString("weatherCity"));
		assertEquals("1", setup.getString("nightPush"));

		byte[] photo = { 1, 2, 3, 4 };
		assertEquals("sucess", manager.uploadUserImage(photo));
		InputStream stored = new URL("http://" + server.getAddress() + "/OAapp/images/head/U001.jpg").openStream();
		// The photo is fetched over HTTP from the user's head image path and must match what was
		// sent byte for byte.
		assertArrayEquals(photo, stored.readAllBytes());
		stored.close();
		assertTrue(manager.getUserInfo("U001").endsWith("/head/U001.jpg"));
	}
}
