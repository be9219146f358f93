/*
 * Parses date strings in several fixed patterns into epoch milliseconds, chosen by a numeric
 * label; a failed parse returns -1.
 */
package tai.mengzhu.circle.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DateParser {
    /**
     * Formatters are created once and shared by every call. They parse in the default time zone.
     */
    private static SimpleDateFormat dateCn = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat dateTimeCn = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
    private static SimpleDateFormat timeCn = new SimpleDateFormat("HH时mm分ss秒");
    private static SimpleDateFormat dateDash = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat dateCompact = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat dateTimeCompact = new SimpleDateFormat("yyyyMMddHHmmss");
    private static SimpleDateFormat timeOnly = new SimpleDateFormat("HH:mm");//24小时制


    /**
     * label: 1 年月日, 2 年月日时分秒, 3 yyyy-MM-dd, 4 yyyy-MM-dd HH:mm,
     * 5 yyyyMMdd, 6 yyyyMMddHHmmss, 7 HH:mm；其他值按 1 处理
     */
    public static long parseMillis(String dateString, int label) {
        // Only ParseException is caught, so a null dateString throws instead of returning -1.
        // Because -1 is also a valid instant, callers cannot tell it apart from a real result.
        try {
            switch (label) {
                case 1:
                    return dateCn.parse(dateString).getTime();
                case 2:
                    return dateTimeCn.parse(dateString).getTime();
                case 3:
                    return dateDash.parse(dateString).getTime();
                case 4:
                    return dateMinute.parse(dateString).getTime();
                case 5:
                    return dateCompact.parse(dateString).getTime();
                case 6:
                    return dateTimeCompact.parse(dateString).getTime();
                case 7:
                    // HH:mm has no date part, so "08:30" gives that time on 1970-01-01 in the
                    // default zone.
                    return timeOnly.parse(dateString).getTime();
                default:
                    return dateCn.parse(dateString).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
