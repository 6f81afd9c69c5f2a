/*
 * Formats and parses dates. It holds shared format objects for fixed patterns, builds relative
 * labels in Chinese for recent timestamps, checks the age of second-based timestamps, and parses
 * date strings into epoch milliseconds.
 */
package com.torsavio.marsstation.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static int modeDefault = 0;
    public static int modeSingle = 1;
    public static int modeDouble = 2;

    /**
     * These formatters are static and shared by every caller. Only dateFormat uses the China
     * locale; the rest use the US locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年\nMM月dd日", Locale.US);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);

    /**
     * Builds a new formatter on each call, using the device's default locale and time zone.
     */
    public static String getCurrentDateTime() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String getCompactDate() {
        return compactDateFormat.format(new Date());
    }

    /**
     * Takes epoch milliseconds and returns null for zero or negative input. Both times are cut to
     * whole seconds first. Up to 60 s gives the just-now label, and larger gaps give whole
     * minutes, hours and days, so 90 s gives 1 minute and 3601 s gives 1 hour. Beyond 7 days, or
     * for a time in the future, the absolute date and time is shown.
     */
    public static String formatRelativeTime(long dTime) {
        String timeStamp = null;
        if (dTime > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            long compareTime = dTime / 1000;
            long offTime = currentTime - compareTime;

            if (offTime >= 0 && offTime <= 60) {
                timeStamp = "刚刚";
            } else if (offTime > 60 && offTime <= 60 * 60) {
                timeStamp = offTime / 60 + "分钟前";
            } else if (offTime > 60 * 60 && offTime <= 60 * 60 * 24) {
                timeStamp = offTime / 3600 + "小时前";
            } else if (offTime > 60 * 60 * 24 && offTime <= 60 * 60 * 24 * 7) {
                timeStamp = offTime / (3600 * 24) + "天前";
            } else {
                timeStamp = dateTimeFormat.format(dTime);
            }
        }
        return timeStamp;
    }

    /**
     * Uses the same brackets as formatRelativeTime; only the fallback differs. It uses
     * chineseDateFormat, whose pattern puts a line break between the year and the month.
     */
    public static String formatRelativeTimeCn(long dTime) {
        String timeStamp = null;
        if (dTime > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            long compareTime = dTime / 1000;
            long offTime = currentTime - compareTime;

            if (offTime >= 0 && offTime <= 60) {
                timeStamp = "刚刚";
            } else if (offTime > 60 && offTime <= 60 * 60) {
                timeStamp = offTime / 60 + "分钟前";
            } else if (offTime > 60 * 60 && offTime <= 60 * 60 * 24) {
                timeStamp = offTime / 3600 + "小时前";
            } else if (offTime > 60 * 60 * 24 && offTime <= 60 * 60 * 24 * 7) {
                timeStamp = offTime / (3600 * 24) + "天前";
            } else {
                timeStamp = chineseDateFormat.format(dTime);
            }
        }

        return timeStamp;
    }

    /**
     * createTime is in epoch seconds, because it is compared with the current time divided by
     * 1000. Returns true only when more than 86400 seconds have passed. A non-numeric or null
     * string throws NumberFormatException.
     */
    public static boolean isOlderThanOneDay(String createTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        long compareTime = Long.valueOf(createTime);
        long offTime = currentTime - compareTime;
        if (offTime > 60 * 60 * 24) {
            return true;
        }
        return false;
    }

    /**
     * Same as isOlderThanOneDay, with a threshold of 259200 seconds, which is three days.
     */
    public static boolean isOlderThanThreeDays(String createTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        long compareTime = Long.valueOf(createTime);
        long offTime = currentTime - compareTime;
        if (offTime > 60 * 60 * 24 * 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns epoch milliseconds in the default time zone, or 0 when the text does not match, so 0
     * stands for both a failure and the epoch itself.
     */
    public static long parseChineseDateTime(String dateTimeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long time;
        try {
            time = sdf.parse(dateTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * Falls back to 0 on a parse failure in the same way. The pattern requires seconds, so a
     * string without them fails to parse.
     */
    public static long parseDateTime(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time;
        try {
            time = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }
}
