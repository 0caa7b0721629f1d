package com.belbeto.widget.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化问题
 * 
 */
public class DateUtil {

	public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	public static String SLASH_DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";
	public static String DATE_PATTERN = "yyyy-MM-dd";

	/** 获取当前时间戳 */
	public static String getCurrentUnixTime() {
		return String.valueOf(System.currentTimeMillis()).substring(0, 10);
	}

	/**
	 * 按给定格式返回当前时间，默认格式 yyyy-MM-dd HH:mm
	 */
	public static String formatNow(String pattern) {

		SimpleDateFormat format;
		if (!TextUtils.isEmpty(pattern)) {
			if (pattern.equals(DATE_TIME_PATTERN)) {
				format = new SimpleDateFormat(DATE_TIME_PATTERN);
				return format.format(new Date());
			} else if (pattern.equals(DATE_PATTERN)) {
				format = new SimpleDateFormat(DATE_PATTERN);
				return format.format(new Date());
			}
		}
		format = new SimpleDateFormat(DATE_TIME_PATTERN);
		return format.format(new Date());
	}

	/**
	 * 获取6天前的日期
	 * isDayLess为true时返回该日17:30的时间戳，否则返回 yyyy-MM-dd 格式的日期
	 */
	public static String getBusinessDate(boolean isDayLess) {
		String dateText = formatNow(DATE_PATTERN);

		int previousDay = 6;
		for (int i = 0; i < previousDay; i++) {

			dateText = previousDay(dateText);
		}

		if (isDayLess) {
			dateText = dateText + " 17:30";
			dateText = toUnixTimestamp(dateText, DATE_TIME_PATTERN);
		}
		return dateText;
	}

	/** yyyy-MM-dd 格式的时间转换, 切换成整型数组, 0,1,2代表y,m,d */
	public static int[] parseDateParts(String date) {
		if (TextUtils.isEmpty(date) || !date.contains("-")) {
			return null;
		} else {
			String[] dateStrings = date.split("-");
			int[] dates = new int[dateStrings.length];
			for (int i = 0; i < dateStrings.length; i++) {
				dates[i] = Integer.parseInt(dateStrings[i]);
			}
			return dates;
		}
	}

