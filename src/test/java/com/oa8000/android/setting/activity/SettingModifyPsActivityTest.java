/*
 * Checks the change-password screen against the test server's user store. typeChange opens the
 * screen from the settings, fills the three fields and presses save. The tests then read toasts,
 * the latest alert dialog, the next started activity and the stored password. A successful change
 * must close both this screen and the home page and send the user back to login, after which only
 * the new password works.
 */
package com.oa8000.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.androidphone.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingModifyPsActivityTest extends OaServerTestCase {
	/**
	 * The home page that typeChange opened, kept so a test can check that it closes after a
	 * successful change.
	 */
	private HomePageNewActivity home;

	private SettingModifyPsActivity typeChange(String current, String newPs, String confirm) throws Exception {
		home = OaTestSupport.openSetting(server, "zhangsan", 0);
		// Clears dialogs left by the login and by earlier tests, so waitForDialog only ends on a
		// dialog that this change raises.
		ShadowAlertDialog.reset();
		SettingModifyPsActivity activity = OaTestSupport.nextActivity(SettingModifyPsActivity.class);
		((EditText) activity.findViewById(R.id.current_ps)).setText(current);
		((EditText) activity.findViewById(R.id.new_ps)).setText(newPs);
		((EditText) activity.findViewById(R.id.confirm_ps)).setText(confirm);
		activity.findViewById(R.id.right_part).performClick();
		return activity;
	}

	private static void waitForDialog() throws Exception {
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any dialog satisfies this, so callers must reset the dialog shadow first, as
				// typeChange does.
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
	}

	@Test
	public void changedPasswordLogsInAndOldOneFails() throws Exception {
		final SettingModifyPsActivity activity = typeChange("123456", "654321", "654321");
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("modifyPs", false));
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());

		// The old password must now fail with the server's message shown in a dialog, and the
		// login screen must stay open.
		LoginActivity old = OaTestSupport.typeLogin(server, "zhangsan", "123456", false);
		waitForDialog();
		assertEquals("Wrong user name or password", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_msg)).getText().toString());
		assertFalse(old.isFinishing());

		// Reaching the home page with the new password shows the change was stored, not only
		// accepted.
		OaTestSupport.login(server, "zhangsan", "654321");
		OaTestSupport.nextActivity(HomePageNewActivity.class);
	}

	@Test
	public void emptyOrMismatchedFieldsSaySoAndChangeNothing() throws Exception {
		SettingModifyPsActivity activity = typeChange("", "654321", "654321");
		// The empty current password is caught before anything reaches the server, as the stored
		// password checked below shows.
		assertEquals("Please enter the current password", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.current_ps)).setText("123456");
		((EditText) activity.findViewById(R.id.confirm_ps)).setText("654322");
		// The same screen is submitted again: current is now filled, new is still 654321 from
		// typeChange, and confirm differs by one digit.
		activity.findViewById(R.id.right_part).performClick();
		assertEquals("The new password and its confirmation differ", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Reads the server's store directly, so a request that got past the screen's own checks
		// would show up here.
		assertEquals("123456", server.store.userByLogin("zhangsan").password);
	}

	@Test
	public void wrongCurrentPasswordShowsServerMessageAndStays() throws Exception {
		SettingModifyPsActivity activity = typeChange("000000", "654321", "654321");
		waitForDialog();
		// A wrong current password passes the screen's checks; this message comes from the server
		// and appears in a dialog rather than a toast.
		assertEquals("The current password is wrong", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_msg)).getText().toString());
		assertFalse(activity.isFinishing());
		assertEquals("123456", server.store.userByLogin("zhangsan").password);
	}
}
