/*
 * Checks the calendar sync that logging in starts, and the local calendar database it fills. setUp
 * logs in, then waits until three flags in the CalendarData preferences are all true, so every
 * test begins after the login sync has ended. One test saves a repeating entry, reruns the sync
 * and counts the entry's rows in the local table. One stops the server and checks that the flags
 * still end up set. One reads and deletes a synced entry through SQLiteDAOImpl.
 */
package com.oa8000.android.schedule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.model.HiAwokeSetupModel;
import com.oa8000.android.schedule.model.HiCycleSetupModel;
import com.oa8000.android.schedule.util.SQLiteDAOImpl;
import com.oa8000.android.util.OaPubDateManager;
import com.oa8000.android.util.Util;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleManagerTest extends OaServerTestCase {
	/**
	 * Preferences the sync writes its three phase flags to; allPhasesRead reads them both in setUp
	 * and after an explicit sync.
	 */
	private SharedPreferences flags;

	@Before
	public void setUp() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		flags = RuntimeEnvironment.getApplication().getSharedPreferences("CalendarData", 0);
		// the sync that login starts
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return allPhasesRead();
			}
		});
	}

	private boolean allPhasesRead() {
		// True only when all three flags are set; a flag never written reads as false, so a phase
		// that never ran keeps this false.
		return flags.getBoolean("currentDataFlg", false) && flags.getBoolean("laterDataFlg", false) && flags.getBoolean("previousDataFlg", false);
	}

	@Test
	public void syncReadsEveryPageOfTheThreePhases() throws Exception {
		// a daily entry from 40 days ago: 91 occurrences, earlier, this month (more than a page) and later
		ScheduleManager manager = new ScheduleManager();
		CalendarVOModel calendar = manager.getCalendarObject();
		// Starting 40 days back puts occurrences before this month, within it and after it, so
		// each of the three sync phases has rows to read.
		OaPubDateManager start = new OaPubDateManager(new OaPubDateManager().subDay(40));
		calendar.setMemo("Daily report");
		calendar.setUserId(App.USER_ID);
		calendar.setStartTime(start.getDayStart());
		calendar.setOverTime(new OaPubDateManager(start.getDayStart()).addMinute(30));
		HiCycleSetupModel cycleSetup = new HiCycleSetupModel();
		cycleSetup.setCycleType(1);
		assertEquals("success", manager.saveCalendar(calendar, new HiAwokeSetupModel(), cycleSetup, "0"));

		assertEquals("success", manager.getCalendarData(RuntimeEnvironment.getApplication(), false, null));
		assertTrue(allPhasesRead());
		String key = Util.stringFilter(App.BASE_KEY);
		// The database file name and the table name both begin with the filtered base key, so the
		// query reads the same store the sync wrote.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(key + "calendar.db").getPath(), null, 0);
		Cursor cursor = db.rawQuery("select parent_id from CLIENT_CALENDAR_" + key + " where memo = ?", new String[] { "Daily report" });
		// Counts every stored row with this memo; a sync that stopped after the first page of any
		// phase would store fewer.
		assertEquals(92, cursor.getCount());
		cursor.close();
	}

	@Test
	public void failedSyncStillEndsEveryPhase() throws Exception {
		server.stop();
		assertNull(new ScheduleManager().getCalendarData(RuntimeEnvironment.getApplication(), false, null));
		// Even though the request fails and null is returned, all three flags must be set, or a
		// wait on them such as setUp's would never end.
		assertTrue(allPhasesRead());
	}

	@Test
	public void findAndDeleteTheSyncedRow() {
		SQLiteDAOImpl dateBase = new SQLiteDAOImpl(RuntimeEnvironment.getApplication(), false);
		// Relies on the login sync having stored an entry for today; the first row of the day list
		// is then looked up again by its detail id.
		CalendarVOModel listed = dateBase.fetchCalendarForDay(new Date(), App.USER_ID).get(0);
		CalendarVOModel found = dateBase.find(listed.getCalendarDetailId());
		assertEquals("Weekly meeting", found.getMemo());
		assertEquals(listed.getStartTime(), found.getStartTime());
		dateBase.delete(listed.getCalendarDetailId());
		assertNull(dateBase.find(listed.getCalendarDetailId()));
		// With that row deleted today's list is empty, so the sync had stored exactly one entry
		// for today.
		assertTrue(dateBase.fetchCalendarForDay(new Date(), App.USER_ID).isEmpty());
	}
}
