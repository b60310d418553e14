/*
 * Static date and time helpers built on Calendar, android.text.format.Time and SimpleDateFormat,
 * mostly in the device's default time zone. Day-level comparisons go through dayBeginningOf, which
 * truncates to local midnight, and isSameDay and the today/tomorrow labels build on it. The chat
 * and relative-time formatters pick a pattern by comparing year and day-of-year with the current
 * clock, then delegate to getTimeStr. Localized labels depend on DeviceUtils.isLanguageChinese.
 */
package com.obvalia.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {
    /**
     * Milliseconds in 24 hours, used as a fixed day length, so it ignores daylight-saving shifts.
     */
    public static final long kDayMillis = 86400000L;

    /**
     * Calendar difference split into whole years, months and days, filled by dateIntervalBetween.
     */
    public static class DateInterval {
        public int _year;
        public int _month;
        public int _day;
    }

    /**
     * 计算两个时间戳相差的天数，注意不是按照24*60*60计算的相差几天，而是按照年月日的
     * 不同均为一天
     */
    public static DateInterval dateIntervalBetween(final long time1, final long time2) {
        if (time1 > time2) {
            return dateIntervalBetween(time2, time1);
        }
        DateInterval ret = new DateInterval();
        {
            Time start = new Time();
            start.set(time1);
            Time end = new Time();
            end.set(time2);
            // Time.monthDay is 1-based and Time.month is 0-based. When end's day is not smaller,
            // the day difference is direct and no month is borrowed.
            if (end.monthDay >= start.monthDay) {
                ret._day = end.monthDay - start.monthDay;
            } else {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time2);
                // If end is on the last day of its month, no month is borrowed and _day stays 0.
                if (end.monthDay < c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    c.add(Calendar.MONTH, -1);

                    // Borrows the month before end's month. For example, with start day 20, end
                    // day 5 and a 28-day previous month, diff is 8 and _day is 13. With start day
                    // 30, diff is -2, so _day falls back to 5.
                    int diff = c.getActualMaximum(Calendar.DAY_OF_MONTH) - start.monthDay;
                    if (diff > 0) {
                        ret._day = end.monthDay + diff;
                    } else {
                        ret._day = end.monthDay;
                    }
                    // For a January end this makes month -1, which the negative-month wrap below
                    // absorbs. For example, start day 20 of month 11 and end day 5 of month 0 in
                    // the next year gives 0 years, 0 months and 16 days.
                    --end.month;
                }
            }
            ret._month = end.month - start.month;
            ret._year = end.year - start.year;
            // A negative month difference borrows a year. For example, start month 10 and end
            // month 2 give 4 months and one fewer year.
            if (ret._month < 0) {
                ret._month += 12;
                --ret._year;
            }
        }
        return ret;
    }

    /**
     * 返回指定的日期对应的起始时间
     */
    public static long dayBeginningOf(long time) {
        return dayBeginningOf2(time);
    }

    public static long dayBeginningOf2(long time) {
        // Calendar.set(y, m, d, h, min, s) leaves MILLISECOND unchanged. Truncating to whole
        // seconds first makes the result land exactly on midnight.
        long new_time = (time / 1000) * 1000;
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(new_time);
        cd.set(cd.get(Calendar.YEAR),
                cd.get(Calendar.MONTH),
                cd.get(Calendar.DATE),
                0,
                0,
                0);
        return cd.getTimeInMillis();
    }

    /**
     * Counts whole 24-hour periods and truncates, unlike the calendar-based dateIntervalBetween.
     * For example, 23 hours across midnight gives 0.
     */
    public static int dayIntervalBetween(long time1, long time2) {
        if (time2 < time1) {
            return dayIntervalBetween(time2, time1);
        }
        return (int) ((time2 - time1) / (kDayMillis));
    }

    public static String getChatTimeLineFormat(long ts) {
        long nowMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        int nyear = calendar.get(Calendar.YEAR);
        int nday = calendar.get(Calendar.DAY_OF_YEAR);
        Date date = new Date();
        date.setTime(ts);

        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        // An earlier year shows the full date, an earlier day this year shows month and day, and
        // anything else (including later today or a later day this year) shows only HH:mm.
        if (year < nyear) {
            sb.append(getTimeStr(ts, "yy-MM-dd HH:mm"));
        } else if (day < nday) {
            sb.append(getTimeStr(ts, "MM-dd HH:mm"));
        } else {
            sb.append(getTimeStr(ts, "HH:mm"));
        }
        return sb.toString();
    }

    public static String getDateStr(long ts, String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        // dateFormat is inserted as a separator, not a pattern. The month is shifted from
        // Calendar's 0-based value and nothing is zero-padded, so "-" with month 3 and day 7 gives
        // "…-3-7".
        return calendar.get(Calendar.YEAR) + dateFormat + (calendar.get(Calendar.MONTH) + 1) +
                dateFormat + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getDateXCFormat(long ts) {
        long curTime = System.currentTimeMillis();
        // A future timestamp is labelled "just now" in Chinese.
        if (curTime < ts) {
            return "刚刚";
        }
        StringBuilder sb = new StringBuilder();
        Date date = new Date();
        date.setTime(ts);
        long diff;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        int nyear = calendar.get(Calendar.YEAR);
        int nday = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        final long kMillisPerHour = 1000 * 60 * 60;
        if (year < nyear) {
            sb.append(getTimeStr(ts, "yy-MM-dd HH:mm"));
        } else if (day < nday) {
            sb.append(getTimeStr(ts, "MM-dd HH:mm"));
        } else {
            diff = curTime - ts;
            // Within the same day, under an hour shows whole minutes with a minimum of 1, so 30
            // seconds gives 1分钟前. Otherwise it shows truncated hours, so 150 minutes gives 2小时前.
            if (diff < kMillisPerHour) {
                diff = diff / 1000 / 60;
                if (0 == diff) {
                    diff = 1;
                }
                sb.append(diff).append("分钟前");
            } else {
                diff = diff / kMillisPerHour;
                sb.append(diff).append("小时前");
            }
        }

        return sb.toString();
    }

    public static int getDayOfMonth(long millis) {
        return getDayOfMonth(millis, TimeZone.getDefault());
    }

    public static int getDayOfMonth(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static String getLocalTimeZoneDisplayName() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG);
    }

    public static int getMonthOfYear(long millis) {
        return getMonthOfYear(millis, TimeZone.getDefault());
    }

    public static int getMonthOfYear(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(millis);
        // Calendar months are 0-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Returns 0 for null arguments or any parse failure, so 0 doubles as the error value. Failures
     * are logged as a warning.
     */
    public static long getTimeMillis(SimpleDateFormat formatter, String s) {
        if (formatter == null || s == null) {
            return 0;
        }
        try {
            return formatter.parse(s).getTime();
        } catch (Exception e) {
            Logger.w(e.toString());
            return 0;
        }
    }

    public static String getTimeStr(long time) {
        return getTimeStr(time, "yy-MM-dd HH:mm:ss");
    }

    public static String getTimeStr(long time, String dateFormat) {
        return getTimeStr(time, dateFormat, TimeZone.getDefault());
    }

    public static String getTimeStr(long time, String dateFormat, TimeZone zone) {
        // A new formatter is built per call in the default locale, so callers share no formatter
        // state.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(zone);
        Date date = new Date();
        date.setTime(time);
        return formatter.format(date);
    }

    public static String getTodayOrTomorrow(long ts) {

        long nowMillis = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();

        if (isSameDay(ts, nowMillis)) {
            sb.append("").append(DeviceUtils.isLanguageChinese() ? "今天" : "Today");
        } else if (isSameDay(nowMillis + kDayMillis, ts)) {
            sb.append("").append(DeviceUtils.isLanguageChinese() ? "明天" : "Tomorrow");
        } else {
            sb.append("").append(getTimeStr(ts, "MM-dd"));
        }

        return sb.toString();
    }

    public static String getTodayOrTomorrowWithParenthesis(long ts) {
        long nowMillis = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();

        if (isSameDay(ts, nowMillis)) {
            sb.append("").append(DeviceUtils.isLanguageChinese() ? "（今天）" : "(Today)");
        } else if (isSameDay(nowMillis + kDayMillis, ts)) {
            sb.append("").append(DeviceUtils.isLanguageChinese() ? "（明天）" : "(Tomorrow)");
        } else {
            // Other days yield an empty string, so getTodayOrTomorrowWithTime then shows only the
            // time and date.
            sb.append("").append("");
        }

        return sb.toString();
    }

    public static String getTodayOrTomorrowWithTime(long ts) {
        if (DeviceUtils.isLanguageChinese()) {
            // Chinese gives "MM-dd HH:mm（今天）". English gives "HH:mm on MM-dd(Today)".
            return getTimeStr(ts, "MM-dd HH:mm") + getTodayOrTomorrowWithParenthesis(ts);
        } else {
            return getTimeStr(ts, "HH:mm") + " on " + getTimeStr(ts, "MM-dd")
                    + getTodayOrTomorrowWithParenthesis(ts);
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        // Two instants are the same day when their local midnights coincide.
        return dayBeginningOf(time1) == dayBeginningOf(time2);
    }

    public static boolean isSameYear(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    public static int millisOfDay(long time) {
        TimeZone tz = TimeZone.getDefault();
        int raw_offset = tz.getRawOffset();
        // Uses the raw offset only, without daylight saving. For example, a +8 h offset
        // (28,800,000) plus 60,000,000 ms into the UTC day gives 88,800,000, which wraps to
        // 2,400,000 (00:40 local).
        return (int) ((raw_offset + time % kDayMillis) % kDayMillis);
    }

    /**
     * 时间戳之间的差，不要求前者减后者，内部会自动处理
     *
     * @return 单位是分钟
     */
    public static int minuteIntervalBetween(long time1, long time2) {
        if (time2 > time1) {
            return minuteIntervalBetween(time2, time1);
        }
        // Truncated whole minutes, and the argument order does not matter, so 119 seconds gives 1.
        return (int) ((time1 - time2) / (1000 * 60));
    }

    public static int timeZoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        // Raw offset without daylight saving. For example, UTC+8 gives 28800.
        return tz.getRawOffset() / 1000;
    }

    public static int weekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar numbering, where Sunday is 1 and Saturday is 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
