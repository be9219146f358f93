/*
 * Turns a "yyyy-MM-dd HH:mm" end time into a Chinese "remaining" text, or "" once the time has
 * passed.
 */
package tai.mengzhu.circle.util;

public class CountdownFormatter {
    public static int minInt = Integer.MIN_VALUE;


    public static String  formatRemaining(String remain) {
        long curTime = System.currentTimeMillis();
        // 4: yyyy-MM-dd HH:mm
        long endTime = DateParser.parseMillis(remain, 4);
        // Unparseable input returns -1, so remaining is negative and "" is returned. For example,
        // 86,700,000 ms gives "剩余1天5分钟0秒", because zero units are left out except seconds.
        long remaining = endTime - curTime;
        if(remaining>0) {
            long day = remaining / (1000 * 60 * 60 * 24);
            long hours = (remaining % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long min = (remaining % (1000 * 60 * 60)) / (1000 * 60);
            long second = (remaining % (1000 * 60)) / 1000;
            return "剩余" + (day > 0 ? day + "天" : "")
                    + (hours > 0 ? hours + "小时" : "")
                    + (min > 0 ? min + "分钟" : "")
                    + (second > 0 ? second + "秒" : "0秒");
        }else{
           return "";
        }

    }

}
