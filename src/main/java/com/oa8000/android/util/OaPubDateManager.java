/*
 * Wraps one Date plus a validity flag and derives calendar fields, shifted dates and range
 * boundaries from it. The constructors take the current time or a given Date, or parse a string; a
 * failed parse leaves the flag false, after which currentDate, the add/sub methods, getWeekName
 * and getWeek return null or -1. Each shifted or derived value is computed on a fresh Calendar, so
 * the held date never changes after construction. Alongside this, static and instance helpers work
 * on the device clock or on strings (splitting, yyyy-MM-dd formatting, day differences, window
 * checks) and do not read the held date.
 */
package com.oa8000.android.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 日期时间管理类
 */
public class OaPubDateManager {

	/**
	 * 只显示时间的24小时制格式（HH:mm）
	 */
	public final static String HH_MM = "HH:mm";

	/**
	 * 只显示时间的24小时制格式（HH:mm:ss）
	 */
	public final static String HH_MM_SS = "HH:mm:ss";
	/**
	 * 所需处理的日期时间
	 */
	private Date date;
	/**
	 * 构造时判断的日期是否正确
	 */
	private boolean correctFlg;

	/**
	 * 构造方法（使用当前日期）
	 */
	public OaPubDateManager() {
		date = new Date();
		this.correctFlg = true;
	}

	/**
	 * 构造方法（使用任意日期）
	 * 
	 * @param date
	 *            日期
	 */
	public OaPubDateManager(Date date) {
		this.date = date;
		this.correctFlg = true;
	}

	/**
	 * 构造方法（使用当天的任意时间）
	 *
	 * @param time
	 *            时间
	 * @param pattern
	 *            格式
	 */
	public OaPubDateManager(String time, String pattern) {

		// A null time leaves date null and the flag false.
		if (time == null) {
			this.correctFlg = false;
		} else {
			// 指定日期格式
			String sdf = "yyyyMMdd";
			// 格式化日期
			SimpleDateFormat dfs = new SimpleDateFormat(sdf);
			// 获取当前日期
			String nowString = dfs.format(new Date());
			// 添加时间
			nowString = nowString + " " + time;
			// 指定日期格式
			sdf = "yyyyMMdd " + pattern;
			// 格式化日期
			dfs = new SimpleDateFormat(sdf);
			// Today's date in yyyyMMdd form is prefixed and the pattern is extended to match, so
			// time "09:05" with pattern HH:mm yields 09:05 today. The format stays lenient, so
			// "25:00" rolls over to 01:00 tomorrow instead of failing; only text that does not fit
			// the pattern sets the flag false.
			try {
				// 将字符串解析为日期
				this.date = dfs.parse(nowString);
				this.correctFlg = true;
			} catch (ParseException e) {
				this.correctFlg = false;
			}
		}
	}

