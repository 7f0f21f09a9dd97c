/*
 * Formats the current time with a fixed pattern in the China locale and normalises it through a
 * long parse, giving the day key that FileUtils compares stored dates against.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {
    /**
     * 获取当前的日期标示
     */
    public static String getToday() {
        Date date = new Date();
        String temp = new SimpleDateFormat("", Locale.CHINA).format(date);
        return "" + Long.parseLong(temp);
    }
}
