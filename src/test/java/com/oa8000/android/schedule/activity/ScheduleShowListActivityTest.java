/*
 * Robolectric tests of the schedule screen, which start their own OaServer for each test. Logging
 * in starts a calendar sync that sets three flags in the "CalendarData" preferences. syncEnded
 * waits for all three, and tearDown waits for them too before stopping the server. openSchedule
 * opens the schedule from the home grid and stores the screen in schedule, which dayRows, dayCell
 * and openRow then read. Some tests save entries through saveEntry and reload local data with
 * getCalendarData before opening the screen. The tests then check the month grid, the day list,
 * the action dialogs on a row, another user's entries and the day pager.
 */
package com.oa8000.android.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.schedule.adapter.ScheduleDayViewPagerAdapter;
import com.oa8000.android.schedule.adapter.ScheduleMonthAdapter;
import com.oa8000.android.schedule.adapter.ScheduleMonthListAdapter;
import com.oa8000.android.schedule.manager.ScheduleManager;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.model.HiAwokeSetupModel;
import com.oa8000.android.schedule.model.HiCycleSetupModel;
import com.oa8000.android.schedule.util.SQLiteDAOImpl;
import com.oa8000.android.util.OaPubDateManager;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleShowListActivityTest {
	/**
	 * This field is static because the static helpers loginAndSync and syncEnded use it. It is
	 * replaced with a new server in every setUp.
	 */
	private static OaServer server;
	/**
	 * Set by openSchedule. Helpers that read it must run after that call.
	 */
	private ScheduleShowListActivity schedule;

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		// the sync that login started ends before its server goes (the screen stops waiting too)
		syncEnded();
		server.stop();
	}

	/** Logs in and waits for the sync that login starts. */
	private static void loginAndSync(String user) throws Exception {
		OaTestSupport.login(server, user, "123456");
		syncEnded();
	}

	private static void syncEnded() throws Exception {
		final SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("CalendarData", 0);
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three flags must be true: current, later and previous data. A missing flag
				// counts as false.
				return flags.getBoolean("currentDataFlg", false) && flags.getBoolean("laterDataFlg", false) && flags.getBoolean("previousDataFlg", false);
			}
		});
	}

	/** Opens the schedule from the home page's grid. */
	private void openSchedule() {
		HomePageNewActivity home = OaTestSupport.nextActivity(HomePageNewActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.main_grid_view);
		// The loop does not stop at a match, so every item with the schedule icon is clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MainBottomModel) grid.getAdapter().getItem(i)).getImageId() == R.drawable.bottom_schedule) {
				grid.performItemClick(null, i, i);
			}
		}
		schedule = OaTestSupport.nextActivity(ScheduleShowListActivity.class);
	}

	/** The rows of the chosen day's list, as "time|other|memo|finished". */
	private List<String> dayRows() {
		ListView list = (ListView) schedule.findViewById(R.id.schedule_month_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so each string
			// reflects the adapter's data and not a recycled view.
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Example row: "09:00-10:00||Weekly meeting|false", with an empty second field and the
			// finish mark hidden.
			rows.add(text(row, R.id.calendar_list_type) + "|" + text(row, R.id.calendar_list_other) + "|" + text(row, R.id.calendar_list_title) + "|"
					+ (row.findViewById(R.id.calendar_list_finish).getVisibility() == android.view.View.VISIBLE));
		}
		return rows;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void waitForRow(final String part, final boolean present) throws Exception {
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The check runs on the whole list's string, so a part may span fields, such as
				// "Weekly meeting|true".
				return dayRows().toString().contains(part) == present;
			}
		});
	}

	/** The month grid's cell of a day of the shown month. */
	private TextView dayCell(int day) {
		GridView grid = (GridView) schedule.findViewById(R.id.schedule_month_grid);
		ScheduleMonthAdapter adapter = (ScheduleMonthAdapter) grid.getAdapter();
		// Day d sits at getStartPositon() + d - 1 because the grid begins with leading cells. For
		// example, with a start of 3, day 1 is at position 3.
		return (TextView) adapter.getView(adapter.getStartPositon() + day - 1, null, grid).findViewById(R.id.tvtext);
	}

	/** Clicks a row of the chosen day and waits for the entry that the server gives. */
	private AlertDialog openRow(int position) throws Exception {
		// The reset clears the last dialog, so that latestDialog waits for the one this click
		// opens and not an older one.
		ShadowAlertDialog.reset();
		ListView list = (ListView) schedule.findViewById(R.id.schedule_month_list);
		list.performItemClick(null, position, position);
		return latestDialog();
	}

	private static AlertDialog latestDialog() throws Exception {
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types a memo into the ScheduleReplyContent that the screen started and saves it. */
	private ScheduleReplyContent typeMemo(ShadowActivity.IntentForResult started, String memo) {
		// The editor is built from the intent that the schedule started, because Robolectric does
		// not launch started activities by itself.
		ScheduleReplyContent reply = Robolectric.buildActivity(ScheduleReplyContent.class, started.intent).setup().get();
		((EditText) reply.findViewById(R.id.reply_content_content)).setText(memo);
		reply.findViewById(R.id.right_part).performClick();
		// The result reaches the schedule only when the editor finished, that is, when it accepted
		// the memo. A refused memo keeps the editor open and delivers nothing.
		if (reply.isFinishing()) {
			shadowOf(schedule).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		}
		return reply;
	}

	/** An entry of the logged-in user through ScheduleManager (recurring when cycleType > 0). */
	private static void saveEntry(String memo, Date start, int minutes, int cycleType) {
		ScheduleManager manager = new ScheduleManager();
		CalendarVOModel calendar = manager.getCalendarObject();
		calendar.setMemo(memo);
		calendar.setUserId(App.USER_ID);
		calendar.setStartTime(start);
		// End time is the start plus minutes; for example, 14:00 plus 60 gives 14:00-15:00.
		calendar.setOverTime(new OaPubDateManager(start).addMinute(minutes));
		HiCycleSetupModel cycleSetup = new HiCycleSetupModel();
		cycleSetup.setCycleType(cycleType);
		cycleSetup.setWeekDay(new OaPubDateManager(start).getWeekName());
		assertEquals("success", manager.saveCalendar(calendar, new HiAwokeSetupModel(), cycleSetup, "0"));
	}

	@Test
	public void monthShowsEntriesOnTheirDaysAndANewEntryIsAdded() throws Exception {
		loginAndSync("zhangsan");
		Calendar today = Calendar.getInstance();
		// Picks a day ten days away that stays in the month. For example, day 20 gives 10, and day
		// 5 gives 15.
		final int otherDay = today.get(Calendar.DAY_OF_MONTH) > 15 ? today.get(Calendar.DAY_OF_MONTH) - 10 : today.get(Calendar.DAY_OF_MONTH) + 10;
		Calendar otherStart = (Calendar) today.clone();
		otherStart.set(Calendar.DAY_OF_MONTH, otherDay);
		otherStart.set(Calendar.HOUR_OF_DAY, 14);
		otherStart.set(Calendar.MINUTE, 0);
		saveEntry("Quarterly plan", otherStart.getTime(), 60, 0);
		// Reloads local calendar data so that the screen opened next shows the entry just saved.
		new ScheduleManager().getCalendarData(RuntimeEnvironment.getApplication(), false, null);
		openSchedule();

		waitForRow("Weekly meeting", true);
		// "Weekly meeting" is the server's own entry for today and the only row of today's list.
		assertEquals("[09:00-10:00||Weekly meeting|false]", dayRows().toString());
		int day = today.get(Calendar.DAY_OF_MONTH);
		assertEquals(String.valueOf(day), dayCell(day).getText().toString());
		assertNotNull(dayCell(day).getBackground());
		assertNotNull(dayCell(otherDay).getBackground());
		// emptyDay is next to otherDay on today's side. For example, today 20 gives otherDay 10
		// and emptyDay 11, and today 5 gives 15 and 14. Days with entries have a background and
		// this one does not.
		int emptyDay = otherDay == day - 10 ? otherDay + 1 : otherDay - 1;
		assertNull(dayCell(emptyDay).getBackground());
		// the adapter built from a list of entries marks the same days
		ScheduleMonthAdapter listBuilt = new ScheduleMonthAdapter(schedule, schedule.getResources(), 0, 0, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, day, new ArrayList<CalendarVOModel>(), 0, App.USER_ID, false);
		// Even with an empty list of entries, this adapter marks otherDay's cell.
		assertNotNull(listBuilt.getView(listBuilt.getStartPositon() + otherDay - 1, null, null).findViewById(R.id.tvtext).getBackground());
		CalendarVOModel series = new CalendarVOModel();
		series.setParentId("ROOT");
		series.setStartTime(new OaPubDateManager().addDay(1));
		// A series entry with parent "ROOT" starting tomorrow. The call must only complete without
		// an exception.
		listBuilt.addShowList(series, series.getStartTime());

		// another day of the month, then a new entry on it
		GridView grid = (GridView) schedule.findViewById(R.id.schedule_month_grid);
		int position = ((ScheduleMonthAdapter) grid.getAdapter()).getStartPositon() + otherDay - 1;
		// Clicking a cell switches the day list below to that day's entries.
		grid.performItemClick(null, position, position);
		assertEquals("[14:00-15:00||Quarterly plan|false]", dayRows().toString());
		// a cell view passed back for another day loses the chosen day's highlight and mark
		ScheduleMonthAdapter adapter = (ScheduleMonthAdapter) grid.getAdapter();
		android.view.View chosen = adapter.getView(position, null, grid);
		adapter.getView(adapter.getStartPositon() + day - 1, null, grid); // another cell inflated meanwhile
		// The chosen cell is passed back as convertView for emptyDay. Its text must change to the
		// new day and both backgrounds must be cleared.
		android.view.View reused = adapter.getView(adapter.getStartPositon() + emptyDay - 1, chosen, grid);
		assertEquals(String.valueOf(emptyDay), text(reused, R.id.tvtext));
		assertNull(reused.getBackground());
		assertNull(reused.findViewById(R.id.tvtext).getBackground());
		// a row passed back for an entry of circle type -1 shows no time
		ListView list = (ListView) schedule.findViewById(R.id.schedule_month_list);
		CalendarVOModel untimed = new CalendarVOModel();
		untimed.setCalendarCircleType(-1);
		// A row from the screen's list, which still shows "09:00-10:00", is passed as convertView
		// to a new adapter for an entry of circle type -1. Its time text must come back empty.
		android.view.View row = new ScheduleMonthListAdapter(schedule, Arrays.asList(untimed), null, false, new OaPubDateManager(), list)
				.getView(0, list.getAdapter().getView(0, null, list), list);
		assertEquals("", text(row, R.id.calendar_list_type));
		// right_part starts the editor for a new entry, with empty content.
		schedule.findViewById(R.id.right_part).performClick();
		ShadowActivity.IntentForResult started = shadowOf(schedule).getNextStartedActivityForResult();
		assertEquals("", started.intent.getStringExtra("content"));
		typeMemo(started, "Call the printer company");
		waitForRow("Call the printer company", true);
		// The new entry has no time, so it shows "All day" and is listed before the 14:00 entry.
		assertEquals("[All day||Call the printer company|false, 14:00-15:00||Quarterly plan|false]", dayRows().toString());
	}

	@Test
	public void memoEditedInReplyContentIsSaved() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		openSchedule();
		waitForRow("Weekly meeting", true);
		AlertDialog dialog = openRow(0);
		// The dialog's title starts with the memo, followed by a line break.
		assertTrue(((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString().startsWith("Weekly meeting\n"));
		// Item 0, "Edit memo", starts the editor filled with the current memo.
		shadowOf(dialog).clickOnItem(0);
		ShadowActivity.IntentForResult started = shadowOf(schedule).getNextStartedActivityForResult();
		assertEquals("Weekly meeting", started.intent.getStringExtra("content"));

		// an empty memo is refused and the editor stays
		ShadowAlertDialog.reset();
		// A memo of only spaces is refused with the commonEditContent message, and the editor does
		// not finish.
		ScheduleReplyContent reply = typeMemo(started, "  ");
		assertFalse(reply.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.commonEditContent), shadowOf(latestDialog()).getMessage().toString());

		// The same started intent is used again, because the refused attempt delivered no result.
		typeMemo(started, "Weekly meeting in room 2");
		waitForRow("Weekly meeting in room 2", true);
		// Editing replaces the memo and does not add a row.
		assertEquals(1, dayRows().size());
	}

	@Test
	public void deletingOneOccurrenceOfAWeeklyEntryLeavesTheOthers() throws Exception {
		loginAndSync("wangwu");
		OaPubDateManager today = new OaPubDateManager();
		// cycleType 2 repeats weekly, on the weekday of its start: today at 08:00, for 15 minutes.
		saveEntry("Stand-up", new OaPubDateManager(today.getDayStart()).addHour(8), 15, 2);
		new ScheduleManager().getCalendarData(RuntimeEnvironment.getApplication(), false, null);
		openSchedule();
		waitForRow("Stand-up", true);
		// Today's occurrence id is read from the local database before the occurrence is removed.
		String todayId = new SQLiteDAOImpl(schedule, false).fetchCalendarForDay(today.getDayStart(), App.USER_ID).get(0).getCalendarDetailId();

		AlertDialog dialog = openRow(0);
		// A recurring entry offers two delete actions: this occurrence or all of them.
		assertEquals("[Edit memo, Finish, Delete this occurrence, Delete all occurrences]", actions(dialog));
		shadowOf(dialog).clickOnItem(2);
		// The confirm dialog's OK button carries out the delete.
		latestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitForRow("Stand-up", false);

		ScheduleManager manager = new ScheduleManager();
		// The deleted occurrence reads back with flag -1, while next week's occurrence stays at 0.
		assertEquals(-1, manager.getCalendarInfo(todayId, "").getFlag());
		CalendarVOModel nextWeek = new SQLiteDAOImpl(schedule, false).fetchCalendarForDay(today.addDay(7), App.USER_ID).get(0);
		assertEquals("Stand-up", nextWeek.getMemo());
		assertEquals(0, manager.getCalendarInfo(nextWeek.getCalendarDetailId(), "").getFlag());

		// all of the series: the next week's goes too
		assertEquals("success", manager.deleteCalendarDetail(nextWeek.getCalendarDetailId(), ""));
		assertEquals(-1, manager.getCalendarInfo(nextWeek.getCalendarDetailId(), "").getFlag());
	}

	private static String actions(AlertDialog dialog) {
		// The shadow's adapter items are the action labels, listed in order.
		ListAdapter adapter = (ListAdapter) shadowOf(dialog).getAdapter();
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i));
		}
		return names.toString();
	}

	@Test
	public void finishedEntryShowsAsFinished() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		openSchedule();
		waitForRow("Weekly meeting", true);
		AlertDialog dialog = openRow(0);
		// A single entry has one Delete action, and Finish is offered until the entry is finished.
		assertEquals("[Edit memo, Finish, Delete]", actions(dialog));
		shadowOf(dialog).clickOnItem(1);
		// The last field of the row turns true once the finish mark is shown.
		waitForRow("Weekly meeting|true", true);

		// read again: finished, nothing left to finish
		dialog = openRow(0);
		// After finishing, the title ends with "Finished" and the Finish action is no longer
		// offered.
		assertTrue(((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString().endsWith("Finished"));
		assertEquals("[Edit memo, Delete]", actions(dialog));
	}

	@Test
	public void anotherUsersEntriesShowWhenThatUserIsChosen() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		openSchedule();
		waitForRow("Weekly meeting", true);
		// The title is tapped only after pull_down is shown. Only then is the user menu expected.
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return schedule.findViewById(R.id.pull_down).getVisibility() == android.view.View.VISIBLE;
			}
		});
		ShadowAlertDialog.reset();
		schedule.findViewById(R.id.module_name).performClick();
		AlertDialog menu = latestDialog();
		assertEquals("[My schedule, Others' schedules]", actions(menu));
		ShadowAlertDialog.reset();
		shadowOf(menu).clickOnItem(1);
		AlertDialog people = latestDialog();
		assertEquals("[Li Si]", actions(people));
		// Choosing the other user changes the title and the day list. Their rows show their name
		// in the second field.
		shadowOf(people).clickOnItem(0);

		assertEquals("Li Si", ((TextView) schedule.findViewById(R.id.module_name)).getText().toString());
		assertEquals("[10:00-11:00|【Li Si】|Budget review|false]", dayRows().toString());
		// Li Si's entry can be read, but not changed
		assertEquals("[]", actions(openRow(0)));
	}

	@Test
	public void dayPagesSwipeAfterTheCalendarModeChanges() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		openSchedule();
		waitForRow("Weekly meeting", true);
		// The day tab shows the pager. Idling the main looper lets the pager lay out its pages
		// before the current item is read.
		schedule.findViewById(R.id.schedule_tab_day).performClick();
		ViewPager pager = (ViewPager) schedule.findViewById(R.id.schedule_day_pager);
		shadowOf(Looper.getMainLooper()).idle();
		int today = pager.getCurrentItem();
		// the mode changes while pages are shown; a swipe detaches the pages shown before
		((ScheduleDayViewPagerAdapter) pager.getAdapter()).setCheckOtherCalendar(true);
		// Jumps three pages without scrolling. The pager keeps three child views: the current page
		// and one on each side.
		pager.setCurrentItem(today + 3, false);
		assertEquals(3, pager.getChildCount());
		((ScheduleDayViewPagerAdapter) pager.getAdapter()).setCheckOtherCalendar(false);
		// Going back after the mode is reset again leaves three children.
		pager.setCurrentItem(today, false);
		assertEquals(3, pager.getChildCount());
	}
}