	/**
	 * 构造方法（使用任意日期）
	 *
	 * @param date
	 *            日期（仅支持yyyy-MM-dd、yyyy-MM-dd HH:mm、yyyy-MM-dd
	 *            HH:mm:ss这3种格式）
	 */
	public OaPubDateManager(String date) {
		// Only strings carrying a date part succeed: a time-only string such as "12:30" ends with
		// the flag false, because the year, month and day stay null.
		if (date == null) {
			correctFlg = false;
		} else {
			// 日期部分
			String strDate = "";
			// 时间部分
			String strTime = "";

			// 年
			String strYear = null;
			// 月
			String strMonth = null;
			// 日
			String strDay = null;
			// 时
			String strHour = null;
			// 分
			String strMinute = null;
			// 秒
			String strSecond = null;
			// 秒是否存在
			boolean isHaveSecond = false;

			// Splits on single spaces. A token with ':' after its first character is taken as the
			// time, any other non-empty token as the date, and a later token of either kind
			// overwrites an earlier one; doubled spaces only give empty tokens, which are skipped.
			List dateAndTime = OaPubDateManager.partitionString(date, ' ');
			for (int i = 0; i < dateAndTime.size(); i++) {
				String subDateAndTime = (String) dateAndTime.get(i);
				subDateAndTime = subDateAndTime.trim();
				// 时间（可能包含日期）
				if (subDateAndTime.indexOf(":") > 0) {
					strTime = subDateAndTime;
				} else {
					// 日期
					if (!"".equals(subDateAndTime)) {
						strDate = subDateAndTime;
					}
				}
			}

			// 日期部分存在，判断日期正确性
			if (!"".equals(strDate)) {
				// The date must give exactly three pieces on '-'. Two or four pieces fail at once,
				// and so does a trailing hyphen, because split drops the empty last piece.
				String[] dateItems = OaPubDateManager.split(strDate, "-");
				if (dateItems.length != 3) {
					correctFlg = false;
					return;
				}
				strYear = dateItems[0];
				strMonth = dateItems[1];
				strDay = dateItems[2];
			}

			// 时间部分存在，判断时间正确性
			if (!"".equals(strTime)) {
				// partitionString drops the empty piece after a trailing colon, so "10:20:" gives
				// two pieces and counts as hours and minutes only; fewer than two pieces fails.
				List timeItems = OaPubDateManager.partitionString(strTime, ':');
				if (timeItems.size() < 2) {
					correctFlg = false;
					return;
				}
				// Empty pieces are skipped but keep their position. "10::30" therefore sets hour
				// 10 and second 30 but leaves the minute null, so no time string is built below
				// and only the date is parsed.
				for (int i = 0; i < timeItems.size(); i++) {
					String subTimeItems = (String) timeItems.get(i);
					if ("".equals(subTimeItems)) {
						continue;
					}
					if (i == 0) {
						strHour = subTimeItems;
					} else if (i == 1) {
						strMinute = subTimeItems;
					} else if (i == 2) {
						isHaveSecond = true;
						strSecond = subTimeItems;
					}
				}
			}

			// 日期
			strDate = "";
			// 时间
			strTime = "";
			// The pieces are rejoined with fixed separators, so only the chosen date and time
			// tokens reach the parser and any other text in the input is discarded.
			if (strYear != null && strMonth != null && strDay != null) {
				strDate = strYear + "-" + strMonth + "-" + strDay;
				// 时间
				if (strHour != null && strMinute != null) {
					if (isHaveSecond) {
						strTime = strHour + ":" + strMinute + ":" + strSecond;
					} else {
						strTime = strHour + ":" + strMinute;
					}
				}

				// 指定日期格式
				String sdf = "";
				// 只有日期部分
				if (!"".equals(strDate) && "".equals(strTime)) {
					sdf = "yyyy-MM-dd";
				} else if (!"".equals(strDate) && !"".equals(strTime)) {
					// 日期时间部分均存在
					if (isHaveSecond) {
						sdf = "yyyy-MM-dd HH:mm:ss";
					} else {
						sdf = "yyyy-MM-dd HH:mm";
					}
				} else if (!"".equals(strDate) || "".equals(strTime)) {
					// 不应出现的情况
					correctFlg = false;
					return;
				} else {
					if (isHaveSecond) {
						sdf = "HH:mm:ss";
					} else {
						sdf = "HH:mm";
					}
				}
				// 格式化日期
				SimpleDateFormat dfs = new SimpleDateFormat(sdf);
				// Strict parsing rejects out-of-range values such as month 13, day 30 in February
				// or minute 60, instead of rolling them into the next unit.
				dfs.setLenient(false);

				// In the date-only case the text ends with a space. parse(String) need not consume
				// the whole text, so that space is ignored, and so is anything after the last
				// field the pattern reads.
				try {
					// 将字符串解析为日期
					this.date = dfs.parse(strDate + " " + strTime);
					this.correctFlg = true;
				} catch (ParseException e) {
					this.correctFlg = false;
				}
			} else {
				correctFlg = false;
			}
		}
	}

	/**
	 * 获取所需处理的日期时间
	 * 
	 * @return Date 所需处理的日期时间
	 */
	public Date currentDate() {
		// Null, not a stale value, signals a failed construction; callers check for null or call
		// isCorrectDate first.
		if (this.correctFlg == true) {
			return this.date;
		} else {
			return null;
		}
	}

	public Timestamp currentTimestamp() {
		if (this.correctFlg == true) {
			// A new Timestamp on each call, carrying the same milliseconds as date.
			return new Timestamp(this.date.getTime());
		} else {
			return null;
		}
	}

	/**
	 * 获取日期是否正确（主要用于字符串创建日期时）
	 * 
	 * @return
	 */
	public boolean isCorrectDate() {
		return this.correctFlg;
	}

