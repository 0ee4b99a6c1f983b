/*
 * Converts between second- or millisecond-based timestamps, date strings and readable text, and
 * measures gaps between dates. Every call builds its own SimpleDateFormat, so results follow the
 * device's default time zone and locale, and no state is shared between calls.
 */
package com.bn.bniu.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    private static final String TAG = "DateUtil";

    /**
     * 日期解析
     */
    public static Date parseDate(String date) {
        // Parsing reads from the start of the string, so trailing text such as a time is ignored.
        // On failure it prints the trace and returns null.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 将秒数转化为天、小时、分、秒格式的字符串
     */
    public static String formatDuration(long duration) {
        // Starts from seconds and adds larger units only once they are reached. For 90061: sec 1,
        // then min 1501 reduced to 1, hour 25 reduced to 1, and day 1, which gives one day, one
        // hour, one minute and one second. Inputs below 60, including negative ones, keep only the
        // seconds part.
        String time = duration + "\u79d2";
        if (duration >= 60) {
            long sec = duration % 60;
            long min = duration / 60;
            time = min + "\u5206" + sec + "\u79d2";
            if (min >= 60) {
                min = duration / 60 % 60;
                long hour = duration / 60 / 60;
                time = hour + "\u5c0f\u65f6" + min + "\u5206"
                        + sec + "\u79d2";
                if (hour >= 24) {
                    hour = duration / 60 / 60 % 24;
                    long day = duration / 60 / 60 / 24;
                    time = day + "\u5929" + hour + "\u5c0f\u65f6"
                            + min + "\u5206" + sec + "\u79d2";
                }
            }
        }
        return time;
    }

    /**
     * 指定日期间隔天数
     */
    public static int daysBetween(Date startDate, Date endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing again drops the time of day. So 23:00 on one day and 01:00
        // the next count as 1 day apart.
        Date date1 = sdf.parse(sdf.format(startDate));
        Date date2 = sdf.parse(sdf.format(endDate));
        Calendar cal = Calendar.getInstance(),
                cal1 = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal1.setTime(date2);
        long time2 = cal1.getTimeInMillis();
        // 1000*3600*24 is 86,400,000 ms, which fits in an int. The division truncates toward zero,
        // and the result is negative when endDate is earlier.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Parsing the long's text gives the int; a value outside int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 指定日期间隔天数(startDate与endDate均为yyyy-MM-dd格式的时间字符串)
     */
    public static int daysBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance(),
                cal1 = Calendar.getInstance();
        // Unparseable input throws ParseException to the caller instead of returning a default.
        cal.setTime(sdf.parse(startDate));
        long time1 = cal.getTimeInMillis();
        cal1.setTime(sdf.parse(endDate));
        long time2 = cal1.getTimeInMillis();
        long between_mins = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_mins));
    }

    /**
     * 指定日期间隔分钟(startDate与endDate均为yyyy-MM-dd HH:mm:ss格式的时间字符串)
     */
    public static int minutesBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance(),
                cal1 = Calendar.getInstance();
        cal.setTime(sdf.parse(startDate));
        long time1 = cal.getTimeInMillis();
        cal1.setTime(sdf.parse(endDate));
        long time2 = cal1.getTimeInMillis();
        // Counts whole minutes only: 10:00:59 to 10:01:58 is 59 seconds, so the result is 0.
        long between_mins = (time2 - time1) / (1000 * 60);
        return Integer.parseInt(String.valueOf(between_mins));
    }

    /**
     * 指定日期间隔秒数(startDate与endDate均为yyyy-MM-dd HH:mm:ss格式的时间字符串)
     */
    public static long secondsBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance(),
                cal1 = Calendar.getInstance();
        cal.setTime(sdf.parse(startDate));
        long time1 = cal.getTimeInMillis();
        cal1.setTime(sdf.parse(endDate));
        long time2 = cal1.getTimeInMillis();
        // Stays a long, so unlike the methods above there is no int narrowing.
        long between_mins = (time2 - time1) / 1000;
        return between_mins;
    }

    /**
     * 将包含HH-mm-ss的时间内容去除，精确到天数
     *
     * @param timestamp 精确到毫秒
     */
    public static String formatDate(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 将传入的秒级时间戳(如 1529577099)转化为日期 yyyy-MM-dd
     */
    public static String formatDate(String timestamp) {
        // Empty or null input becomes "0", which formats as the epoch day in the local zone:
        // 1970-01-01 at UTC and 1969-12-31 west of it. Non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = "0";
        }
        Long ts = Long.parseLong(timestamp);
        return formatDate(ts * 1000);
    }

    public static String formatWeekDate(String timestamp) {
        // There is no empty check here, so empty or null text throws NumberFormatException. The E
        // pattern puts the locale's short weekday name before the date.
        Long ts = Long.valueOf(timestamp);
        ts *= 1000;
        DateFormat dateFormat = new SimpleDateFormat("E yyyy-MM-dd");
        Date date = new Date(ts);
        return dateFormat.format(date);
    }

    /**
     * 将毫秒时间戳转换为 yyyy年MM月dd日 格式的时间
     */
    public static String formatChineseDate(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 1529577099
     * 将传入的秒级时间戳转化为精确到分钟的时间 yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeMinute(long timestamp) {
        // Converts seconds to milliseconds: 1529577099 becomes 1529577099000.
        timestamp *= 1000;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 1529577099
     * 将传入的是s,转化为具体日期时间 含具体时分秒 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = "0";
        }
        Long ts = Long.parseLong(timestamp);
        ts *= 1000;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(ts);
        return dateFormat.format(date);
    }

    /**
     * 将传入的是ms,时分秒 HH:mm:ss
     */
    public static String formatTime(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 将传入的是ms,月日 MM-dd
     */
    public static String formatMonthDay(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("MM-dd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 将yyyy-MM-dd格式的日期转化为秒级时间戳
     *
     * @param date 如 2018-09-21
     * @return 精确到秒
     */
    public static long parseSeconds(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        long seconds = 0;
        try {
            parse = dateFormat.parse(date);
            // Midnight of that day in the local zone, in seconds. A parse failure leaves 0.
            seconds = parse.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return seconds;
    }

    /**
     * Both arguments are second timestamps, and only the end date comes back. When it shares the
     * start's year, the year is dropped: 2018-01-05 to 2018-03-10 gives "03-10", while an end of
     * 2019-03-10 is returned whole. If either argument is empty, the result is "".
     */
    public static String formatDateRange(String startDate, String endDate) {
        String temp = "";
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return temp;
        }
        startDate = formatDate(startDate);
        endDate = formatDate(endDate);
        if (startDate.length() > 4 && endDate.length() > 4) {
            if (startDate.substring(0, 4).equals(endDate.substring(0, 4))) {
                // substring(5) removes the four-digit year and its dash.
                endDate = endDate.substring(5, endDate.length());
            }
        } else {
            endDate = temp;
        }
        return endDate;
    }

}
