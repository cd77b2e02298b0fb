/*
 * Date and time helpers built on SimpleDateFormat and Calendar. They turn millisecond or second
 * timestamps into display strings such as today and yesterday labels, sticky headers and fixed
 * patterns, and parse strings back into Date or millis. They also convert between schedule text
 * like "Mar last Thu 16:01" and a dash-separated cron-like string. Each method builds its own
 * formatter per call, so no formatter is shared between calls or threads. Most use the default
 * time zone and locale, while the UTC variants set the zone explicitly. Several parse helpers
 * return the current time rather than null on failure, because they go through parseDate.
 */
package com.mm.android.mobilecommon.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.AppResources;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 与date相关的功能类.
 */
public class DateUtils {

    /**
     * Three-letter month names; index k stands for month k + 1 in both cron conversions.
     */
    private static final String[] MONTH_NAMES = {
            "Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * Monday at index 0 through Sunday at index 6; in the cron-like string Monday to Saturday are
     * written 1 to 6 and Sunday is written 0.
     */
    private static final String[] WEEKDAY_NAMES = {
            "Mon", "Tue", "Wed", "Thu",
            "Fri", "Sat", "Sun"
    };
    /**
     * Week-of-month words; positions 0 to 3 are written as 1 to 4, and "last" is written as -1.
     */
    private static final String[] ORDINAL_NAMES = {
            "1st", "2nd", "3rd", "4th", "last"
    };

    /**
     * 格式化时间戳成时间
     *
     * @param context   上下文
     * @param millis    时间戳，毫秒为单位
     * @param todayPat  今天的时间显示格式，如 今天 10:20,或者是时间点23:20,直接在比如’MM-DD HH:MM‘中去掉天
     * @param yestPat   昨天的时间显示格式，如 昨天 10:20,或者是时间点23:20,直接在比如’MM-DD HH:MM‘中去掉天，然后修改时间，只保留昨天和时间点
     * @param earlyPat  早于昨天的时间显示格式
     */
    public static String formatRelativeTimestamp(Context context, long millis, String todayPat, String yestPat, String earlyPat) {
        // A null pattern leaves its formatter null, so that range falls back to a localized string
        // or, for earlier days, the raw millis as text.
        SimpleDateFormat todayFormatter = null;
        SimpleDateFormat yestFormatter = null;
        SimpleDateFormat earlyFormatter = null;

        if (todayPat != null) {
            todayFormatter = new SimpleDateFormat(todayPat);
        }

        if (yestPat != null) {
            yestFormatter = new SimpleDateFormat(yestPat);

        }

        if (earlyPat != null) {
            earlyFormatter = new SimpleDateFormat(earlyPat);
        }

        Calendar calendar = Calendar.getInstance();
        String curYear = String.valueOf(calendar.get(Calendar.YEAR));
        String curMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String curDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        // Month and day are zero-padded because Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss
        // shape; month 3 and day 5 become "03" and "05".
        if (curMonth.length() == 1) {
            curMonth = "0" + curMonth;
        }
        if (curDay.length() == 1) {
            curDay = "0" + curDay;
        }
        String curDate = curYear + "-" + curMonth + "-" + curDay + " " + "00:00:00";

        // Timestamp.valueOf reads the string in the default time zone, so this is local midnight
        // of the current day.
        Timestamp curTimestamp = Timestamp.valueOf(curDate);

        // Positive s means millis lies before today's midnight; for example, s = 3600 is 23:00
        // yesterday.
        long s = (curTimestamp.getTime() - millis) / 1000;//相差的秒数
        //表示今天
        if (s <= 0) {
            // Any time at or after today's midnight, including a future time, counts as today.
            return todayFormatter != null ? todayFormatter.format(millis) :
                    context.getResources().getString(AppResources.StringResources.localfile_grid_header_today);
        } else if (s > 0 && s <= 24 * 3600) {//表示昨天
            //表示昨天天的时间戳，是以当天0时作为计算起点
            return yestFormatter != null ? yestFormatter.format(millis) :
                    context.getResources().getString(AppResources.StringResources.localfile_grid_header_yesterday);
        } else {//表示剩的日期，前天，大前天
            // Reached when millis is more than 24 hours before today's midnight; exactly 24 hours
            // before (s = 86400) was still taken as yesterday above.
            return earlyFormatter != null ? earlyFormatter.format(millis) : String.valueOf(millis);
        }
    }


    /**
     * 是否是当天或当天之前的日期.
     */
    public static boolean isTodayOrBefore(Calendar c) {
        // True when c falls on the same calendar date as now or is any earlier instant; a null c
        // gives false.
        if (c != null) {
            Calendar today = Calendar.getInstance();
            if ((today.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) + 1 == c.get(Calendar.MONTH) + 1
                    && today.get(Calendar.DATE) == c.get(Calendar.DATE))
                    || c.before(today)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是当天之前的日期.
     */
    public static boolean isBeforeToday(Calendar c) {
        if (c != null) {
            Calendar today = Calendar.getInstance();
            // True only when c is an earlier instant than now and is not on today's date, so any
            // time today, or later, gives false.
            return !((today.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) + 1 == c.get(Calendar.MONTH) + 1
                    && today.get(Calendar.DATE) == c.get(Calendar.DATE))
                    || !c.before(today));
        }
        return false;
    }


    /**
     * 是否是当前日期之前的月份.
     */
    public static boolean isBeforeThisMonth(Calendar c) {
        if (c != null) {
            Calendar today = Calendar.getInstance();
            // The same test at month level: true only when c is before now and its year and month
            // differ from the current ones, for example any day of the previous month.
            return !((today.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) + 1 == c.get(Calendar.MONTH) + 1)
                    || !c.before(today));
        }
        return false;
    }

    /**
     * A parse failure returns the current time, never null; the screens that call this rely on it.
     */
    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date dt = null;
        try {
            dt = formatter.parse(date);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // dt stays null only after a ParseException, and the caller then receives the current
        // time.
        return dt == null ? new Date() : dt;
    }

    public static String formatUtcTimestamp(long timestamp) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Formats the seconds value as UTC wall-clock text, then parses and reformats it with the
        // same pattern in the default zone, which gives back that text; 0 yields "1970-01-01
        // 00:00:00" in any device zone.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatDate(parseDate(f.format(new Date(1000 * timestamp)), pattern), pattern);
    }

