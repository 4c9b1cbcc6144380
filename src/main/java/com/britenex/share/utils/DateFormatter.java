/*
 * Turns millisecond times into text using indexed pattern tables that a user can choose from. Date
 * indices 0-8 come in three groups of three: day-first, month-first and year-first, each with ".",
 * "-" and "/". Time index 0 gives 12-hour text with an a/p suffix and index 1 gives 24-hour text;
 * a timePattern of "h:mm" chooses unpadded hours and any other value chooses padded ones.
 * formatDateTime joins date, weekday name and time, and setDateTime changes single Calendar
 * fields.
 */
package com.britenex.share.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter 
{
	/**
	 * Uses the default time zone: 13:05 gives "1:05p".
	 */
	public static String formatTimeAmPm(long time) 
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return android.text.format.DateFormat.format("h:mm", time) + (cal.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}

	/**
	 * Pads the hour to two digits: 9:05 gives "09:05a".
	 */
	public static String formatTimePadded(long time) 
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return android.text.format.DateFormat.format("hh:mm", time) + (cal.get(Calendar.AM_PM) == Calendar.AM ? "a" : "p");
	}
	
	/**
	 * An index other than 0 or 1 returns "". currentTimePattern must not be null.
	 */
	public static String formatTime(int index, long time, String currentTimePattern) 
	{
		String fmtTime = "";
		
		if (currentTimePattern.equals("h:mm")) 
		{
			switch (index) 
			{
				case 0:
					fmtTime = formatTimeAmPm(time);
					break;
				case 1:
					fmtTime = new SimpleDateFormat("H:mm").format(time);
					if (fmtTime.equals("24:00")) 
						fmtTime = "0:00";
					break;
			}
		} 
		else 
		{
			switch (index) 
			{
				case 0:
					fmtTime = formatTimePadded(time);
					break;
				case 1:
					fmtTime = new SimpleDateFormat("HH:mm").format(time);
					if (fmtTime.equals("24:00")) 
						fmtTime = "00:00";
					break;
			}
		}
		
		return fmtTime;
	}

	/**
	 * Generate date string in the selected user format.
	 * @param index pattern index to use
	 * @param dateLong date in milliseconds
	 * @return date as a string
	 */
	public static String formatDate(int index, long dateLong) 
	{
		String dateStr = null;
		// The index must be 0-8 or the array access throws; index 7 gives "2010-12-31".
		dateStr = new SimpleDateFormat(fullDatePatterns[index]).format(dateLong);
		return dateStr;
	}

	/**
	 * Maps the count of E letters to a DateUtils length constant, from 50 (shortest, for "E") to
	 * 10 (longest, for "EEEEE"). Any other pattern uses the shortest form.
	 */
	public static String format(Context context, String dayOfWeekPatternString, long date) 
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		int format = 50;
		
		if (dayOfWeekPatternString.equals("E"))
			format = 50;
		else if (dayOfWeekPatternString.equals("EE"))
			format = 40;
		else if (dayOfWeekPatternString.equals("EEE"))
			format = 30;
		else if (dayOfWeekPatternString.equals("EEEE"))
			format = 20;
		else if (dayOfWeekPatternString.equals("EEEEE"))
			format = 10;

		return DateUtils.getDayOfWeekString(dayOfWeek, format);
	}

	/**
	 * Defaults to the unpadded "h:mm" branch.
	 */
	public static String formatTime(int index, long time) 
	{
		return formatTime(index, time, "h:mm");
	}

	/**
	 * Date, day of week and time in the user formats.
	 * @param withYear full date pattern when true, day and month only when false
	 * @param withDay append the day of week (dayPattern)
	 * @param withTime append the time (timePattern)
	 */
	public static String formatDateTime(Context context, long time, int dateIndex, int timeIndex, String dayPattern, String timePattern, boolean withYear, boolean withDay, boolean withTime) 
	{
		StringBuilder sb = new StringBuilder();
		// Without the year, the date comes from dayMonthPatterns, where the year-first indices 6-8
		// fall back to month-first. With index 0, day and time index 1, the result is "31.12.2010
		// <day name>, 23:59".
		sb.append(new SimpleDateFormat(withYear ? fullDatePatterns[dateIndex] : dayMonthPatterns[dateIndex]).format(time));
		
		if (withDay) 
			sb.append(" ").append(format(context, dayPattern, time));
		
		if (withTime) 
			sb.append(", ").append(formatTime(timeIndex, time, timePattern));
		
		return sb.toString();
	}

	public static String formatDateTime(long time) 
	{
		// Uses a fixed pattern with 24-hour HH (0-23), independent of the user tables.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	/**
	 * Set date and time fields of a time value; a field given as -1 is kept.
	 * @return the new time in milliseconds
	 */
	public static long setDateTime(long time, int year, int month, int day, int hour, int minute) 
	{
		// A negative argument leaves that field unchanged, and month is zero-based as in Calendar.
		// Setting the minute also zeroes seconds and milliseconds, so (t, -1, -1, -1, 14, 30)
		// gives t's date at 14:30:00.000. Calendar is lenient, so day 32 rolls into the next
		// month.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		
		if (year >= 0) 
			cal.set(Calendar.YEAR, year);
		if (month >= 0) 
			cal.set(Calendar.MONTH, month);
		if (day >= 0) 
			cal.set(Calendar.DAY_OF_MONTH, day);
		if (hour >= 0) 
			cal.set(Calendar.HOUR_OF_DAY, hour);
		if (minute >= 0) 
		{
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		}
		
		return cal.getTimeInMillis();
	}

	/**
	 * Each entry is 31 December 2010 written with the fullDatePatterns entry at the same index.
	 */
	public static final String[] fullDateExamples = 
	{ 
    		"31.12.2010",
    		"31-12-2010",
    		"31/12/2010", 
    		
		"12.31.2010", 
		"12-31-2010", 
		"12/31/2010", 
		
		"2010.12.31", 
		"2010-12-31", 
		"2010/12/31" 
	};

	public static final String[] digitStrings = 
	{ 
	        "0", 
	        "1", 
	        "2", 
	        "3", 
	        "4", 
	        "5", 
	        "6", 
	        "7", 
	        "8" 
	};

	/**
	 * Index 0 is the 12-hour sample and index 1 the 24-hour one, matching the time index in
	 * formatTime.
	 */
	public static final String[] timeExamples = 
	{ 
	        "12:59 AM/PM",
	        "23:59" 
	};

	public static final String[] zeroOneStrings = 
	{ 
	        "0", 
	        "1" 
	};

	public static final String[] distanceUnits = 
	{ 
		"Miles",
		"Kilometers" 
	};

	public static final String[] fullDatePatterns = 
	{
		"dd.MM.yyyy",
		"dd-MM-yyyy",
		"dd/MM/yyyy",
		
		"MM.dd.yyyy",
		"MM-dd-yyyy",
		"MM/dd/yyyy",
		
		"yyyy.MM.dd",
		"yyyy-MM-dd",
		"yyyy/MM/dd",
	};

	/**
	 * Indexed like fullDatePatterns; the day-first and month-first groups both give month then
	 * year.
	 */
	public static final String[] monthYearPatterns = 
	{ 
		"MM.yyyy",
		"MM-yyyy",
		"MM/yyyy",
		
		"MM.yyyy",
		"MM-yyyy",
		"MM/yyyy",
		
		"yyyy.MM",
		"yyyy-MM",
		"yyyy/MM", 
        };

	public static final String[] shortDatePatterns = 
	{ 
		"dd.MM.yy", 
		"dd-MM-yy", 
		"dd/MM/yy",
		
		"MM.dd.yy", 
		"MM-dd-yy", 
		"MM/dd/yy",
		
		"yy.MM.dd", 
		"yy-MM-dd", 
		"yy/MM/dd" 
	};	
	
	/**
	 * Single letters drop leading zeros, so with index 5, 5 March 2010 gives "3/5/10".
	 */
	public static final String[] shortDatePatternsNoCentury = 
	{ 
		"d.M.yy", 
		"d-M-yy", 
		"d/M/yy", 
		
		"M.d.yy", 
		"M-d-yy", 
		"M/d/yy",
		
		"yy.M.d", 
		"yy-M-d", 
		"yy/M/d" 
	};

	/**
	 * The year-first indices have no year here and repeat the month-first patterns.
	 */
	public static final String[] dayMonthPatterns = 
	{ 
		"dd.MM", 
		"dd-MM", 
		"dd/MM",
		
		"MM.dd", 
		"MM-dd", 
		"MM/dd",
		
		"MM.dd", 
		"MM-dd", 
		"MM/dd"
	};

	public static final String[] dayMonthPatternsShort = 
	{ 
		"d.M", 
		"d-M", 
		"d/M", 
		
		"M.d", 
		"M-d", 
		"M/d", 
		
		"M.d", 
		"M-d", 
		"M/d" 
	};	
}
