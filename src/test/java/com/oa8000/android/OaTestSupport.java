/*
 * Builds test steps out of what a user does: typing into the real login screen, clicking home-page
 * entries and texts, and handing results back between screens. All waiting goes through waitFor,
 * which runs the main looper so that posted work executes. login also waits for the background
 * work it starts. Intents are taken one at a time from Robolectric's record of started activities,
 * so they must be consumed in the order the app started them.
 */
package com.oa8000.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.login.activity.LoginBaseAct;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.androidphone.R;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import oaserver.OaServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared steps of the tests: the server stand-in, the app's own login, waiting for the
 * background work of the screens.
 */
public class OaTestSupport {

	/** Starts the server stand-in on a free port. */
	public static OaServer startServer() throws Exception {
		return new OaServer(0).start();
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20 s of real time; after that the assertion fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// idle runs every task already posted, such as AsyncTask results delivered back to the
			// main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep gives background threads real time to progress between polls.
			Thread.sleep(20);
		}
	}

	/** The next screen that the app started, built and shown. */
	public static <T extends Activity> T nextActivity(Class<T> type) {
		// Takes the oldest recorded intent and removes it, so a second call sees the next one.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		// Matched by class name, which fails loudly when the app started some other screen.
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types a login into LoginActivity and presses the login button, as a user does. */
	public static LoginActivity typeLogin(OaServer server, String user, String password, boolean autoLogin) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.login_server)).setText(server.getAddress());
		((EditText) activity.findViewById(R.id.login_user)).setText(user);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		((CheckBox) activity.findViewById(R.id.login_auto)).setChecked(autoLogin);
		// Clicking the real button runs the screen's own checks and login code; the call returns
		// before the login finishes.
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	/** Logs in and clicks the home page's entry of a module (by its icon). */
	public static HomePageNewActivity openModule(OaServer server, String user, int imageId) throws Exception {
		login(server, user, "123456");
		HomePageNewActivity home = nextActivity(HomePageNewActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.main_grid_view);
		// Every row whose icon matches is clicked; getChildAt(i) is the child at index i, which is
		// row i only while the grid shows position 0 first.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((MainBottomModel) grid.getItemAtPosition(i)).getImageId() == imageId) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return home;
	}

	/** Logs in, opens the home page's settings entry and picks one of its items (as listed there). */
	public static HomePageNewActivity openSetting(OaServer server, String user, int item) throws Exception {
		HomePageNewActivity home = openModule(server, user, R.drawable.bottom_setting);
		// The settings entry opens an item dialog, and item counts from 0 in that dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return home;
	}

	/**
	 * Logs in through LoginActivity and waits until the session is open and the work that login
	 * starts in the background (calendar sync, location setting) is done.
	 */
	public static void login(OaServer server, String user, String password) throws Exception {
		final LoginActivity activity = typeLogin(server, user, password, false);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// the background work that the login starts (calendar sync, location setting) ends before
		// the test goes on, so none of it outlives the test and its server
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// GetCalendarDataTask is a Thread subclass, so live instances are found among all
				// running threads.
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread instanceof LoginBaseAct.GetCalendarDataTask) {
						return false;
					}
				}
				// The AsyncTask pool is checked only once no sync thread is alive.
				return tasksIdle();
			}
		});
	}

	/** Whether no AsyncTask runs or waits to run. */
	public static boolean tasksIdle() {
		// AsyncTask's shared pool is a ThreadPoolExecutor, which exposes the active and queued
		// counts.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Both must be empty: a queued task has not started yet but will still run.
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Gives the result that a finished screen set back to the screen that started it. */
	public static void giveBack(Activity from, Activity to) {
		assertTrue("not finished", from.isFinishing());
		// The finished screen's own intent identifies which startActivityForResult call the result
		// answers, and the result code and data go with it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The content of the pop-up window shown last. */
	public static View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Presses OK in the confirm dialog shown last. */
	public static void confirm() {
		// Found by the btn_dialog_ok id, so this works only for dialogs built with that layout.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_ok).performClick();
	}

	/** The first view under root that shows this text, or null. */
	public static View findByText(View root, String text) {
		// Only an exact match of the whole text counts, and the search is depth first, parent
		// before children.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findByText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the item of the view that shows this text (the text itself or the row holding it). */
	public static void clickText(View root, String text) {
		View view = findByText(root, text);
		assertTrue("no view shows " + text, view != null);
		// Climbs to the nearest ancestor with a click listener, such as a row holding the label;
		// if none has one, the topmost view reached is clicked anyway.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
