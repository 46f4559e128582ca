/*
 * Shows the user's schedule, or another person's, in month, week and day views built from a local
 * SQLite table, and lets the owner read, add, edit, finish or delete entries. onCreate wires the
 * views, then refresh rebuilds every view from the table around chosenDay; tab clicks only switch
 * which view is visible. Server work runs in background tasks: OperateTask saves or deletes an
 * entry, resyncs the table and refreshes, ReadCalendarTask loads one entry for showCalendar,
 * GetMenuTask and GetOtherUserTask decide whose schedule is shown, and WaitSyncTask refreshes as
 * sync flags appear. Day lists are cached in ScheduleDayViewUtil maps, which refresh clears.
 */
package com.oa8000.android.schedule.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.schedule.adapter.ScheduleDayViewPagerAdapter;
import com.oa8000.android.schedule.adapter.ScheduleMonthAdapter;
import com.oa8000.android.schedule.adapter.ScheduleMonthListAdapter;
import com.oa8000.android.schedule.adapter.SchedulePupChooseListAdapter;
import com.oa8000.android.schedule.adapter.ScheduleWeekViewPagerAdapter;
import com.oa8000.android.schedule.manager.ScheduleManager;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.model.HiAwokeSetupModel;
import com.oa8000.android.schedule.model.HiCycleSetupModel;
import com.oa8000.android.schedule.util.SQLiteDAOImpl;
import com.oa8000.android.schedule.view.ListViewByMonth;
import com.oa8000.android.schedule.view.ScrollViewByMonth;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.util.OaPubDateManager;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程界面：月视图（有日程的日子加标记，下面是所选日子的日程）、周视图、日视图；
 * 日程的查看、新建、修改内容、完成、删除；查看他人的日程
 */
public class ScheduleShowListActivity extends BaseAct implements View.OnClickListener {
	// 循环日程（日程内容ID → 日程），同步时清空
	public static Map<String, CalendarVOModel> cycleMap = new HashMap<String, CalendarVOModel>();
	// 月视图每行的高度
	public static int itemHeight;

	/**
	 * Request codes for ScheduleReplyContent; onActivityResult uses them to tell a new entry from
	 * an edit of editCalendar.
	 */
	private static final int REQUEST_NEW = 1;
	private static final int REQUEST_EDIT = 2;

	private ScheduleManager scheduleManager;
	private SQLiteDAOImpl dateBase;
	/**
	 * Used as the per-day cache key and the cycle start; it is always applied to a day start, so
	 * the time part is 00:00:00.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	// 今天，月视图翻过的月数，选中的日子
	private int yearC, monthC, dayC;
	/**
	 * Number of months between the shown month and the current one, negative for earlier months;
	 * changeMonth moves it one step at a time.
	 */
	private int jumpMonth = 0;
	/**
	 * Starts as today; the month grid, the day list and both pagers are all positioned from it.
	 */
	private OaPubDateManager chosenDay = new OaPubDateManager();

	private TextView monthTab, weekTab, dayTab;
	private View monthLayout;
	private TextView monthTitleTextView;
	private GridView monthGridView;
	private ScheduleMonthAdapter monthAdapter;
	private ListViewByMonth monthListView;
	private List<CalendarVOModel> monthDayList;
	private ViewPager weekViewPager, dayViewPager;

	// 日程菜单：第一项为我的日程，其后为他人的日程
	private List<ObjectModel> menuList = new ArrayList<ObjectModel>();
	// 正在查看的他人（ID列表和名字列表，以;分隔）
	private boolean checkOther;
	/**
	 * Empty until a person is picked; it then holds that person's ID followed by ';'.
	 */
	private String otherUserIdList = "";
	/**
	 * Passed to every list adapter; GetOtherUserTask replaces it with {ID list, name list}.
	 */
	private String[] otherUserList = new String[2];