	/**
	 * 时间减去20小时
	 */
	public static String minus20Hours(String formerTime) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);
		String backTime = "";
		try {
			Date date = format.parse(formerTime);
			// 20小时， 单位是毫秒
			long millis = date.getTime() - 20 * 60 * 60 * 1000;
			date = new Date(millis);
			backTime = format.format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
			backTime = null;
		}
		return backTime;

	}

	/**
	 * 当前时间与 6:00 之间 的分钟差
	 */
	public static long minutesSince6am(String currentTime) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);

		Date current = null;
		Date sixAm = null;
		long diff = 0;
		try {
			current = format.parse(formatTimestamp(currentTime, DATE_TIME_PATTERN));
			sixAm = format.parse(formatTimestamp(currentTime, DATE_PATTERN) + " 06:00");

			// 毫秒ms
			diff = current.getTime() - sixAm.getTime();

			diff = diff / (60 * 1000);

		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * 计算时间相差的分钟数
	 */
	public static long minutesBetween(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);

		Date end = null;
		Date start = null;
		long diff = 0;
		try {
			end = format.parse(formatTimestamp(endTime, DATE_TIME_PATTERN));
			start = format.parse(formatTimestamp(startTime, DATE_TIME_PATTERN));

			// 毫秒ms
			diff = end.getTime() - start.getTime();

			diff = diff / (60 * 1000);

		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * 计算前一天 获取一个 [yyyy-MM-dd]
	 */
	public static String previousDay(String currentDate) {

		int[] dates = parseDateParts(currentDate);
		int year = dates[0];
		int month = dates[1];
		int date = dates[2];

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);

		int backYear = calendar.get(Calendar.YEAR);
		int backMonth = calendar.get(Calendar.MONTH) + 1;
		int backDate = calendar.get(Calendar.DATE);

		StringBuilder dateText = new StringBuilder();

		if (backMonth < 10) {
			dateText.append(backYear + "-" + "0" + backMonth);
		} else {
			dateText.append(backYear + "-" + backMonth);
		}
		if (backDate < 10) {
			dateText.append("-" + "0" + backDate);
		} else {
			dateText.append("-" + backDate);
		}
		return dateText.toString();
	}

	/**
	 * 计算后一天 获取一个 [yyyy-MM-dd]
	 */
	public static String nextDay(String currentDate) {

		int[] dates = parseDateParts(currentDate);
		int year = dates[0];
		int month = dates[1];
		int date = dates[2];

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);

		int backYear = calendar.get(Calendar.YEAR);
		int backMonth = calendar.get(Calendar.MONTH) + 1;
		int backDate = calendar.get(Calendar.DATE);

		StringBuilder dateText = new StringBuilder();

		if (backMonth < 10) {
			dateText.append(backYear + "-" + "0" + backMonth);
		} else {
			dateText.append(backYear + "-" + backMonth);
		}
		if (backDate < 10) {
			dateText.append("-" + "0" + backDate);
		} else {
			dateText.append("-" + backDate);
		}
		return dateText.toString();
	}

	/**
	 * 返回的是一个时间戳 获取当前业务日
	 * <p/>
	 * 计算的是6点钟时间
	 */
	public static String getCurrentBusinessDay() {

		// 当前时间
		String dateText = formatNow(DATE_PATTERN) + " 06:00";

		String currentDate = formatNow(DATE_TIME_PATTERN);

		SimpleDateFormat dtFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
		Calendar calendar = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		try {

			// calendar是今天的早晨的 06：00 的日历
			calendar.setTime(dtFormat.parse(dateText));
			// current 是当前时间的日历
			current.setTime(dtFormat.parse(currentDate));

		} catch (ParseException e) {
		}

		int flag = calendar.compareTo(current);
		if (0 == flag) {
			return toUnixTimestamp(dateText, DATE_TIME_PATTERN);
		} else if (0 > flag) {
			return toUnixTimestamp(dateText, DATE_TIME_PATTERN);
		} else {
			dateText = formatNow(DATE_PATTERN);
			dateText = previousDay(dateText);

			return toUnixTimestamp(dateText + " 06:00", DATE_TIME_PATTERN);
		}

	}

	/**
	 * 0 时间戳
	 * <p/>
	 * 1 转换样式
	 */
	public static String formatTimestamp(String timestamp, String toFormat) {

		String date = "";
		SimpleDateFormat format;

		if (!TextUtils.isEmpty(toFormat)) {

			if (DATE_TIME_PATTERN.equals(toFormat)) {
				format = new SimpleDateFormat(DATE_TIME_PATTERN);

			} else if (DATE_PATTERN.equals(toFormat)) {
				format = new SimpleDateFormat(DATE_PATTERN);
			} else {
				format = new SimpleDateFormat(SLASH_DATE_TIME_PATTERN);
			}

			long seconds = Long.parseLong(timestamp);
			date = format.format(new Date(seconds * 1000));

		} else {
			format = new SimpleDateFormat(DATE_TIME_PATTERN);

			long seconds = Long.parseLong(timestamp);
			date = format.format(new Date(seconds * 1000));
		}
		return date;
	}

	/**
	 * 0 表示的时间 字符串
	 * <p/>
	 * 1表示的转换格式
	 */
	public static String toUnixTimestamp(String date, String toFormat) {
		String unixTime = null;

		SimpleDateFormat format;

		if (DATE_TIME_PATTERN.equals(toFormat)) {
			format = new SimpleDateFormat(DATE_TIME_PATTERN);
		} else {
			format = new SimpleDateFormat(DATE_PATTERN);
		}

		try {
			unixTime = String.valueOf(format.parse(date).getTime()).substring(0, 10);
		} catch (org.apache.http.ParseException e) {
			e.printStackTrace();

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return unixTime;
	}

	/**
	 * 返回当前日期的 周几 格式是 YYYY-MM-DD
	 */
	public static String getWeekdayText(String date) {
		String text = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			Date day = format.parse(date);
			format.applyPattern("E");
			text = "星期" + format.format(day).substring(1);
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * 返回下一天的星期几
	 */
	public static String nextDayWithWeekday(String currentDate) {
		String text = "";
		try {
			// 下一天日期
			String nextDate = nextDay(currentDate);
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			Date day = format.parse(nextDate);
			format.applyPattern("E");
			// 加入了 日期信息
			text = nextDate + " " + "星期" + format.format(day).substring(1);
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * 返回前一天的星期几
	 */
	public static String previousDayWithWeekday(String currentDate) {
		String text = "";
		try {
			// 前一天日期
			String previousDate = previousDay(currentDate);
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			Date day = format.parse(previousDate);
			format.applyPattern("E");
			// 加入了 日期信息
			text = previousDate + " " + "星期" + format.format(day).substring(1);
		} catch (Exception e) {
		}
		return text;
	}
}