	/**
	 * 获取年份
	 * 
	 * @return
	 */
	public int getYear() {
		// This getter and the field getters below do not check the flag, so they need an instance
		// whose date was set; getMonth adds 1 to turn Calendar's 0-based month into 1 to 12.
		Calendar calendar = this.convertToCalendar();
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		Calendar calendar = this.convertToCalendar();
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		Calendar calendar = this.convertToCalendar();
		return calendar.get(Calendar.DATE);
	}

	public int getHour() {
		Calendar calendar = this.convertToCalendar();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		Calendar calendar = this.convertToCalendar();
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 默认时间（当前时间的半点/整点，比如当前时间为10点15分，则返回的是10点30分，
	 * 如果当前时间为10点45分，则返回的是11点00分）
	 * 
	 * @return Date 默认时间
	 */
	public static Date getDefaultTime() {
		return getDefaultTime(null);
	}

	/**
	 * 默认时间
	 * @param date
	 * @return
	 */
	public static Date getDefaultTime(Date date) {
		// A null argument means the current time.
		OaPubDateManager dtManager = null;
		if (date == null)
			dtManager = new OaPubDateManager();
		else
			dtManager = new OaPubDateManager(date);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = fmt.format(dtManager.currentDate());
		dateStr += " ";
		int hour = dtManager.getHour();
		// Minutes 0 to 29 round up to the half hour and 30 to 59 to the next full hour, with the
		// hour zero-padded, so 09:05 becomes "09:30". At 23:40 the text reads "24:00", which the
		// default lenient format rolls over to 00:00 of the next day. Seconds are dropped.
		if (dtManager.getMinute() < 30) {
			dateStr += (hour >= 10 ? hour : ("0" + hour));
			dateStr += ":30";
		} else {
			hour = hour + 1;
			dateStr += (hour >= 10 ? hour : ("0" + hour));
			dateStr += ":00";
		}
		fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return fmt.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 增加时间
	 * 
	 * @param hour
	 *            增加的时数
	 * @return Date 所需处理的日期时间
	 */
	public Date addHour(int hour) {
		if (this.correctFlg == false) {
			return null;
		}

		// convertToCalendar returns a new Calendar each call, so adding only shifts the returned
		// Date and this.date stays as it was. Negative amounts move backwards.
		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return calendar.getTime();
	}

	/**
	 * 增加分钟
	 *
	 * @param minute
	 *            增加的分钟
	 * @return Date 所需处理的日期时间
	 */
	public Date addMinute(int minute) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.MINUTE, minute);
		return calendar.getTime();
	}

