/*
 * Converts between milliseconds and seconds, and formats durations, clock times, dates and counts
 * into display strings with Chinese and some English units. Two baselines are shared in the
 * object. setCurrentSeconds feeds getTimeLengthSeconds, and setCurrentMill feeds
 * getTimeLengthMill, getCurrDiffInMill, getCurrDiffInSec and getMinSecAfter. The matching setter
 * must run first, or the difference is measured from the epoch. Date methods build a new
 * SimpleDateFormat per call with the default time zone and locale, and some take epoch seconds
 * while others take milliseconds.
 */
package com.alvevel.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object TimeFormatUtils {

    /**
     * Baseline in epoch seconds written by setCurrentSeconds; it stays 0 until then.
     */
    private var currentSecond = 0L
    /**
     * Baseline in epoch milliseconds written by setCurrentMill; it stays 0 until then.
     */
    private var currentMill = 0L
    private var currentTimeMillTag = 0L

    const val seconds_of_1minute = 60   // 1分钟
    const val seconds_of_1hour = 60 * seconds_of_1minute  // 1小时
    private const val seconds_of_1day = 24 * seconds_of_1hour //1天
    private const val seconds_of_15days = seconds_of_1day * 15 // 15天
    private const val seconds_of_30days = seconds_of_1day * 30 // 30天
    private const val seconds_of_6months = seconds_of_30days * 6  // 6个月
    /**
     * A year here is twelve 30-day months, which is 360 days or 31,104,000 seconds, and six months
     * is 180 days.
     */
    private const val seconds_of_1year = seconds_of_30days * 12 //  12个月
    const val seconds_of_30minutes = 1800   // 30分钟

    // 以秒为单位的一万小时
    const val seconds_of_1whour = 36000000

    //将毫秒转化成 秒
    fun millToSeconds(millis: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(millis)
    }

    //毫秒转成00:00
    fun millionsToNormalTime(time: Long): String {
        var result = ""
        val fen = time / (1000 * 60)
        val miao = (time % (1000 * 60) / 1000).toDouble().roundToInt()
        if (fen < 10) result += "0"
        result = "$result$fen:"
        if (miao < 10) result = "${result}0"
        result += "$miao"
        return result
    }

    //将秒 转化成00:00
    fun secondsToNormalTime(time: Long): String {
        var result = ""
        val fen = time / 60
        // Minutes are not wrapped into hours, so 3725 seconds gives 62:05.
        val miao = (time % 60).toDouble().roundToInt()
        if (fen < 10) result += "0"
        result = "$result$fen:"
        if (miao < 10) result = "${result}0"
        result += miao
        return result
    }

    //当前系统的秒数
    fun getCurrentSeconds(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun overOneDay(time: Long): Boolean {
        // A zero timestamp counts as over one day. Otherwise calendar dates in the default time
        // zone are compared, not a 24-hour span, so 23:59 and 00:01 on the next day return true.
        if (time == 0L) {
            return true
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd");
        val date = sdf.format(Date(System.currentTimeMillis()));
        val preDate = sdf.format(Date(time));
        return date != preDate;
    }

    //以秒为单位的毫秒
    fun secondsToMills(seconds: Long): Long {
        return TimeUnit.SECONDS.toMillis(seconds)
    }


    fun setCurrentSeconds() {
        currentSecond = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun setCurrentMill() {
        currentMill = System.currentTimeMillis()
    }

    //获取现在与初始的时间差
    fun getTimeLengthSeconds(): Int {
        return (getCurrentSeconds() - currentSecond).toInt()
    }

    //得到当前的时间线
    fun getTimeLengthMill(): Long {
        return System.currentTimeMillis() - currentMill
    }

    //秒转小时的时间学习
    fun secToHourStr(time: Long): String {
        // Input is in seconds. From 36,000,000 seconds up, the value is shown in units of ten
        // thousand hours, so 54,000,000 gives 1.5. Below that, whole hours print without a decimal
        // (7200 gives 2) and others print with one (5400 gives 1.5), using the default locale's
        // decimal separator.
        if ((time / (seconds_of_1whour)) > 0) {
            return String.format("%.1f", time.toFloat() / seconds_of_1whour.toFloat())
        }
        val timeStr = if (time.toFloat() % seconds_of_1hour.toFloat() == 0f) {
            (time / seconds_of_1hour).toString()
        } else {
            String.format("%.1f", time.toFloat() / seconds_of_1hour)
        }

        return timeStr
    }

    //秒转分的时间学习
    fun secToMinStr(time: Long): String {
        // Truncates, so 3599 seconds gives 59.
        return (time / seconds_of_1minute).toString()
    }
    fun secToMin(time: Int): Float {
        return time / (seconds_of_1minute.toFloat())
    }
    fun minuteToHours(time: Double): Double {
        return time / (seconds_of_1minute.toFloat())
    }

    fun getLearnTime(time: Long): String {
        // Integer division makes this true only below 3600 seconds, which are shown as whole
        // minutes. The thresholds match getLearnTimeUnit and getLearnTimeUnitEn, so the number and
        // its unit agree.
        return if ((time / seconds_of_1hour).toFloat() < 1f) {
            secToMinStr(time)
        } else {
            secToHourStr(time)
        }
    }

    fun getLearnTimeUnit(time: Long): String {
        return if ((time / seconds_of_1hour).toFloat() < 1f) {
            "分"
        } else {
            if (time < seconds_of_1whour)
                "时"
            else "万时"
        }
    }
    fun getLearnTimeUnitEn(time: Long): String {
        return if ((time / seconds_of_1hour).toFloat() < 1f) {
            " minutes"
        } else {
            if (time < seconds_of_1whour)
                " Hours"
            else "W Hours"
        }
    }
    fun getNumUnit(num: Int): String {
        return if (num >= 10000) {
            "万"
        } else {
            ""
        }
    }
    fun getNumFormat(num: Int): String {
        return if (num < 10000) {
            num.toString()
        }else{
            // Uses the same 10000 threshold as getNumUnit and getNumUnitEn, so 12345 gives 1.2
            // with the unit 万 or w.
            String.format("%.1f", (num / 10000.00f))
        }
    }

    fun getNumUnitEn(num: Int): String {
        return if (num >= 10000) {
            "w"
        } else {
            ""
        }
    }


    fun getHourMinutes(time: Long): String {
        // Zero yields an empty string; any other input is read as epoch milliseconds.
        if (time == 0L) return ""
        return SimpleDateFormat("HH:mm")
                .format(
                        Date(time)
                )
    }

    //  毫秒
    fun getTimeStr(time: Long): String {
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                .format(
                        Date(time)
                )
    }

    fun getTimeStr1(time: Long): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(
                        Date(time)
                )
    }

    fun getTimeStr2(time: Long): String {
        return SimpleDateFormat("yyyy.MM.dd")
                .format(
                        Date(time)
                )
    }

    fun getTimeStr3(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(
                        Date(time)
                )
    }

    //易读的相对时间
    fun getReadingShowTime(time: Long): String {
        //传入时间单位为秒
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //当前时间
        val currentDate = sdf.format(Date(System.currentTimeMillis()))
        //传递时间
        val preDate = sdf.format(Date(time * (1000))).toString()
        // Both times are formatted and parsed back at second precision, which drops milliseconds
        // before subtracting. A ParseException falls through to the empty string below.
        try {
            //当前时间
            val current = sdf.parse(currentDate)
            //传递时间
            val previous = sdf.parse(preDate)
            val currentMillis = current.time
            val previousMillis = previous.time
            //时间差
            val timeDiff = (currentMillis - previousMillis) / 1000

            // A future time gives a negative difference and shows 刚刚. For example, 2700 s gives
            // 半小时前, 5400 s gives 1 小时前 and 20 days gives 半个月前. 100 days (8,640,000 s) divided by
            // 30 days gives 3 月前, and 400 days gives 1 年前 because a year is 360 days.
            return if (timeDiff < seconds_of_1minute) {// 小于1分钟
                "刚刚"
            } else if (timeDiff < seconds_of_30minutes) {// 小于30分钟
                " ${timeDiff / (seconds_of_1minute)}  分钟前"
            } else if (timeDiff < seconds_of_1hour) {// 小于1小时
                "半小时前"
            } else if (timeDiff < seconds_of_1day) {// 小于1天
                " ${timeDiff / (seconds_of_1hour)} 小时前"

            } else if (timeDiff < seconds_of_15days) {// 小于15天,显示天数 1到14
                " ${timeDiff / (seconds_of_1day)} 天前"

            } else if (timeDiff < seconds_of_30days) {// 小于一个月
                "半个月前"
            } else if (timeDiff < seconds_of_6months) {// 大于一个月小于半年
                " ${timeDiff / (seconds_of_30days)} 月前"
            } else if (timeDiff < seconds_of_1year) {// 大于半年到一年
                "半年前"
            } else if (timeDiff >= seconds_of_1year) {// 超过一年
                " ${timeDiff / (seconds_of_1year)} 年前"
            } else ""

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    fun second2Time(second: Long): String {
        if (second < 0) {
            return "00:00:00"
        }
        // For example, 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so the result
        // is 01:02:05. Hours of 100 or more print all their digits.
        val hours = second / 3600//转换小时数
        val secondsInHour = second % 3600//剩余秒数
        val minutes = secondsInHour / 60//转换分钟
        val seconds = second % 60//剩余秒数

        var time = ""
        if (hours > 0) {

            if (hours < 10)
                time = "0$hours:"
            else
                time = "$hours:"
        } else {
            time = "00:"
        }

        if (minutes < 10)
            time = time + "0" + minutes + ":"
        else
            time = time + minutes + ":"

        if (seconds < 10)
            return time + "0" + seconds

        return time + seconds
    }

    //获取当前的日
    fun getCurDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    //获取当前的月
    fun getCurMonth(): Int {
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }
    //获取当前是周几
    fun getCurDayOfWeek(): String {
        // Uses the short 周 names, while getCourseStartTime uses the 星期 names.
        return getWeekOfDate1(Date(System.currentTimeMillis()))
    }
    //获取当前的月
    fun getCurMonthStr(): String {
        val cday = Calendar.getInstance()
        val intMonth = cday.get(Calendar.MONTH) + 1   //获取月份，0-11为1-12月
        // %02d pads single-digit months, so March gives 03.
        return String.format("%02d", intMonth)
    }

    //获取当前的日
    fun getCurDayStr(): String {
        val cday = Calendar.getInstance()
        val intDay = cday.get(Calendar.DAY_OF_MONTH)
        return String.format("%02d", intDay)
    }

    //获取当前的年
    fun getCurYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    private fun getWeekOfDate(date: Date): String {
        val weekDaysName = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at 星期日, and the clamp keeps the index at 0 or above.
        var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek < 0) dayOfWeek = 0
        return weekDaysName[dayOfWeek]
    }
    private fun getWeekOfDate1(date: Date): String {
        val weekDaysName = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val calendar = Calendar.getInstance()
        calendar.time = date
        var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek < 0) dayOfWeek = 0
        return weekDaysName[dayOfWeek]
    }

    fun getCourseStartTime(ts: Long): String {
        if (ts == 0L) {
            return ""
        }
        // ts is in epoch seconds. Month and day are not zero-padded, and the weekday name and 开课
        // follow the day.
        val date = Date(ts.toLong() * 1000)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val intMonth = calendar[Calendar.MONTH] + 1   //获取月份，0-11为1-12月
        val intDay = calendar[Calendar.DAY_OF_MONTH]
        return "$intMonth" + "月" + "$intDay" + "日" + getWeekOfDate(date) + "开课"
    }

    fun getMinSecAfter(): String {
        var time = ""
        // Whole seconds elapsed since setCurrentMill: 125 gives 2 分 5 秒, 120 gives 2 分 and 45
        // gives 45 秒.
        val sec = TimeFormatUtils.getCurrDiffInSec()
        if (sec < TimeFormatUtils.seconds_of_1minute) {
            time = "${sec} 秒"
        } else {
            val second = sec % TimeFormatUtils.seconds_of_1minute
            val min = sec / TimeFormatUtils.seconds_of_1minute
            time = if (second == 0L) {
                "${min} 分"
            } else {
                "${min} 分 ${second} 秒"
            }
        }
        return time;
    }

    fun getCurrDiffInMill(): Long {
        return System.currentTimeMillis() - currentMill
    }

    fun getCurrDiffInSec(): Long {
        return TimeFormatUtils.millToSeconds(System.currentTimeMillis() - currentMill)
    }

    //时间 如 yyyy/MM/dd
    fun getYearMonthDay(time: Long): String {
        // Zero yields an empty string; any other input is read as epoch milliseconds.
        if (time == 0L) return ""
        return SimpleDateFormat("yyyy/MM/dd")
                .format(
                        Date(time)
                )
    }
    fun getYearMonthDay2(time: Long): String {
        if (time == 0L) return ""
        return SimpleDateFormat("yyyy-MM-dd")
                .format(
                        Date(time)
                )
    }


    //超过一小时
    fun isOverOneHour(time: Long): Boolean {
        // Input is in seconds and the comparison is strict, so exactly 3600 is not over one hour.
        if (time > seconds_of_1hour) {
          return  true
        }
        return false
    }
}