    public static String formatTime(long millisTimestamp, String pattern) {
        return formatDate(millisTimestamp, pattern);
    }

    public static String formatDate(long millisTimestamp, String pattern) {
        Date dt = new Date(millisTimestamp);
        // Uses Locale.US, so month and day names in the pattern come out in English whatever the
        // device language; the Date overload below uses the default locale.
        return new SimpleDateFormat(pattern, Locale.US).format(dt);
    }

    public static String formatDate(Date date, String format) {
        // A null date gives an empty string rather than an exception.
        if (date == null) {
            return "";
        }
        SimpleDateFormat dtFormat = new SimpleDateFormat(format);
        return dtFormat.format(date);
    }

    /**
     * Tries yyyy-MM-dd HH:mm:ss, then HH:mm:ss, then HH:mm; like parseDate, the current time if
     * none match.
     */
    public static Date parseDateTime(String datetime) {
        // The ParsePosition overload returns null instead of throwing, which lets each pattern be
        // tried in turn; a time-only match lands on the epoch day in the default zone.
        Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime, new ParsePosition(0));
        if (dt == null) {
            dt = new SimpleDateFormat("HH:mm:ss").parse(datetime, new ParsePosition(0));
        }
        if (dt == null) {
            // This last attempt goes through parseDate, which never returns null, so this method
            // never returns null either.
            dt = parseDate(datetime, "HH:mm");
        }
        return dt;
    }

    public static String formatIsoDateTime(long timestamp) {
        Date dt = new Date(timestamp);
        // Local date and time joined by a T, eight digits then six, which is the shape
        // parseCompactDateTime and formatCompactDateTime read.
        return formatDate(dt, "yyyyMMdd") + "T"
                + formatDate(dt, "HHmmss");
    }

    public static long parseCompactDateTime(String datetime) {
        if (datetime != null) {
            // Removing the T leaves 14 digits that match yyyyMMddHHmmss.
            if (datetime.contains("T")) {
                datetime = datetime.replace("T", "");
            }

            Date dt = parseDate(datetime, "yyyyMMddHHmmss");
            // parseDate never returns null, so an unparsable string yields the current time in
            // millis; 0 comes back only for null input.
            if (dt != null) {
                return dt.getTime();
            }
        }
        return 0;
    }

    public static long parseUtcCompactDateTime(String datetime) {
        if (datetime != null) {
            if (datetime.contains("T")) {
                datetime = datetime.replace("T", "");
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            // Reads the digits as UTC wall-clock time, so the result does not depend on the device
            // zone.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date dt = null;
            try {
                dt = formatter.parse(datetime);

            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Unlike parseCompactDateTime, a parse failure here leaves dt null and returns 0.
            if (dt != null) {
                return dt.getTime();
            }
        }
        return 0;
    }

    public static int getLocalTimeZoneOffset() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving; dividing by 1000
        // gives seconds, for example 28800 in a UTC+8 zone.
        return cal.get(Calendar.ZONE_OFFSET) / 1000;
    }

    public static String formatStickyHeader(Context context, long millis) {
        // Labels are today or yesterday from resources, otherwise month/day for the current year
        // and a two-digit-year date for other years.
        SimpleDateFormat fullDateFormatter = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat dayFormatter = new SimpleDateFormat("MM/dd");
        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

        Calendar calendar = Calendar.getInstance();
        String curYear = String.valueOf(calendar.get(Calendar.YEAR));
        String curMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String curDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        if (curMonth.length() == 1) {
            curMonth = "0" + curMonth;
        }
        if (curDay.length() == 1) {
            curDay = "0" + curDay;
        }
        String curDate = curYear + "-" + curMonth + "-" + curDay + " " + "00:00:00";

        Timestamp curTimestamp = Timestamp.valueOf(curDate);

        // Same midnight comparison as formatRelativeTimestamp: s <= 0 is today and 0 < s <= 86400
        // is yesterday.
        long s = (curTimestamp.getTime() - millis) / 1000;
        // Compared as text with curYear; both are four-digit years, so equal strings mean the same
        // year.
        String selectYear = yearFormatter.format(millis);
        if (s <= 0) {
            return context.getResources().getString(AppResources.StringResources.mobile_common_sticky_header_today);
        } else if (s > 0 && s <= 24 * 3600) {
            return context.getResources().getString(AppResources.StringResources.mobile_common_sticky_header_yesterday);
        } else {
            if (selectYear.equals(curYear)) {
                return dayFormatter.format(millis);
            } else {
                return fullDateFormatter.format(millis);
            }
        }
    }

    public static int getDefaultTimeZoneOffset() {
        // Same raw offset in seconds as getLocalTimeZoneOffset, taken from a calendar built on the
        // default zone instead of the default locale.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        return cal.get(Calendar.ZONE_OFFSET) / 1000;
    }

    /**
     * Gets the current utc millis.
     */
    public static long getUtcMillis(long time) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats time as UTC wall-clock text and reparses it in the default zone, so the result
        // is time shifted by the zone offset, for example time minus 28800000 in a UTC+8 zone.
        Date currentUtc = parseDateTime(f.format(new Date(time)));
        return (currentUtc == null) ? 0 : currentUtc.getTime();
    }

    /**
     * Formats a number of seconds as HH:mm:ss in GMT.
     */
    public static String formatTimeOfDay(long time) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // time is in seconds; formatting in GMT shows it as a duration below one day, so 3725
        // gives "01:02:05", and it wraps after 24 hours.
        return f.format(time * 1000);
    }

    public static String formatCompactDateTime(String datetime) {
        //"20131031T134010"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date dt = null;
        try {
            dt = sdf.parse(datetime);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unparsable input gives an empty string; otherwise the same local time is written as
        // yyyy-MM-dd HH:mm:ss.
        return dt == null ? "" : sdf2.format(dt);
    }

    public static String formatNowWithPattern(String pattern) {

        try {
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            // The pattern receives six ints in this order: year, month counted from 1, day, hour
            // of day, minute and second. For example "%d-%02d-%02d" uses only the first three, and
            // a pattern that fails to format yields an empty string.
            String result = String.format(pattern,
                    ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH) + 1,
                    ca.get(Calendar.DAY_OF_MONTH),
                    ca.get(Calendar.HOUR_OF_DAY),
                    ca.get(Calendar.MINUTE),
                    ca.get(Calendar.SECOND)
            );
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }

    public static long parseCompactDateMillis(String datetime) {
        //"20131031T134010"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date dt = null;
        try {
            dt = sdf.parse(datetime);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Same compact input as formatCompactDateTime, read in the default zone; a parse failure
        // gives 0.
        return dt == null ? 0 : dt.getTime();
    }


    /**
     * 将界面配置周模式下面的信息转换成cron表达式.
     *
     * @param pattern like “Mar last Thu 16:01”
     */
    public static String convertWeekPatternToCron(String pattern) {

        // Appends month, week and weekday numbers joined by dashes, then the time with seconds;
        // "Mar last Thu 16:01" becomes "3--1-4 16:01:00", because numbers are not padded and last
        // is written as -1.
        StringBuffer cronString = new StringBuffer();
        if (!TextUtils.isEmpty(pattern)) {

            String[] filedString = pattern.split(" ");
            // Anything other than exactly four space-separated fields gives an empty string, and a
            // null or empty pattern also yields empty output.
            if (filedString == null || filedString.length != 4) {
                return "";
            }

            String monthString = filedString[0];//记录月份
            String weekOfMonth = filedString[1];//记录的是第几周
            String dayOfWeek = filedString[2];//星期几
            String timeOfDay = filedString[3];//星期几的时间点信息


            //计算月份 Sep转换为9这样的
            for (int k = 0; k < MONTH_NAMES.length; k++) {
                if (MONTH_NAMES[k].equalsIgnoreCase(monthString)) {
                    int mm = k + 1;
                    cronString.append(mm).append("-");
                    break;
                }
            }

            //计算是第几周
            for (int k = 0; k < ORDINAL_NAMES.length; k++) {
                // The else branch fires on the first pass whenever the word is last, so last
                // always becomes -1 and never index 4.
                if (ORDINAL_NAMES[k].equalsIgnoreCase(weekOfMonth) && !"last".equalsIgnoreCase(weekOfMonth)) {
                    int ww = k + 1;
                    cronString.append(ww).append("-");
                    break;
                } else if ("last".equalsIgnoreCase(weekOfMonth)) {//因为last就表示最后一周的意思，因此这里改为-1
                    cronString.append("-1").append("-");
                    break;
                }
            }

            //计算是星期几
            for (int k = 0; k < WEEKDAY_NAMES.length; k++) {
                // Sunday is caught on the first pass as well and written as 0; Mon to Sat give 1
                // to 6.
                if (WEEKDAY_NAMES[k].equalsIgnoreCase(dayOfWeek) && !"Sun".equalsIgnoreCase(dayOfWeek)) {
                    cronString.append(k + 1).append(" ");
                    break;
                } else if ("Sun".equalsIgnoreCase(dayOfWeek)) {//因为Sun表示的是星期日，cron中的星期日是0
                    cronString.append("0").append(" ");
                    break;
                }
            }

            // The time is copied as given with ":00" seconds added, so "16:01" becomes "16:01:00".
            cronString.append(timeOfDay).append(":00");

        }

        return cronString.toString();
    }


    /**
     * 将cron表达式信息转换成TextView显示就绪类型的信息.
     *
     * @param cronExperssion 形如08-02-04 16:12:00的周cron表达式
     */
    public static String convertCronToWeekPattern(String cronExperssion) {
        // Reverses the cron-like text into display form and drops the seconds; "08-02-04 16:12:00"
        // becomes "Aug 2nd Thu 16:12".
        StringBuffer formatString = new StringBuffer();
        if (cronExperssion != null) {

            boolean isLastWeek = false;
            // A -1 week is turned into the word last before splitting, so "03--1-00 09:30:00"
            // splits into 03, last and 00 and reads "Mar last Sun 09:30".
            if (cronExperssion.contains("-1")) {
                cronExperssion = cronExperssion.replace("-1", "last");//表是cron中的倒数第一周，即前端的last
                isLastWeek = true;
            }

            String[] fieldString = cronExperssion.split(" ");
            if (fieldString == null || fieldString.length != 2) {
                return "";
            }

            String datePart = fieldString[0];
            String timePart = fieldString[1];
            String[] dateSet = datePart.split("-");
            String[] timeSet = timePart.split(":");

            // Needs a date part with three dash fields and a time part with three colon fields;
            // anything else gives an empty string.
            if (dateSet == null || dateSet.length != 3 || timeSet == null || timeSet.length != 3) {
                return "";
            }

            String monthString = dateSet[0];
            String weekOfMonth = dateSet[1];
            String dayOfWeek = dateSet[2];
            String hour = timeSet[0];
            String minute = timeSet[1];

            //计算是第几个月
            if (monthString != null && monthString.length() == 2) {
                if ("0".equals(monthString.substring(0, 1))) {
                    int i = Integer.parseInt(monthString.substring(1)) - 1;
                    if (i < 0 || i > MONTH_NAMES.length - 1) {
                        return "";
                    }
                    formatString.append(MONTH_NAMES[i]).append(" ");
                } else {
                    int i = Integer.parseInt(monthString) - 1;
                    if (i < 0 || i > MONTH_NAMES.length - 1) {
                        return "";
                    }
                    formatString.append(MONTH_NAMES[i]).append(" ");
                }
            }


            //计算是第几周
            if (isLastWeek) {
                formatString.append("last").append(" ");
            } else {
                if (weekOfMonth != null && !weekOfMonth.equalsIgnoreCase("last")) {
                    // Only the second character is read, so the week field must be two characters
                    // such as 02 for 2nd; 05 maps to the last entry, last.
                    int i = Integer.parseInt(weekOfMonth.substring(1)) - 1;

                    if (i < 0 || i > ORDINAL_NAMES.length - 1) {
                        return "";
                    }

                    formatString.append(ORDINAL_NAMES[i]).append(" ");
                }
            }


            //计算是星期几
            if (dayOfWeek != null && dayOfWeek.equals("00")) {//因为界面的显示是星期日在后面，即倒数第一星期，比如星期五，星期日
                // 00 is Sunday, the final entry of WEEKDAY_NAMES; 01 to 06 map to Mon to Sat
                // through the second digit.
                formatString.append(WEEKDAY_NAMES[WEEKDAY_NAMES.length - 1]).append(" ");
            } else if (dayOfWeek != null && dayOfWeek.length() == 2 && !dayOfWeek.equals("00")) {
                int i = Integer.parseInt(dayOfWeek.substring(1)) - 1;
                if (i < 0 || i > WEEKDAY_NAMES.length - 1) {
                    return "";
                }

                formatString.append(WEEKDAY_NAMES[i]).append(" ");
            }

            //最后的数据相互拼接起来
            formatString.append(hour).append(":").append(minute);

        }

        return formatString.toString();
    }

    public static long parseMonthDayMillis(String time) {
        // The pattern has no year, so a successful parse lands in 1970 in the default zone; a
        // failed parse keeps the current time set just before the try.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date d = new Date();
        try {
            d = format.parse(time);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return d.getTime();
    }
}
