/*
 * Converts times between text, Date, Calendar and the NetSDK structs NET_TIME and
 * CFG_TIME_SECTION. NET_TIME holds calendar fields with one-based months; CFG_TIME_SECTION holds a
 * begin and end time of day. NET_TIME becomes a Date through the deprecated field constructor, so
 * its fields are read as local time in the default time zone. The reverse conversion uses the
 * matching getters, undoing the year offset of 1900 and the zero-based month. Each method builds
 * its own formatter or Calendar, so the class keeps no state.
 */
package com.mm.logic.utility;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.company.NetSDK.NET_TIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


    /* 格式 : String -> Java Date */
    public static Date parseDate(String format2Parse, String sourceFormat) {
        // On a parse failure, returns the Date parsed from the fixed fallback string instead of
        // null, so callers always get a Date. This formatter uses the default locale.
        Date resultDate;
        SimpleDateFormat formatter = new SimpleDateFormat(sourceFormat);
        try {
            resultDate = formatter.parse(format2Parse);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            resultDate = parseDate("1970-01-01 00:00:00", "yyyy-MM-dd hh:mm:ss");
        }
        return resultDate;
    }

    /**
     * 格式: Java Date -> String
     */
    public static String formatDate(Date dateToFormat, String destFormat) {
        // Locale.US keeps month names, day names and digits in English whatever the device
        // language.
        SimpleDateFormat formatter = new SimpleDateFormat(destFormat, Locale.US);
        return formatter.format(dateToFormat);
    }

    /**
     * 日期调整
     */
    public static Date addToDate(Date dateToAdjust, int calendarField, int adjustValue) {
        // Calendar.add carries into larger fields, so adding 1 to DAY_OF_MONTH on the last day of
        // a month gives the first day of the next month. The passed Date is not changed.
        Calendar adjCalendar = Calendar.getInstance();
        adjCalendar.setTime(dateToAdjust);
        adjCalendar.add(calendarField, adjustValue);
        return adjCalendar.getTime();
    }

    //------------------------------------------SDK时间相关----------------------------------------

    /**
     * NetSDK相关，时间转换封装
     */
    public static int compareNetTime(NET_TIME netTimeA, NET_TIME netTimeB) {
        // Returns a negative, zero or positive value as A is before, equal to or after B. The Date
        // constructor normalizes out-of-range fields; for example, day 32 of month 1 compares
        // equal to day 1 of month 2.
        Date dateA = new Date((int) netTimeA.dwYear - 1900, (int) netTimeA.dwMonth - 1,
                (int) netTimeA.dwDay, (int) netTimeA.dwHour,
                (int) netTimeA.dwMinute, (int) netTimeA.dwSecond);
        Date dateB = new Date((int) netTimeB.dwYear - 1900, (int) netTimeB.dwMonth - 1,
                (int) netTimeB.dwDay, (int) netTimeB.dwHour,
                (int) netTimeB.dwMinute, (int) netTimeB.dwSecond);
        return dateA.compareTo(dateB);
    }

    public static NET_TIME parseNetTime(String timeStr, String timeFormat) {
        // If timeStr does not match timeFormat, the trace is printed and the new NET_TIME is
        // returned without any field set.
        NET_TIME netTime = new NET_TIME();
        SimpleDateFormat formatCurrTime = new SimpleDateFormat(timeFormat);
        try {
            Date date = formatCurrTime.parse(timeStr);
            netTime.dwYear = date.getYear() + 1900;
            netTime.dwMonth = date.getMonth() + 1;
            netTime.dwDay = date.getDate();
            netTime.dwHour = date.getHours();
            netTime.dwMinute = date.getMinutes();
            netTime.dwSecond = date.getSeconds();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return netTime;
    }

    public static NET_TIME createNetTime(int year, int month, int day,
                                         int hour, int minute, int second) {
        // Copies the values without checking them; month is one-based, as NET_TIME expects
        // everywhere else in this class.
        NET_TIME netTime = new NET_TIME();
        netTime.dwYear = year;
        netTime.dwMonth = month;
        netTime.dwDay = day;
        netTime.dwHour = hour;
        netTime.dwMinute = minute;
        netTime.dwSecond = second;
        return netTime;
    }


    public static NET_TIME toNetTime(Date srcDate) {
        NET_TIME netTime = new NET_TIME();
        // Date counts years from 1900 and months from 0, so 1900 and 1 are added back to give
        // NET_TIME's full year and one-based month.
        netTime.dwYear = srcDate.getYear() + 1900;
        netTime.dwMonth = srcDate.getMonth() + 1;
        netTime.dwDay = srcDate.getDate();
        netTime.dwHour = srcDate.getHours();
        netTime.dwMinute = srcDate.getMinutes();
        netTime.dwSecond = srcDate.getSeconds();
        return netTime;
    }

    //---------------------------------------------------------------------------------------------
    public static Date toDate(NET_TIME srcTime) {
        return new Date((int) srcTime.dwYear - 1900, (int) srcTime.dwMonth - 1,
                (int) srcTime.dwDay, (int) srcTime.dwHour,
                (int) srcTime.dwMinute, (int) srcTime.dwSecond);
    }

    public static Date toDayStartDate(NET_TIME srcTime) {
        // Same as toDate but with hour, minute and second set to 0, giving local midnight at the
        // start of that day.
        return new Date((int) srcTime.dwYear - 1900, (int) srcTime.dwMonth - 1,
                (int) srcTime.dwDay, 0, 0, 0);
    }

    //NET_TIME转以秒为单位的时间戳
    public static long toEpochSeconds(NET_TIME srcTime) {
        // Reads the fields as local time, so the result depends on the default time zone. Dividing
        // the millisecond value by 1000 drops the milliseconds, which are always zero here.
        Date date = new Date((int) srcTime.dwYear - 1900, (int) srcTime.dwMonth - 1,
                (int) srcTime.dwDay, (int) srcTime.dwHour,
                (int) srcTime.dwMinute, (int) srcTime.dwSecond);
        return date.getTime() / 1000;
    }

    public static String formatTimeSection(CFG_TIME_SECTION timeSection) {
        // Joins two-digit fields as begin-end; for example, begin 8:00:00 and end 18:30:05 give
        // "08:00:00-18:30:05".
        return String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d",
                timeSection.nBeginHour, timeSection.nBeginMin, timeSection.nBeginSec,
                timeSection.nEndHour, timeSection.nEndMin, timeSection.nEndSec);
    }

    public static NET_TIME calendarToNetTime(Calendar calendar) {
        NET_TIME netTime = new NET_TIME();
        netTime.dwYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; HOUR_OF_DAY gives values from 0 to 23.
        netTime.dwMonth = calendar.get(Calendar.MONTH) + 1;
        netTime.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        netTime.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        netTime.dwMinute = calendar.get(Calendar.MINUTE);
        netTime.dwSecond = calendar.get(Calendar.SECOND);
        return netTime;
    }

    public static Calendar toCalendar(Date srcDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(srcDate);
        return calendar;
    }

    public static String toCompactDateTime(String dateTimeStr, String dateFormat) {
        // Parses with dateFormat and rewrites the time as 14 digits: four for the year, then two
        // each for month, day, hour (0 to 23), minute and second. If parsing fails, the current
        // time is formatted instead, because the Calendar keeps the instant it was created with.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.US);
        Date date = null;
        try {
            date = dateFormatter.parse(dateTimeStr);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d",
                year, month, day, hour, minute, second);
    }

    /** The same as toCompactDateTime, under the names the push screens use. */
    public static String formatTime(String dateTimeStr, String dateFormat) {
        return toCompactDateTime(dateTimeStr, dateFormat);
    }

    public static String formatTimeToFileName(String dateTimeStr, String dateFormat) {
        return toCompactDateTime(dateTimeStr, dateFormat);
    }

    public static String parseTime(String dateTimeStr, String dateFormat) {
        return toCompactDateTime(dateTimeStr, dateFormat);
    }

    public static String getConStringByString(String dateTimeStr, String dateFormat) {
        return toCompactDateTime(dateTimeStr, dateFormat);
    }

    public static Date copyDate(Date srcDate) {
        // Date is mutable, so this builds a separate object with the same millisecond value;
        // changing the copy leaves srcDate unchanged.
        return new Date(srcDate.getTime());
    }

    //短格式时间
    public static long parseShortDateTime(String shortDateTime) {
        // The pattern has no year, so the parsed value falls in the epoch's year, in the default
        // time zone. On a parse failure, the current time is returned instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date parsedDate = new Date();
        try {
            parsedDate = dateFormat.parse(shortDateTime);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return parsedDate.getTime();
    }

    public static String formatTimeSectionEndOfDay(CFG_TIME_SECTION timeSection) {
        // Rewrites an end of 24:00:00 to 23:59:59 in the passed section itself, so the caller's
        // object changes too. For example, 00:00:00-24:00:00 is returned as "00:00:00-23:59:59".
        if (timeSection.nEndHour == 24 && timeSection.nEndMin == 0 && timeSection.nEndSec == 0) {
            timeSection.nEndHour = 23;
            timeSection.nEndMin = 59;
            timeSection.nEndSec = 59;
        }

        return String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d",
                timeSection.nBeginHour, timeSection.nBeginMin, timeSection.nBeginSec,
                timeSection.nEndHour, timeSection.nEndMin, timeSection.nEndSec);
    }
}
