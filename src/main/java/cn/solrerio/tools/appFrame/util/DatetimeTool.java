/*
 * Static helpers that compare, measure and format epoch-millisecond timestamps in the default time
 * zone, some phrased in Chinese units. The day-difference helpers differ: getInterDays truncates
 * raw elapsed time, while the daysBetween overloads all funnel into the Calendar version, which
 * compares the two midnights.
 */
package cn.solrerio.tools.appFrame.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeTool {

	public static boolean isToday(long datetime) {
		return isSameDay(datetime, System.currentTimeMillis());
	}

	/**
	 * Compares day of month, month and year of the two instants in the default time zone, ignoring
	 * the time of day.
	 */
	public static boolean isSameDay(long datetime1, long datetime2) {
		Date date_now = new Date(datetime1);
		Date date = new Date(datetime2);
		if (date_now.getDate() == date.getDate()
				&& date_now.getMonth() == date.getMonth()
				&& date_now.getYear() == date.getYear()) {
			return true;
		} else {
			return false;
		}
	}

	public static int getTimeInHHMM(long datetime) {
		Date date = new Date(datetime);
		// Example: 14:05 gives 1405.
		return date.getHours() * 100 + date.getMinutes();
	}

	public static int getInterDays(long time1, long time2) {

		// Counts whole 24-hour spans of elapsed time, so 23:00 on one day to 01:00 two days later
		// gives 1, not 2.
		return (int) (Math.abs(time1 - time2) / 86400000);
	}

	/**
	 * 获取当前时间与指定时间之间的距离，用中文单位表示。
	 * 
	 * @param datetime
	 *            指定的时间戳SystemCurrentTimeMillis()。
	 */
	public static String getDelaysInCn(long datetime) {
		final String mm = "分", ss = "秒", hh = "小时", day = "天", month = "月", year = "年";
		long now = System.currentTimeMillis();

		long inter = Math.abs(now - datetime);
		String direction = "前";
		if (now < datetime) {
			direction = "后";
		}

		// One unit is picked: under a minute seconds, under an hour minutes and seconds, under a
		// day whole hours, then days, 30-day months or 365-day years; e.g. 125 s ago gives 2分5秒前,
		// 45 days gives 1月前.
		long secondInter = inter / 1000;
		String s;
		if (secondInter < 60) {
			s = ((int) secondInter) + ss + direction;
		} else if (secondInter < 60 * 60) {
			s = (int) secondInter / 60 + mm + (int) (secondInter % 60) + ss
					+ direction;
		} else if (secondInter < 24 * 60 * 60) {
			s = (int) secondInter / 3600 + hh + direction;
		} else {
			int daynum = (int) (secondInter / (3600 * 24));
			if (daynum < 30) {
				s = daynum + day + direction;
			} else if (daynum < 365) {
				s = daynum / 30 + month + direction;
			} else {
				s = daynum / 365 + year + direction;
			}
		}
		return s;
	}

	public static String change2DateTime(long datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(datetime));
	}

	public static String change2Date(long datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date(datetime));
	}

	public static String change2Date_MMDD_hhss(long datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		return formatter.format(new Date(datetime));
	}

	/**
	 * <pre>
	 * 时间按习惯转成字符串。规则为：小于一分钟的方式是XX秒，大于一分钟的是XX分。
	 * getStr(25000):"25秒",
	 * getStr(60000):"1分钟"，
	 * getStr(65000):"1分5秒"
	 * </pre>
	 */
	public static String changeASmallTime2Str(long spendTime) {
		// Sub-second parts are dropped, so 59999 ms gives 59秒.
		spendTime /= 1000;// 转成秒
		int m, s;
		m = (int) (spendTime / 60);
		s = (int) (spendTime % 60);

		String timeStr = "";
		if (spendTime < 60) {
			timeStr += (spendTime) + "秒";
		} else {
			timeStr += (m) + "分";
		}

		if (spendTime >= 60) {
			timeStr += s == 0 ? "钟" : s + "秒";
		}
		return timeStr;
	}

	/**
	 * <p>
	 * Title: daysBetween
	 * </p>
	 * <p>
	 * Description: 计算两个日期相差天数，比如：daysBetween('2011-06-30','2011-07-02')=2;
	 * </p>
	 */
	public static final int daysBetween(long early, long late) {
		return daysBetween(new Date(early), new Date(late));

	}

	/** 计算两个日期相差天数，比如：daysBetween('2011-06-30','2011-07-02')=2; */
	public static final int daysBetween(Date early, Date late) {

		java.util.Calendar calst = java.util.Calendar.getInstance();
		java.util.Calendar caled = java.util.Calendar.getInstance();
		// Fresh Calendar instances keep the Calendar overload, which overwrites time fields, from
		// touching the Date arguments.
		calst.setTime(early);
		caled.setTime(late);
		return daysBetween(calst, caled);
	}

	/** 计算两个日期相差天数，比如：daysBetween('2011-06-30','2011-07-02')=2; */
	public static final int daysBetween(java.util.Calendar calst,
			java.util.Calendar caled) {

		// 设置时间为0时
		calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
		// The calendars passed in are changed in place; milliseconds stay set but are dropped when
		// the times are divided to seconds below.
		calst.set(java.util.Calendar.MINUTE, 0);
		calst.set(java.util.Calendar.SECOND, 0);
		caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
		caled.set(java.util.Calendar.MINUTE, 0);
		caled.set(java.util.Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		int days = (int) Math.round(((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600.0 / 24);

		// Rounding absorbs 23- or 25-hour days around daylight-saving changes, where the midnight
		// gap is about 0.958 or 1.042 days; the result is negative when late precedes early.
		return days;
	}
}
