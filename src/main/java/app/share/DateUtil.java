/*
 * Date helpers: parse a string with a pattern, turn a millisecond span into clock-style text, and
 * test whether a timestamp in seconds lies between two date-time strings. isInTimeRange relies on
 * parseDate.
 */
package app.share;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Returns null rather than throwing when the text is null, does not match, or the pattern is
     * invalid; the device's default time zone is used.
     */
    public static Date parseDate(String dateStr, String formatter) {
        Date date = null;
        try {
            date = new SimpleDateFormat(formatter, Locale.US).parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 时间转换计算
     */
    public static  String formatDuration(long milliseconds) {
        String string;
        // Whole days are removed first and left out of the text, so 25 hours gives " 01 : 00 : 00
        // ". Example: 3,723,000 ms is 1 hour, 2 minutes and 3 seconds, giving " 01 : 02 : 03 ".
        long day = milliseconds / (24 * 60 * 60 * 1000);
        milliseconds = milliseconds - day * (24 * 60 * 60 * 1000);
        long hour = milliseconds / (60 * 60 * 1000);
        milliseconds = milliseconds - hour * (60 * 60 * 1000);
        long min = milliseconds / (60 * 1000);
        milliseconds = milliseconds - min * (60 * 1000);
        long s = milliseconds / 1000;
        // Minutes and seconds are zero-padded to two digits, with a space on each side of every
        // number.
        if (min < 10) {
            string = " 0" + min + " ";
        } else {
            string = " " + min + " ";
        }
        if (s < 10) {
            string =  string + ":" + " 0" + s + " ";
        } else {
            string =  string  + ":" +" " + s + " ";
        }
        String dayString;
        if (day < 10) {
            dayString = "" + day + "";
        } else {
            dayString = "" + day + "";
        }
        // The hour part appears only when at least one hour remains, so 65,000 ms gives " 01 : 05
        // ".
        if (hour > 0) {
            if (hour < 10) {
                string = " 0" + hour + " " + ":" + string;
            } else {
                string = " " + hour + " " +":"+ string;
            }
        }
        return string;
    }

    /**
     * Both times use "yyyy-MM-dd HH:mm:ss". nowTimestamp is in seconds, and the range includes
     * both ends. Empty strings, a time in another pattern or a non-positive now give false.
     */
    public static boolean isInTimeRange(String openTime, String closeTime, Long nowTimestamp) {
        // nowTimestamp is unboxed here, so a null value throws a NullPointerException instead of
        // giving false.
        if (!TextUtils.isEmpty(openTime) && !TextUtils.isEmpty(closeTime) && nowTimestamp > 0) {
            Date begin = parseDate(openTime, "yyyy-MM-dd HH:mm:ss");
            Date end = parseDate(closeTime, "yyyy-MM-dd HH:mm:ss");
            if (begin == null || end == null) {
                return false;
            }
            // Dividing by 1000 turns the parsed milliseconds into seconds to match nowTimestamp.
            long beginTimestamp = begin.getTime() / 1000;
            long endTimestamp = end.getTime() / 1000;
            if (nowTimestamp >= beginTimestamp && nowTimestamp <= endTimestamp) {
                return true;
            }
        }
        return false;
    }

}
