/*
 * Converts time formats: an "mm:ss" string to milliseconds, and integer milliseconds to fractional
 * seconds.
 */
package com.alvevel.yueduying.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * 将时间字符串（mm:ss）转换为总毫秒数
     *
     * @param time 时间字符串，格式为 mm:ss
     * @return 总毫秒数
     */
    public static long timeToMillis(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
            java.util.Date date = sdf.parse(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            // Uses only the minute and second fields, e.g. "05:30" gives 5 × 60000 + 30 × 1000 =
            // 330000.
            return minute * 60000L + second * 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text returns 0, which looks the same as "00:00".
            return 0;
        }
    }

    public static float millisToSeconds(int milliseconds) {
        // Float division keeps the fraction, e.g. 1500 gives 1.5.
        return milliseconds / 1000.0f;
    }
}
