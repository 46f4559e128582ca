/*
 * Tests the login screens against the test server. A typed login fills the App statics, saves the
 * account in the "loginFile" preferences and opens the home grid. A wrong password, an empty user
 * name and a stopped server each leave the user on the login screen with a message, and a wrong
 * password saves no password. WelcomeActivity's auto-login runs from saved preferences: on failure
 * it opens only the login screen, and on success it downloads calendar entries into a database
 * whose file and table names come from the filtered BASE_KEY.
 */
package com.oa8000.android.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends OaServerTestCase {
	@Test
	public void typedLoginReachesHomePage() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");

		assertEquals("U001", App.USER_ID);
		assertEquals("Zhang San", App.USER_NAME);
		assertEquals("oa8000demo", App.BASE_KEY);
		assertTrue(App.msgModule && App.calendarFlg && App.chatFlg);
		// The base URL is built from the exact server address typed at login, so the test expects
		// it with no normalisation.
		assertEquals("http://" + server.getAddress() + "/OAapp/WebObjects/OAapp.woa/ws/", App.BASE_URL);
		SharedPreferences loginFile = RuntimeEnvironment.getApplication().getSharedPreferences("loginFile", 0);
		assertEquals(server.getAddress(), loginFile.getString("httpServerStr", ""));
		assertEquals("zhangsan", loginFile.getString("cardNumStr", ""));
		assertEquals("123456", loginFile.getString("passwordStr", ""));

		// nextActivity takes the started home page from the queue, and a six-entry grid shows that
		// the login's module flags reached the menu.
		HomePageNewActivity home = OaTestSupport.nextActivity(HomePageNewActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.main_grid_view);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("Messages", ((MainBottomModel) grid.getAdapter().getItem(0)).getTitle());
		assertEquals("Settings", ((MainBottomModel) grid.getAdapter().getItem(5)).getTitle());
	}

	@Test
	public void wrongPasswordStaysWithServerMessage() throws Exception {
		LoginActivity activity = OaTestSupport.typeLogin(server, "zhangsan", "wrong", false);
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text is the server's own message, read from the custom layout's
		// txt_dialog_msg view, not a default dialog message.
		assertEquals("Wrong user name or password", ((TextView) dialog.findViewById(R.id.txt_dialog_msg)).getText().toString());
		assertFalse(activity.isFinishing());
		// The absence of passwordStr shows that a failed login writes no password, even though the
		// same screen saves one on success.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("loginFile", 0).contains("passwordStr"));
	}

	@Test
	public void emptyFieldSaysSoAndStays() {
		LoginActivity activity = OaTestSupport.typeLogin(server, "", "123456", false);
		assertEquals("Please enter the user name", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unreachableServerReachesAlert() throws Exception {
		// Stopping the server before typing makes the login request fail at the network level,
		// which must lead to its own alert text rather than to the wrong-password message.
		server.stop();
		OaTestSupport.typeLogin(server, "zhangsan", "123456", false);
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_msg);
		assertEquals("The server could not be reached", message.getText().toString());
	}

	@Test
	public void failedAutoLoginShowsOnlyTheLoginScreen() throws Exception {
		// The wrong saved password together with passCheckStr set to true makes WelcomeActivity
		// attempt auto-login and fail.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginFile", 0).edit().putString("httpServerStr", server.getAddress())
				.putString("cardNumStr", "zhangsan").putString("passwordStr", "wrong").putBoolean("passCheckStr", true).commit();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waiting for idle tasks as well as for finishing lets the failed login task complete
		// before the test checks that no second screen was started.
		OaTestSupport.waitFor(() -> welcome.isFinishing() && OaTestSupport.tasksIdle());
		OaTestSupport.nextActivity(LoginActivity.class);
		// Once LoginActivity is taken from the queue, a null next activity proves that the home
		// page was never started as well.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void autoLoginFromSavedSettingsFillsCalendar() throws Exception {
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("loginFile", 0).edit();
		saved.putString("httpServerStr", server.getAddress()).putString("cardNumStr", "zhangsan").putString("passwordStr", "123456")
				.putBoolean("passCheckStr", true).commit();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("CalendarData", 0);
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Finishing alone comes before the calendar is stored, so the test also waits for
				// previousDataFlg in "CalendarData" before it opens the database.
				return welcome.isFinishing() && flags.getBoolean("previousDataFlg", false);
			}
		});
		OaTestSupport.nextActivity(HomePageNewActivity.class);

		// The database file name and the table name both embed the filtered base key, so the same
		// filter must be applied here or the paths would not match.
		String key = Util.stringFilter(App.BASE_KEY);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(key + "calendar.db").getPath(), null, 0);
		// Ordering by start_time makes the first of the two rows the earliest entry, "Weekly
		// meeting".
		Cursor cursor = db.rawQuery("select memo from CLIENT_CALENDAR_" + key + " where user_id = ? order by start_time", new String[] { "U001" });
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Weekly meeting", cursor.getString(0));
		cursor.close();
	}
}