	// 修改内容中的日程
	private CalendarVOModel editCalendar;
	/**
	 * Cancelled in onDestroy so that its polling loop stops.
	 */
	private WaitSyncTask waitSyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_show_list);
		initNavigation();
		moduleNameTextView.setText(R.string.menuCalendarManage);
		moduleNameTextView.setOnClickListener(this);
		pullDownImageView.setVisibility(View.GONE);
		pullDownImageView.setOnClickListener(this);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setText(R.string.scheduleNew);
		rightPartTextView.setOnClickListener(this);

		monthTab = (TextView) findViewById(R.id.schedule_tab_month);
		weekTab = (TextView) findViewById(R.id.schedule_tab_week);
		dayTab = (TextView) findViewById(R.id.schedule_tab_day);
		monthTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		dayTab.setOnClickListener(this);
		monthLayout = findViewById(R.id.schedule_month_layout);
		monthTitleTextView = (TextView) findViewById(R.id.schedule_month_title);
		weekViewPager = (ViewPager) findViewById(R.id.schedule_week_pager);
		dayViewPager = (ViewPager) findViewById(R.id.schedule_day_pager);

		// 月视图：一行一周，左右滑动翻月
		itemHeight = getResources().getDisplayMetrics().widthPixels / 7;
		monthGridView = (GridView) findViewById(R.id.schedule_month_grid);
		// Six rows of itemHeight each, the most weeks one month can span; a screen 1080 px wide
		// gives rows of 154 px and a grid 924 px tall.
		monthGridView.getLayoutParams().height = itemHeight * 6;
		final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// A fling turns the month only if it is longer than one cell and more horizontal
				// than vertical; a leftward fling (dx < 0) goes forward one month, a rightward one
				// goes back.
				if (Math.abs(dx) > itemHeight && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					changeMonth(dx < 0 ? 1 : -1);
					return true;
				}
				return false;
			}
		});
		monthGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a recognised fling returns true and consumes the event, so other touches
				// still reach the grid for item clicks.
				return gestureDetector.onTouchEvent(event);
			}
		});
		monthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only cells between the adapter's start and end positions are taken as days of
				// the shown month; taps on any other cell do nothing.
				if (position >= monthAdapter.getStartPositon() && position <= monthAdapter.getEndPosition()) {
					// The cell text is split at '.' and the part before the first dot is used as
					// the day number.
					String day = monthAdapter.getDateByClickItem(position).split("\\.")[0];
					chosenDay = new OaPubDateManager(monthAdapter.getShowYear() + "-" + monthAdapter.getShowMonth() + "-" + day);
					refresh();
				}
			}
		});
		final ScrollViewByMonth monthScrollView = (ScrollViewByMonth) findViewById(R.id.schedule_month_scroll);
		monthScrollView.setViewFlipper((ViewFlipper) findViewById(R.id.schedule_month_flipper));
		monthListView = (ListViewByMonth) findViewById(R.id.schedule_month_list);
		monthListView.setParentScrollView(monthScrollView);
		monthListView.setPullFlg(true);
		monthListView.setListViewMoveAnimInterface(new ListViewByMonth.ListViewMoveAnimInterface() {
			@Override
			public void moveAnim() {
				// When the list reports a move, the outer scroll view scrolls smoothly back to its
				// top.
				monthScrollView.smoothScrollTo(0, 0);
			}
		});
		monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// monthDayList is the same list given to the adapter, so the click position
				// indexes it directly.
				readCalendar(monthDayList.get(position));
			}
		});

		Calendar today = Calendar.getInstance();
		yearC = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		monthC = today.get(Calendar.MONTH) + 1;
		dayC = today.get(Calendar.DAY_OF_MONTH);
		scheduleManager = new ScheduleManager();
		dateBase = new SQLiteDAOImpl(this, false);
		// The views are first built from the local table, before any sync task reports back.
		refresh();
		waitSyncTask = new WaitSyncTask();
		// Runs on the thread pool so its long polling loop cannot hold up GetMenuTask and the
		// other tasks, which run through execute on the serial executor.
		waitSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new GetMenuTask().execute();
	}

	@Override
	protected void onDestroy() {
		waitSyncTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == leftPartLinearLayout) {
			doBackAnim();
		} else if (v == rightPartTextView) {
			// 所选日子的新日程
			startReplyContent("", "schedule_new", REQUEST_NEW);
		} else if (v == moduleNameTextView || v == pullDownImageView) {
			// The menu opens only when GetMenuTask has made the pull-down visible, which means
			// there is more than one entry to choose from.
			if (pullDownImageView.getVisibility() == View.VISIBLE) {
				showMenu();
			}
		} else {
			// Any other click comes from one of the three tabs: the matching view is shown and its
			// tab is coloured blue, but nothing is reloaded.
			monthLayout.setVisibility(v == monthTab ? View.VISIBLE : View.GONE);
			weekViewPager.setVisibility(v == weekTab ? View.VISIBLE : View.GONE);
			dayViewPager.setVisibility(v == dayTab ? View.VISIBLE : View.GONE);
			for (TextView tab : new TextView[] { monthTab, weekTab, dayTab }) {
				tab.setTextColor(getResources().getColor(tab == v ? R.color.blue_line : R.color.color_list_title));
			}
		}
	}

	/**
	 * 从本地表重新读取：循环日程、月视图、所选日子的日程、周视图和日视图
	 */
	private void refresh() {
		// Clearing both day caches makes getDayList read the table again for every day that is
		// shown.
		ScheduleDayViewUtil.myDayMap.clear();
		ScheduleDayViewUtil.otherDayMap.clear();
		// loadParents also adds each cycle parent to the static cycleMap, which it never clears.
		loadParents(ScheduleDayViewUtil.myParentCalendarMap, App.USER_ID);
		loadParents(ScheduleDayViewUtil.otherParentCalendarMap, otherUserIdList);

		monthAdapter = new ScheduleMonthAdapter(this, getResources(), jumpMonth, 0, yearC, monthC, dayC, checkOther ? 1 : 0,
				otherUserIdList, dateBase, this);
		// The chosen day is highlighted only when it falls in the shown month; its cell is the
		// start position plus day minus 1, so a start of 3 and day 10 give cell 12.
		if (String.valueOf(chosenDay.getYear()).equals(monthAdapter.getShowYear())
				&& String.valueOf(chosenDay.getMonth()).equals(monthAdapter.getShowMonth())) {
			monthAdapter.setBg(true, monthAdapter.getStartPositon() + chosenDay.getDay() - 1);
		}
		monthGridView.setAdapter(monthAdapter);
		monthTitleTextView.setText(monthAdapter.getShowYear() + "-" + monthAdapter.getShowMonth());
		monthDayList = getDayList(chosenDay, checkOther);
		monthListView.setAdapter(new ScheduleMonthListAdapter(this, monthDayList, otherUserList, checkOther, chosenDay, monthListView));

		// 周视图和日视图从所选日子开始
		OaPubDateManager today = new OaPubDateManager();
		ScheduleWeekViewPagerAdapter weekAdapter = new ScheduleWeekViewPagerAdapter(this, this, chosenDay.currentDate());
		weekViewPager.setAdapter(weekAdapter);
		// The middle page shows the current week, and the pager is offset by the whole weeks
		// between the two Mondays; a chosen Monday 14 days after this week's Monday gives count/2
		// + 2.
		weekViewPager.setCurrentItem(weekAdapter.getCount() / 2
				+ (daysFromToday(chosenDay.getMondayOfCurrentWeek()) - daysFromToday(today.getMondayOfCurrentWeek())) / 7);
		ScheduleDayViewPagerAdapter dayAdapter = new ScheduleDayViewPagerAdapter(this, this);
		dayAdapter.setCheckOtherCalendar(checkOther);
		dayViewPager.setAdapter(dayAdapter);
		// The middle page is today, offset by the number of days to the chosen day; choosing
		// yesterday gives count/2 - 1.
		dayViewPager.setCurrentItem(dayAdapter.getCount() / 2 + daysFromToday(chosenDay.currentDate()));
	}

	private int daysFromToday(Date date) {
		// Both times are day starts, and the difference is divided by 86,400,000 ms and rounded,
		// so a 23- or 25-hour day around a clock change still counts as one day.
		long dayStart = new OaPubDateManager(date).getDayStart().getTime();
		return Math.round((dayStart - new OaPubDateManager().getDayStart().getTime()) / 86400000f);
	}

	private void changeMonth(int step) {
		// jumpMonth moves first, so every month is counted from the current month and not from the
		// month shown before.
		jumpMonth += step;
		Calendar month = Calendar.getInstance();
		// Taking day 1 before adding months keeps the target month from being shifted by a short
		// month; away from the current month, chosenDay becomes the 1st, and back at offset 0 it
		// becomes today.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, jumpMonth);
		chosenDay = jumpMonth == 0 ? new OaPubDateManager() : new OaPubDateManager(month.getTime());
		refresh();
	}

	private void loadParents(HashMap<String, CalendarVOModel> parentMap, String userIdList) {
		// The map is emptied first, so parents no longer in the table disappear; a null list
		// leaves it empty, and a repeated detail ID keeps the last parent.
		parentMap.clear();
		List<CalendarVOModel> parentList = dateBase.getCycleCalendarList(userIdList);
		if (parentList != null) {
			for (CalendarVOModel parent : parentList) {
				parentMap.put(parent.getCalendarDetailId(), parent);
				cycleMap.put(parent.getCalendarDetailId(), parent);
			}
		}
	}

	/**
	 * 我的循环日程（父日程）
	 */
	public List<CalendarVOModel> getMyParentCalendarMap() {
		// Returns a fresh list, so changing it does not touch the shared map.
		return new ArrayList<CalendarVOModel>(ScheduleDayViewUtil.myParentCalendarMap.values());
	}

	/**
	 * 正在查看的他人的循环日程（父日程）
	 */
	public List<CalendarVOModel> getOtherParentCalendarMap() {
		return new ArrayList<CalendarVOModel>(ScheduleDayViewUtil.otherParentCalendarMap.values());
	}

	/**
	 * 一天的日程：全天的和有时间的，删除的和循环日程的父日程除外
	 */
	private List<CalendarVOModel> getDayList(OaPubDateManager day, boolean other) {
		HashMap<String, List<CalendarVOModel>> dayMap = other ? ScheduleDayViewUtil.otherDayMap : ScheduleDayViewUtil.myDayMap;
		// Days are keyed by their day start; an empty result is cached as well, so each day reads
		// the database at most once per refresh.
		String key = dayFormat.format(day.getDayStart());
		if (!dayMap.containsKey(key)) {
			String userIdList = other ? otherUserIdList : App.USER_ID;
			List<CalendarVOModel> foundList = new ArrayList<CalendarVOModel>();
			List<CalendarVOModel> fullDayList = dateBase.fetchCalendarForFullDay(day.getDayStart(), userIdList);
			List<CalendarVOModel> timeList = dateBase.fetchCalendarForDay(day.getDayStart(), userIdList);
			if (fullDayList != null) {
				foundList.addAll(fullDayList);
				foundList.addAll(timeList);
			}
			List<CalendarVOModel> dayList = new ArrayList<CalendarVOModel>();
			for (CalendarVOModel calendar : foundList) {
				if (calendar.getFlag() != -1 && !"ROOT".equals(calendar.getParentId())) {
					dayList.add(calendar);
				}
			}
			dayMap.put(key, dayList);
		}
		// Returns the cached list itself, so every view of the same day shares one instance.
		return dayMap.get(key);
	}

	private TextView createDayTitle(OaPubDateManager day, boolean chosen) {
		TextView title = new TextView(this);
		title.setText(titleFormat.format(day.currentDate()));
		// The chosen day's title is blue and the others use the list title colour.
		title.setTextColor(getResources().getColor(chosen ? R.color.blue_line : R.color.color_list_title));
		title.setPadding(16, 8, 16, 8);
		return title;
	}

	/**
	 * 日视图的一页（ScheduleDayViewPagerAdapter）
	 */
	public View createDayView(OaPubDateManager dm, boolean checkOtherCalendar) {
		LinearLayout dayView = new LinearLayout(this);
		dayView.setOrientation(LinearLayout.VERTICAL);
		dayView.addView(createDayTitle(dm, false));
		// The list is final so the click listener can index it with the same positions the adapter
		// shows.
		final List<CalendarVOModel> dayList = getDayList(dm, checkOtherCalendar);
		ListView listView = new ListView(this);
		listView.setAdapter(new ScheduleMonthListAdapter(this, dayList, otherUserList, checkOtherCalendar, dm, listView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				readCalendar(dayList.get(position));
			}
		});
		dayView.addView(listView);
		return dayView;
	}

	/**
	 * 周视图的一页（ScheduleWeekViewPagerAdapter）：星期一到星期日，每天的日程
	 */
	public View createWeekDayView(OaPubDateManager dm, Date date) {
		ScrollView weekView = new ScrollView(this);
		LinearLayout daysLayout = new LinearLayout(this);
		daysLayout.setOrientation(LinearLayout.VERTICAL);
		weekView.addView(daysLayout);
		// The page always covers Monday to Sunday of dm's week, whatever weekday dm is.
		OaPubDateManager monday = new OaPubDateManager(dm.getMondayOfCurrentWeek());
		for (int i = 0; i < 7; i++) {
			OaPubDateManager day = new OaPubDateManager(monday.addDay(i));
			// The day whose start matches date is drawn as chosen; a null date marks no day.
			daysLayout.addView(createDayTitle(day, date != null && day.getDayStart().equals(new OaPubDateManager(date).getDayStart())));
			final List<CalendarVOModel> dayList = getDayList(day, checkOther);
			ScheduleMonthListAdapter adapter = new ScheduleMonthListAdapter(this, dayList, otherUserList, checkOther, day, null);
			for (int j = 0; j < dayList.size(); j++) {
				final CalendarVOModel calendar = dayList.get(j);
				// The adapter only builds the rows, which go straight into the LinearLayout
				// instead of a ListView inside the ScrollView, so each row needs its own click
				// listener.
				View row = adapter.getView(j, null, daysLayout);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						readCalendar(calendar);
					}
				});
				daysLayout.addView(row);
			}
		}
		return weekView;
	}

	/**
	 * 标题的下拉菜单：我的日程，他人的日程
	 */
	private void showMenu() {
		final List<String> names = new ArrayList<String>();
		for (ObjectModel menu : menuList) {
			// A Chinese interface language picks the Chinese name; a missing or empty name falls
			// back to the Chinese one.
			String name = String.valueOf(App.LANGUAGE_CURRENT).startsWith("zh") ? menu.getNameCn() : menu.getNameEn();
			names.add(name == null || "".equals(name) ? menu.getNameCn() : name);
		}
		new AlertDialog.Builder(this).setAdapter(new SchedulePupChooseListAdapter(this, names), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Entry 0 is the user's own schedule; any other entry opens the chooser of people
				// whose schedules can be viewed.
				if (which == 0) {
					checkOther = false;
					moduleNameTextView.setText(names.get(0));
					refresh();
				} else {
					new GetOtherUserTask().execute();
				}
			}
		}).show();
	}

	private void startReplyContent(String content, String returnFlag, int requestCode) {
		Intent intent = new Intent(this, ScheduleReplyContent.class);
		// content fills the editor in advance: empty for a new entry, the current memo for an
		// edit.
		intent.putExtra("content", content);
		intent.putExtra("returnFlag", returnFlag);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor, or one that returns no data, changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		final String memo = data.getStringExtra("replyContent");
		if (requestCode == REQUEST_NEW) {
			// The day is captured now, so a later change of chosenDay cannot alter the day of the
			// entry being saved.
			final OaPubDateManager day = chosenDay;
			new OperateTask() {
				@Override
				protected String operate() {
					CalendarVOModel calendar = scheduleManager.getCalendarObject();
					if (calendar == null) {
						// A null result is reported by OperateTask as the generic operation error.
						return null;
					}
					calendar.setMemo(memo);
					calendar.setUserId(App.USER_ID);
					// A new entry always spans the whole chosen day, from its start to its end,
					// and its cycle starts on that day.
					calendar.setIsFullDayCalendar(1);
					calendar.setStartTime(day.getDayStart());
					calendar.setOverTime(day.getDayEnd());
					HiCycleSetupModel cycleSetup = new HiCycleSetupModel();
					cycleSetup.setCycleStart(dayFormat.format(day.getDayStart()));
					return scheduleManager.saveCalendar(calendar, new HiAwokeSetupModel(), cycleSetup, "0");
				}
			}.execute();
		} else if (requestCode == REQUEST_EDIT && editCalendar != null) {
			final CalendarVOModel calendar = editCalendar;
			// The memo is changed on the object being shown before the save, and the reminder
			// flags are set from whichever reminder offsets are positive.
			calendar.setMemo(memo);
			final HiAwokeSetupModel awokeSetup = new HiAwokeSetupModel();
			awokeSetup.beforeFlg = calendar.getAwokeStartBefore() > 0;
			awokeSetup.endFlg = calendar.getAwokeEndBefore() > 0;
			awokeSetup.beyondFlg = calendar.getAwokeAfterTimeout() > 0;
			new OperateTask() {
				@Override
				protected String operate() {
					// A null cycle setup is passed here, so the cycle settings are not resent.
					return scheduleManager.saveCalendar(calendar, awokeSetup, null, "0");
				}
			}.execute();
		}
	}

	private void readCalendar(CalendarVOModel calendar) {
		// The entry is fetched again by its detail ID, so the dialog shows the server's current
		// data.
		new ReadCalendarTask().execute(calendar.getCalendarDetailId());
	}

	/**
	 * 一条日程：内容、时间、所有人、状态，和本人可做的操作
	 */
	private void showCalendar(final CalendarVOModel calendar) {
		final List<String> actions = new ArrayList<String>();
		// Only the owner gets actions; for anyone else the dialog shows the details with an empty
		// list.
		if (App.USER_ID.equals(calendar.getUserId())) {
			actions.add(getString(R.string.scheduleEditMemo));
			// State 1 is shown as finished, so the finish action is offered only for other states.
			if (calendar.getState() != 1) {
				actions.add(getString(R.string.traceFinish));
			}
			// 循环日程中的一次：删除这一次或者全部
			if (!"".equals(calendar.getParentId()) && !"ROOT".equals(calendar.getParentId())) {
				// A parent ID that is neither empty nor "ROOT" marks one occurrence of a cycle,
				// which can be deleted alone or with all the others.
				actions.add(getString(R.string.scheduleDeleteThis));
				actions.add(getString(R.string.scheduleDeleteAll));
			} else {
				actions.add(getString(R.string.commonDelete));
			}
		}
		// A full-day entry shows the all-day label; any other shows start and end as HH:mm, such
		// as 09:00-10:30.
		String time = calendar.getIsFullDayCalendar() == 1 ? getString(R.string.scheduleCreateAllDay)
				: timeFormat.format(calendar.getStartTime()) + "-" + timeFormat.format(calendar.getOverTime());
		TextView detail = new TextView(this);
		detail.setPadding(24, 24, 24, 24);
		detail.setText(calendar.getMemo() + "\n" + titleFormat.format(calendar.getStartTime()) + " " + time + "\n"
				+ calendar.getUserName() + (calendar.getState() == 1 ? "  " + getString(R.string.scheduleFinished) : ""));
		new AlertDialog.Builder(this).setCustomTitle(detail)
				.setAdapter(new SchedulePupChooseListAdapter(this, actions), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen label is passed on, and operateCalendar tells the actions
						// apart by comparing it with the same string resources.
						operateCalendar(calendar, actions.get(which));
					}
				}).show();
	}

	private void operateCalendar(final CalendarVOModel calendar, final String action) {
		final String calendarId = calendar.getCalendarDetailId();
		if (action.equals(getString(R.string.scheduleEditMemo))) {
			editCalendar = calendar;
			startReplyContent(calendar.getMemo(), "schedule_view", REQUEST_EDIT);
		} else if (action.equals(getString(R.string.traceFinish))) {
			new OperateTask() {
				@Override
				protected String operate() {
					return scheduleManager.finishCalendar(calendarId);
				}
			}.execute();
		} else {
			// Deleting always asks for confirmation first.
			new PromptOkCancel(this) {
				@Override
				protected void onOk() {
					new OperateTask() {
						@Override
						protected String operate() {
							if (action.equals(getString(R.string.scheduleDeleteThis))) {
								// Only the delete-this-one label removes a single occurrence; the
								// plain delete and delete-all labels both call
								// deleteCalendarDetail.
								return scheduleManager.deleteThisCalendarDetail(calendarId, "");
							}
							return scheduleManager.deleteCalendarDetail(calendarId, "");
						}
					}.execute();
				}
			}.show(R.string.commonAlert, R.string.commonSureToDelete);
		}
	}

	/**
	 * 对日程的操作：成功后同步本地表并刷新，失败时显示服务器的信息
	 */
	private abstract class OperateTask extends AsyncTask<Void, Void, String> {
		/**
		 * Runs on the background thread and returns "success" or the server's message.
		 */
		protected abstract String operate();

		@Override
		protected String doInBackground(Void... params) {
			String result = operate();
			if ("success".equals(result)) {
				// The local table is resynced in the background only after a success, so that
				// refresh on the UI thread sees the change.
				scheduleManager.getCalendarData(ScheduleShowListActivity.this, false, dateBase);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				refresh();
			} else {
				// A null or empty result shows the generic error; any other text is shown as it
				// came back.
				alertTimeout(result == null || "".equals(result) ? getString(R.string.traceOperateErr) : result);
			}
		}
	}

	private class ReadCalendarTask extends AsyncTask<String, Void, CalendarVOModel> {
		@Override
		protected CalendarVOModel doInBackground(String... params) {
			return scheduleManager.getCalendarInfo(params[0], "");
		}

		@Override
		protected void onPostExecute(CalendarVOModel result) {
			// A result without a detail ID is treated as a failed read.
			if (result.getCalendarDetailId() == null || "".equals(result.getCalendarDetailId())) {
				alertTimeout(getString(R.string.scheduleReadFail));
			} else {
				showCalendar(result);
			}
		}
	}

	/**
	 * 日程菜单（权限）和是否可以查看他人的日程
	 */
	private class GetMenuTask extends AsyncTask<Void, Void, List<ObjectModel>> {
		private int checkOtherFlg;

		@Override
		protected List<ObjectModel> doInBackground(Void... params) {
			// Both calls run in the same background pass, so the flag is ready when onPostExecute
			// trims the menu.
			checkOtherFlg = scheduleManager.getCheckOtherCalendarFlg();
			return scheduleManager.getScheduleRankMenuList("");
		}

		@Override
		protected void onPostExecute(List<ObjectModel> result) {
			menuList = result;
			// Unless the flag is 1, only the first entry, the user's own schedule, is kept.
			if (checkOtherFlg != 1 && menuList.size() > 1) {
				menuList = menuList.subList(0, 1);
			}
			// The pull-down appears only when there is a choice; onClick checks this visibility
			// before opening the menu.
			pullDownImageView.setVisibility(menuList.size() > 1 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 可以查看其日程的人，选一个人查看
	 */
	private class GetOtherUserTask extends AsyncTask<Void, Void, List<SelectionPeopleModel>> {
		@Override
		protected List<SelectionPeopleModel> doInBackground(Void... params) {
			String[] userList = scheduleManager.getCheckOtherCalendarUserList();
			// userList[0] holds the ID list; when it is null, an empty list is returned and the
			// chooser opens with no names.
			if (userList[0] == null) {
				return new ArrayList<SelectionPeopleModel>();
			}
			return scheduleManager.getUserAryFromUserIdList(userList[0]);
		}

		@Override
		protected void onPostExecute(final List<SelectionPeopleModel> result) {
			List<String> names = new ArrayList<String>();
			for (SelectionPeopleModel people : result) {
				names.add(people.getUserName());
			}
			new AlertDialog.Builder(ScheduleShowListActivity.this).setAdapter(new SchedulePupChooseListAdapter(ScheduleShowListActivity.this, names),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SelectionPeopleModel people = result.get(which);
							checkOther = true;
							// A trailing ';' is added to match the ';'-separated ID lists the
							// table queries take.
							otherUserIdList = people.getUserId() + ";";
							otherUserList = new String[] { otherUserIdList, people.getUserName() + ";" };
							moduleNameTextView.setText(people.getUserName());
							refresh();
						}
					}).show();
		}
	}

	/**
	 * 等待登录时开始的同步（CalendarData的标志）：本月的数据到了刷新一次，全部到了再刷新
	 */
	private class WaitSyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// The sync writes three flags to the "CalendarData" preferences; the loop checks them
			// every 200 ms until all three are true or the task is cancelled.
			SharedPreferences flags = getSharedPreferences("CalendarData", MODE_PRIVATE);
			boolean waited = false;
			boolean currentShown = false;
			while (!isCancelled() && !(flags.getBoolean("currentDataFlg", false) && flags.getBoolean("laterDataFlg", false)
					&& flags.getBoolean("previousDataFlg", false))) {
				// waited becomes true only if the loop ran at least once; when every flag is
				// already set, no extra refresh follows.
				waited = true;
				// currentShown makes sure the current month's data causes only one early refresh.
				if (!currentShown && flags.getBoolean("currentDataFlg", false)) {
					currentShown = true;
					publishProgress();
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// cancel(true) from onDestroy interrupts the sleep, which ends the loop.
					break;
				}
			}
			return waited;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			refresh();
		}

		@Override
		protected void onPostExecute(Boolean waited) {
			// Refreshes once more when all the data has arrived, but only if the task had to wait.
			if (waited) {
				refresh();
			}
		}
	}
}