	/**
	 * 增加天数
	 * 
	 * @param day
	 *            增加的天数
	 * @return Date 所需处理的日期时间
	 */
	public Date addDay(int day) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.DATE, day);
		return calendar.getTime();
	}

	/**
	 * 增加月数
	 * 
	 * @param month
	 *            增加的月数
	 * @return Date 所需处理的日期时间
	 */
	public Date addMonth(int month) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		// Calendar.add clamps the day to the target month's length, so the 31st plus one month
		// lands on the last day of a 30-day month.
		calendar.add(Calendar.MONTH, month);
		return calendar.getTime();
	}

	/**
	 * 增加年数
	 * 
	 * @param year
	 *            增加的年数
	 * @return Date 所需处理的日期时间
	 */
	public Date addYear(int year) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.YEAR, year);
		return calendar.getTime();
	}

	/**
	 * 减少时间
	 * 
	 * @param hour
	 *            减少的时数
	 * @return Date 所需处理的日期时间
	 */
	public Date subHour(int hour) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		// The count is negated and passed to Calendar.add, so subHour(-2) moves two hours forward.
		calendar.add(Calendar.HOUR_OF_DAY, hour * (-1));
		return calendar.getTime();
	}

	/**
	 * 减少分钟
	 *
	 * @param minute
	 *            减少的分钟
	 * @return Date 所需处理的日期时间
	 */
	public Date subMinute(int minute) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.MINUTE, minute * (-1));
		return calendar.getTime();
	}

	/**
	 * 返回当前日期减去一分钟后的时间（参数未使用）
	 */
	public Date subMinuteToDate(int minute) {
		Calendar calendar = this.convertToCalendar();
		// Lowering the MINUTE field relies on lenient rollover: minute 0 becomes -1, which
		// resolves to minute 59 of the previous hour. The flag is not checked, so date must be
		// set.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - 1);
		return calendar.getTime();
	}

	/**
	 * 减少天数
	 * 
	 * @param day
	 *            减少的天数
	 * @return Date 所需处理的日期时间
	 */
	public Date subDay(int day) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.DATE, day * (-1));
		return calendar.getTime();
	}

	/**
	 * 减少月数
	 * 
	 * @param month
	 *            减少的月数
	 * @return Date 所需处理的日期时间
	 */
	public Date subMonth(int month) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.MONTH, month * (-1));
		return calendar.getTime();
	}

	/**
	 * 减少年数
	 * 
	 * @param year
	 *            减少的年数
	 * @return Date 所需处理的日期时间
	 */
	public Date subYear(int year) {
		if (this.correctFlg == false) {
			return null;
		}

		Calendar calendar = this.convertToCalendar();
		calendar.add(Calendar.YEAR, year * (-1));
		return calendar.getTime();
	}

	/**
	 * 获得星期的数字
	 * 
	 * @return
	 */
	public int getWeekName() {
		if (this.correctFlg == false) {
			return -1;
		}
		// Uses Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday; -1 marks a
		// failed construction.
		return getWeekName(this.date);
	}

	/**
	 * 获得星期的名称
	 * 
	 * @return
	 */
	public String getWeek() {
		if (this.correctFlg == false) {
			return null;
		}

		// The "EE" pattern gives the short weekday name in the default locale.
		return formatDate("EE");
	}

	/**
	 * 获得星期的数字
	 *
	 * @param date
	 *            日期
	 * @return
	 */
	public int getWeekName(Date date) {
		if (date == null)
			return -1;

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 判断一个日期月份的第几周
	 * @return weekofmonth
	 */
	public int getWeekOfMonth() {
		// WEEK_OF_MONTH follows the default locale's first day of week and minimal days in the
		// first week. The flag is not checked here.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * 判断是否为闰年
	 * 
	 * @return
	 */
	public boolean checkLeapYear() {
		GregorianCalendar cal = new GregorianCalendar();
		return cal.isLeapYear(this.getYear());
	}

	/**
	 * 获得某天的起始时间，比如2004-12-22 0：00：00
	 * 
	 * @return
	 */
	public Date getDayStart() {
		// Rebuilt from year, month and day alone, so hour, minute and second are zero in the
		// default zone.
		Calendar calendar = new GregorianCalendar(this.getYear(),
				this.getMonth() - 1, this.getDay(), 0, 0, 0);
		calendar.setTimeZone(TimeZone.getDefault());
		return calendar.getTime();
	}

	/**
	 * 获得某天的终止时间，比如2004-12-22 23：59：59
	 * 
	 * @return
	 */
	public Date getDayEnd() {
		Calendar calendar = new GregorianCalendar(this.getYear(),
				this.getMonth() - 1, this.getDay(), 23, 59, 59);
		calendar.setTimeZone(TimeZone.getDefault());
		return calendar.getTime();
	}

	/**
	 * 获得本星期的开始时间
	 * 
	 * @return
	 */
	public Date getMondayOfCurrentWeek() {
		// Weeks run Monday to Sunday here. Sunday (1) steps back 6 days, Monday (2) returns the
		// date itself, and 3 to 7 step back num - 2, so Wednesday (4) steps back 2. The time of
		// day is kept, not reset to midnight.
		int num = this.getWeekName();
		if (num == -1)
			return null;

		// 星期天时回退到本周一
		if (num == 1) {
			return this.subDay(6);
		} else if (num == 2) {
			return this.currentDate();
		} else {
			return this.subDay(num - 2);
		}
	}

	/**
	 * 获得本星期的结束时间
	 * 
	 * @return
	 */
	public Date getSundayOfCurrentWeek() {
		// Sunday (1) is itself the end; any other day moves forward 8 - num days, so Monday (2)
		// moves 6 and Saturday (7) moves 1. The time of day is kept.
		int num = this.getWeekName();
		if (num == -1)
			return null;

		// 星期天即为本周结束
		if (num == 1) {
			return this.currentDate();
		} else {
			return this.addDay(8 - num);
		}
	}

	/**
	 * 获得本月的开始日期
	 * @return
	 */
	public Date getCurrentMonthStartDay() {
		if (this.isCorrectDate() == false) {
			return null;
		}

		Calendar calendar = new GregorianCalendar(this.getYear(),
				this.getMonth() - 1, 1, 0, 0, 0);
		calendar.setTimeZone(TimeZone.getDefault());
		return calendar.getTime();
	}

	/**
	 * 获得本月的结束日期
	 * @return
	 */
	public Date getCurrentMonthLastDay() {
		if (this.isCorrectDate() == false) {
			return null;
		}

		// getMonth() is 1-based, so passing it as the 0-based month field names the following
		// month. Day 1 of that month minus one day is this month's last day at 00:00; for
		// December, month value 12 rolls into January of the next year, and the step back still
		// yields the last day of December.
		Calendar calendar = new GregorianCalendar(this.getYear(),
				this.getMonth(), 1, 0, 0, 0);
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	/**
	 * 获得本月有几个周
	 * @return
	 */
	public int getWeekNumOfMonth() {
		// The week count is the WEEK_OF_MONTH of the month's last day, so it depends on the
		// default locale's week rules.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(this.getCurrentMonthLastDay());
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * 返回两个日期相差的天数
	 * 
	 * @param firstDate
	 *            日期
	 * @param secondDate
	 *            日期
	 * @return 相差天数
	 */
	public static int getDays(Date firstDate, Date secondDate) {
		// Divides the millisecond gap by 86,400,000 and truncates toward zero: 36 hours gives 1,
		// minus 36 hours gives -1, and the result is positive when firstDate is later. Both
		// arguments must be non-null.
		long firDate = firstDate.getTime();
		long secDate = secondDate.getTime();
		long days = (firDate - secDate) / (1000 * 24 * 60 * 60);
		return (int) days;

	}

	public static boolean isCorrectTime(String time) {
		boolean bool = false;
		// Length picks the layout: 4 is HHmm, 6 is HHmmss, 5 is HH?mm and 8 is HH?mm?ss, where the
		// separator characters are not checked. A non-numeric piece throws and yields false, as do
		// null and lengths outside 4 to 8.
		if (time != null && time.length() <= 8 && time.length() >= 4) {
			int hour = 0;
			int minute = 0;
			int second = 0;
			try {
				if (time.length() == 4) {
					hour = Integer.parseInt(time.substring(0, 2));
					minute = Integer.parseInt(time.substring(2, 4));
				} else if (time.length() == 6) {
					hour = Integer.parseInt(time.substring(0, 2));
					minute = Integer.parseInt(time.substring(2, 4));
					second = Integer.parseInt(time.substring(4, 6));
				} else if (time.length() == 5) {
					hour = Integer.parseInt(time.substring(0, 2));
					minute = Integer.parseInt(time.substring(3, 5));
				} else if (time.length() == 8) {
					hour = Integer.parseInt(time.substring(0, 2));
					minute = Integer.parseInt(time.substring(3, 5));
					second = Integer.parseInt(time.substring(6, 8));
				}
				// Hour must be 0 to 23 and minute and second 0 to 59, so "2460" fails on the hour.
				// The second stays 0 for the shorter layouts.
				if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59 && second >= 0 && second <= 59) {
					bool = true;
				}
			} catch (Exception e) {
				bool = false;
			}
		}
		return bool;
	}

	public static int bigDays(Date date1, Date date2)
	{
		return getDays(date1, date2);
	}
	
	/**
	 * 按指定格式格式化日期
	 * @param formatter
	 * @return
	 */
	private String formatDate(String formatter) {

		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		sdf.setTimeZone(TimeZone.getDefault());
		// 格式化
		return sdf.format(this.date);
	}

	/**
	 * 转换为Calendar
	 * @return
	 */
	private Calendar convertToCalendar() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.date);
		return calendar;

	}

	/**
	 * 判断第几周
	 * @return
	 */
	public int getWeekOfYear() {

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(this.date);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 分割字符串。 "null"被替换为空串""。
	 *
	 * @param s 目标字符串
	 * @param delim 字符串之间的分隔符
	 * @return LinkedList 被分割后的String型链表
	 */
	public static LinkedList partitionString(String s, char delim) {
		// Splits on each occurrence of delim, keeping empty pieces between or before delimiters
		// but not after a trailing one: "a::b" gives [a, , b], ":a" gives [, a] and "a:" gives
		// [a]. A piece equal to "null" in any letter case becomes an empty string, and null or
		// empty input gives an empty list.
		LinkedList linkedList = null;

		if (s == null || "".equals(s)) {
			return new LinkedList();
		}

		linkedList = new LinkedList();
		boolean isEnd = false;
		char[] cbuf = s.toCharArray();
		String writeResult = "";

		for (int i = 0; i < cbuf.length; i++) {
			// 如果不是分割字符
			if (cbuf[i] != delim) {
				writeResult += cbuf[i];
				// isEnd is set only when the last character is not a delimiter, and it alone
				// decides whether the final piece is added after the loop.
				if (i + 1 == cbuf.length) {
					isEnd = true;
				}
			} else {
				if ("null".toUpperCase().equals(writeResult.toUpperCase())) {
					writeResult = "";
					linkedList.add(writeResult);
				} else {
					// 如果是分割字符，则将当前字符串加入链表
					linkedList.add(writeResult);
					writeResult = "";
				}
			}
		}

		if (isEnd) {
			if ("null".toUpperCase().equals(writeResult.toUpperCase())) {
				linkedList.add("");
			} else {
				linkedList.add(writeResult);
			}
		}

		return linkedList;
	}

	/**
	 * 分割全字符串（支持多分割符） 滤掉末尾的空串""。 与partitionString的区别是，partitionString只能单一字符的分隔符。
     *
	 * @param strText
*            目标字符串
	 * @param strSplit
*            字符串之间的分隔符
	 * @return 分割结果数组
	 */
	public static String[] split(String strText, String strSplit) {
		String[] splitStrings = null;
		// 如果目标字符串或分隔符为null则直接返回空数组
		if (strText == null || strSplit == null) {
			return new String[0];
		}

		// Any single character of strSplit counts as a delimiter, and the text is trimmed first.
		// Pieces collect in a 300-slot buffer and are then copied into an exact-size array. Empty
		// pieces between adjacent delimiters are kept and a trailing empty one is dropped, so
		// "a-b--c-" with "-" gives [a, b, , c].
		splitStrings = new String[300];
		int i = 0;
		strText = strText.trim();

		int startPosition = 0, endPosition = 0;
		int eexitCount = 0;
		boolean boolFlag = false;
		for (i = 0; i < strText.length(); i++) {

			for (int j = 0; j < strSplit.length(); j++) {
				if (strText.charAt(i) == strSplit.charAt(j)) {
					boolFlag = true;
				}
			}
			if (boolFlag) {
				endPosition = i;

				splitStrings[eexitCount++] = strText.substring(startPosition,
						endPosition);
				startPosition = i + 1;
				boolFlag = false;
			}

		}

		if (!boolFlag) {
			endPosition = strText.length();
			String str = strText.substring(startPosition, endPosition);

			if (!"".equals(str)) {
				splitStrings[eexitCount++] = str;
			}
		}

		// 将数组中有用的缓存转移进结果中
		String[] result = new String[eexitCount];
		System.arraycopy(splitStrings, 0, result, 0, eexitCount);

		return result;
	}
	
	/** 
     * 获取当前日期,格式为 yyyyMMdd 
     *  
     * @return 返回当前日期字符串,yyyyMMdd 
     */  
    public String getToday() {  
        Date d = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
        return sdf.format(d);  
    } 
    
    /** 
     * 获取当前日期,格式为 yyyy-MM-dd 
     *  
     * @return 返回当前日期字符串,yyyy-MM-dd 
     */  
    public String getTodayFormat() {  
        Date d = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        return sdf.format(d);  
    }
    
    /** 
     * 获得昨天的日期 
     *  
     * @return 返回昨天的日期，yyyyMMdd 
     */  
    public String getDateOfYesterday() {  
        // Yesterday is now minus a fixed 86,400,000 ms, formatted in the default zone.
        Calendar c = Calendar.getInstance();  
  
        long l = c.getTimeInMillis();  
        long oneDay = 1000 * 60 * 60 * 24;  
        long yesterday = l - (oneDay);  
  
        Date d = new Date(yesterday);  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
        return sdf.format(d);  
    } 
    
    /** 
     * 获得昨天的日期 
     *  
     * @return 返回昨天的日期，yyyy-MM-dd 
     */  
    public String getDateOfYesterdayFormat() {  
        Calendar c = Calendar.getInstance();  
  
        long l = c.getTimeInMillis();  
        long oneDay = 1000 * 60 * 60 * 24;  
        long yesterday = l - (oneDay);  
  
        Date d = new Date(yesterday);  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        return sdf.format(d);  
    }
    
    /** 
     * 获得明天的日期 
     *  
     * @return 返回明天的日期，yyyyMMdd 
     */  
    public String getDateOfTomorrow() {  
        // Tomorrow is now plus the same fixed 86,400,000 ms.
        Calendar c = Calendar.getInstance();  
  
        long l = c.getTimeInMillis();  
        long oneDay = 1000 * 60 * 60 * 24;  
        long tomorrow = l + (oneDay);  
  
        Date d = new Date(tomorrow);  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
        return sdf.format(d);  
    } 
    
    /** 
     * 获得明天的日期 
     *  
     * @return 返回明天的日期，yyyy-MM-dd 
     */  
    public String getDateOfTomorrowFormat() {  
        Calendar c = Calendar.getInstance();  
  
        long l = c.getTimeInMillis();  
        long oneDay = 1000 * 60 * 60 * 24;  
        long tomorrow = l + (oneDay);  
  
        Date d = new Date(tomorrow);  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        return sdf.format(d);  
    }
    
    /** 
     * 比较日期，获得指定日期是否在七天之内，且不包括昨天及前天
     * @return 在范围内返回true，否则false
     */ 
    public boolean compareData(String time){
    	// The parsed value is local midnight, compared to the millisecond against now minus 2 and
    	// 7 days. At 10:00, the midnight two days back lies 58 hours earlier and passes,
    	// yesterday's midnight lies only 34 hours back and fails, and the midnight seven days back
    	// lies 178 hours back, beyond the 168-hour bound. So days 2 to 6 before today pass. An
    	// unparsable string leaves c at now, which fails the upper bound.
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
    	Calendar c = Calendar.getInstance(); 
    	long t = c.getTimeInMillis(); 
    	try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	long d = c.getTimeInMillis();
    	long twoDays = 1000 * 60 * 60 * 24*2;  
        long twoDaysAgo = t - (twoDays);  
        long sevenDays = 1000 * 60 * 60 * 24*7;  
        long sevenDaysAgo = t - (sevenDays); 
        
    	if(d > sevenDaysAgo && d <= twoDaysAgo){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /** 
     * 比较日期，获得指定日期是否在七天之内
     * @return 在范围内返回true，否则false
     */ 
    public boolean compareDataIncludeYesterday(String time){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
    	Calendar c = Calendar.getInstance(); 
    	long t = c.getTimeInMillis(); 
    	try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
    	long d = c.getTimeInMillis();
        // The parsed midnight is accepted when it lies after now minus 604,800,000 ms (7 days),
        // with no upper bound, so future dates also pass. A date that does not parse is out of
        // range.
        long sevenDays = 1000 * 60 * 60 * 24*7;  
        long sevenDaysAgo = t - (sevenDays); 
        
    	if(d > sevenDaysAgo){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /** 
     * 根据毫秒，返回格式化日期 yyyy-MM-dd
     *  
     * @param time
     *            毫秒数
     * @return
     */  
    public String formatMillis(long time) {  
        Date d = new Date(time);  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        return format.format(d);  
    }  
    
    /** 
     * 返回若干天之前的格式化日期 yyyy-MM-dd
     *  
     * @param time
     *            天数
     * @return
     */  
    public String returnDate(int time) {  
    	Calendar c = Calendar.getInstance();  
    	long t = c.getTimeInMillis();  
    	// The long literal keeps the product in long arithmetic; in int, 86,400,000 × 25 =
    	// 2,160,000,000 would already exceed Integer.MAX_VALUE. Positive counts go back and
    	// negative ones forward, in fixed 24-hour steps.
    	long l = t - (1000L*60*60*24*time);  
    	return formatMillis(l);  
    }  
    
    /** 
     * 返回30天之前的日期
     */  
    public String returnMonth() {  
    	Calendar c = Calendar.getInstance(); 
    	// Sets day-of-month 30 lower instead of adding, relying on lenient rollover: on day 5 the
    	// value -25 resolves into the previous month. The time of day is kept.
    	int day = c.get(Calendar.DAY_OF_MONTH)-30;
		c.set(Calendar.DAY_OF_MONTH, day);
    	return formatMillis(c.getTimeInMillis());  
    } 

    /**
     * 传入时间字符串，获得星期几
     *
     * @param sdate            日期
     * @return
     */
    public String getWeekofDate(String sdate) {
    	String Week="星期";
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
    	Calendar c = Calendar.getInstance();
    	try {
			// A date that does not parse gives null.
			c.setTime(format.parse(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
    	// DAY_OF_WEEK 1 is Sunday (日) and 2 to 7 are Monday to Saturday (一 to 六), appended to the
    	// "星期" prefix.
    	if(c.get(Calendar.DAY_OF_WEEK) == 1){
    		Week += "日";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 2){
    		Week += "一";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 3){
    		Week += "二";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 4){
    		Week += "三";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 5){
    		Week += "四";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 6){
    		Week += "五";
    	}
    	if(c.get(Calendar.DAY_OF_WEEK) == 7){
    		Week += "六";
    	}
        return Week;
    }

    /**

    * 获取指定日期之前n天的日期

    * yyyy-MM-dd

     */
    public String getDateBefore(Date date,int n){
        Calendar now =Calendar.getInstance();
        now.setTime(date);
        // Lowering the DATE field relies on lenient rollover across month and year ends, giving
        // the same day as adding -n days; the result is formatted in the default zone.
        now.set(Calendar.DATE,now.get(Calendar.DATE)-n);
        return formatMillis(now.getTime().getTime());
    }

    /**

        * 获取指定日期之后n天的日期

    * yyyy-MM-dd

     */
    public String getDateAfter(Date date,int n) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Same rollover as getDateBefore, in the forward direction.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + n);
        return formatMillis(now.getTime().getTime());
    }

	public String getEDate(String str){
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null instead of throwing when the text does not
		// parse. Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so pieces 2, 1 and 5
		// give the two-digit day, the English month abbreviation in upper case, and the last two
		// digits of the year, joined in that order without separators.
		java.util.Date strtodate = formatter.parse(str, pos);
		if (strtodate == null) {
			return null;
		}
		String[] parts = strtodate.toString().split(" ");
		return parts[2]+parts[1].toUpperCase()+parts[5].substring(2, 4);
	}

	public String getCnDate(String str){
		// Needs at least three '-' pieces, since fewer throw ArrayIndexOutOfBoundsException; the
		// pieces are used as given, with no padding or checks.
		String[] parts = str.split("-");
		return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
	}
	/**
	 * 判断当前时间段在开始之间与结束之间
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public boolean judgeTimeIn(String startTime,String endTime){
		if(startTime!=null&&endTime!=null){
			String[] startTimes=startTime.split(":");
			String[] endTimes=endTime.split(":");
			if(startTimes.length==2&&endTimes.length==2){
				// Both bounds are today's date with the current seconds and milliseconds and only
				// hour and minute replaced. The test is strict on both sides, so the exact start
				// and end are outside. A range that wraps midnight, such as 22:00 to 06:00, never
				// matches, because the end lies before the start. Non-numeric parts throw
				// NumberFormatException.
				Date nowDate=new Date();
				Date startDate=new Date();
				startDate.setHours(Integer.parseInt(startTimes[0]));
				startDate.setMinutes(Integer.parseInt(startTimes[1]));

				Date endDate=new Date();
				endDate.setHours(Integer.parseInt(endTimes[0]));
				endDate.setMinutes(Integer.parseInt(endTimes[1]));
				if(nowDate.getTime()-startDate.getTime()>0&&nowDate.getTime()-endDate.getTime()<0){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 字符串转换成日期
	 * @param strDate
	 * @return
	 */
	public static Date stringToDate(String strDate) {
        SimpleDateFormat df = null;
        Date date = null;
        // The ParsePosition overload returns null instead of throwing when the text does not match
        // "yyyy-MM-dd HH:mm", so a date-only string gives null. Parsing is lenient, so "25:00"
        // rolls into the next day.
        ParsePosition pos = new ParsePosition(0);
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = df.parse(strDate, pos);
        return date;
    }

}
