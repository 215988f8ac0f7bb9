/*
 * Time helpers built on one shared formatter whose calendar and zone are fixed to GMT+8, plus a
 * separate calendar in GMT+0. Most calendar methods set and return that shared calendar, so a
 * calendar they return changes on the next call. The class also has millisecond constants, day and
 * hour arithmetic in GMT+8, and countdowns split into zero-padded fields.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtilsExt implements Const{
	
	public static enum TimeInterval {
		Morning, Day, Evening, Night
	}

	public static final int ADay = 24 * 1000 * 3600;

	public static final int AHour = 1000 * 3600;

	public static final int AMinute = 1000 * 60;

	private static final Date date = new Date();

	private static final SimpleDateFormat formatter;

	private static Calendar calendar;

	static {
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		formatter = new SimpleDateFormat("", Locale.JAPAN);
		formatter.setCalendar(new GregorianCalendar(timeZone, Locale.CHINA));
		formatter.setTimeZone(timeZone);
		timeZone = TimeZone.getTimeZone("GMT+0:00");
		calendar = new GregorianCalendar();
		calendar.setTimeZone(timeZone);
	}

	public static long getCurrentTime() {
		return TimeUtils.millis();
	}

	public static GregorianCalendar getCalendar() {
		return (GregorianCalendar) formatter.getCalendar();
	}
	
	public static TimeZone getTimeZone() {
		return formatter.getTimeZone();
	}

	public static long UtilCurrentTime() {
		return getCurrentTime() / 1000L;
	}

	public static long UtilCurrentTime(Long time) {
		return time / 1000L;
	}

	public static String getFormatTime(long time, String format) {
		date.setTime(time);
		// Each call replaces the shared formatter's pattern.
		formatter.applyPattern(format);
		return formatter.format(date);

	}

	public static GregorianCalendar getCalendar(long currentTime) {
		GregorianCalendar calendar = (GregorianCalendar) formatter
				.getCalendar();
		calendar.setTimeInMillis(currentTime);
		return calendar;
	}
	public static Calendar getNormalClendar(long currentTime){
		calendar.setTimeInMillis(currentTime);
		return calendar;
	}

	/**
	 * Returns the GMT+8 weekday numbered Monday 1 to Sunday 7. Calendar numbers Sunday as 1, which
	 * maps here to 7.
	 */
	public static int getFormatTime(long time) {
		Calendar cal = formatter.getCalendar();
		cal.setTimeInMillis(time);
		return cal.get(Calendar.DAY_OF_WEEK) - 1 != 0 ? cal
				.get(Calendar.DAY_OF_WEEK) - 1 : 7;

	}

	public static int daysBetween(long smalldate, long bigdate) {
		// Both instants are shifted by the GMT+8 offset before division, so the result counts
		// local midnights crossed. For example, 23:00 and 01:00 the next day, local time, give 1.
		smalldate += formatter.getTimeZone().getOffset(smalldate);
		bigdate += formatter.getTimeZone().getOffset(bigdate);
		return (int) (bigdate / ADay - smalldate / ADay);
	}

	/**
	 * 计算当地时间从当天零点起经过的毫秒数
	 * **/
	public static long getTodayMillis(Long millis) {
		// For example, 02:00 UTC plus the 8-hour offset is 10:00 local, giving 36,000,000.
		return (millis + formatter.getTimeZone().getOffset(millis)) % ADay;
	}

	public static float getHour(Long millis) {
		return getTodayMillis(millis) / (float) AHour;
	}

	/**
	 * Local hours [7,9) give Morning, [12,14) give Day and [18,20) give Evening. Every other hour
	 * counts as Night, including 9 to 12.
	 */
	public static TimeInterval getInterval(Long millis) {
		float cur = getHour(millis);
		if (cur >= 7 && cur < 9)
			return TimeInterval.Morning;
		if (cur >= 12 && cur < 14)
			return TimeInterval.Day;
		if (cur >= 18 && cur < 20)
			return TimeInterval.Evening;
		return TimeInterval.Night;

	}

	/**
	 * Both arguments are in seconds, like UtilCurrentTime. Remaining time is lastTime minus the
	 * time elapsed since startTime, so 3725 s left gives {"01","02","05"}. Hours have no cap.
	 */
	public static String[] ShowGoodsStateTimeSecond(int startTime, int lastTime) {
		long timeNow = UtilCurrentTime();
		long haveTime = lastTime - (timeNow - startTime);
		String[] time = { "00", "00", "00" };
		if (haveTime > 0) {
			long second = haveTime % 60;
			if (second == 0) {
				time[2] = "00";
			} else if (second <= 9) {
				time[2] = "0" + second;
			} else {
				time[2] = "" + second;
			}
			long min = haveTime / 60 % 60;
			if (min == 0) {
				time[1] = "00";
			} else if (min <= 9) {
				time[1] = "0" + min;
			} else {
				time[1] = "" + min;
			}
			long hour = haveTime / 3600;
			if (hour == 0) {
				time[0] = "00";
			} else if (hour <= 9) {
				time[0] = "0" + hour;
			} else {
				time[0] = "" + hour;
			}
		}
		return time;
	}

	/**
	 * Uses the same split as above for a count already in seconds; zero or less gives all "00".
	 */
	public static String[] ShowGoodsStateTime(int haveTime) {
		String[] time = { "00", "00", "00" };
		if (haveTime > 0) {
			long second = haveTime % 60;
			if (second == 0) {
				time[2] = "00";
			} else if (second <= 9) {
				time[2] = "0" + second;
			} else {
				time[2] = "" + second;
			}
			long min = haveTime / 60 % 60;
			if (min == 0) {
				time[1] = "00";
			} else if (min <= 9) {
				time[1] = "0" + min;
			} else {
				time[1] = "" + min;
			}
			long hour = haveTime / 3600;
			if (hour == 0) {
				time[0] = "00";
			} else if (hour <= 9) {
				time[0] = "0" + hour;
			} else {
				time[0] = "" + hour;
			}
		}
		return time;
	}

	/**
	 * Takes milliseconds and drops whole hours, so 3,725,000 ms gives {"02","05"}.
	 */
	public static String[] ShowGoodsStateTimeSecond(Long _time) {
		String[] time = { "00", "00" };
		if (_time > 0) {
			Long totalSeconds = _time / 1000;
			long second = totalSeconds % 60;
			if (second == 0) {
				time[1] = "00";
			} else if (second <= 9) {
				time[1] = "0" + second;
			} else {
				time[1] = "" + second;
			}
			long min = totalSeconds / 60 % 60;
			if (min == 0) {
				time[0] = "00";
			} else if (min <= 9) {
				time[0] = "0" + min;
			} else {
				time[0] = "" + min;
			}
		}
		return time;
	}

	public static int getDate(long time, int field) {
		formatter.getCalendar().setTimeInMillis(time);
		return formatter.getCalendar().get(field);
	}
}
