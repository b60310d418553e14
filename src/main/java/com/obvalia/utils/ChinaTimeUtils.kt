/*
 * Reads timestamps in the Asia/Shanghai zone and recognises a fixed set of zone IDs as China.
 * Formatting and hour extraction are delegated to DateUtils2.
 */
package com.obvalia.utils

import androidx.annotation.NonNull
import java.util.TimeZone

object ChinaTimeUtils {
    fun generateBeiJingTime(timeStamp: Long): String {
        // Uses a two-digit year and a 24-hour clock, so afternoon times show as 13 through 23.
        return DateUtils2.getTimeStr(timeStamp, "yy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"))
    }

    fun isStamp8To24InChina(timeStamp: Long): Boolean {
        val beijingHour = DateUtils2.getHourOfDay(timeStamp, TimeZone.getTimeZone("Asia/Shanghai"))
        // The hour comes from the Shanghai wall clock: an hour of 7 gives false, and 8 gives true.
        return beijingHour >= 8 && beijingHour < 24
    }

    fun isTimeZoneChina(@NonNull timeZoneId: String): Boolean {
        // Each candidate ID is the one TimeZone resolves for that name, and the match below is
        // exact string equality, so a differently cased ID does not match.
        val hkTimeZone = TimeZone.getTimeZone("Asia/Hong_Kong").id
        val cnTimeZone = TimeZone.getTimeZone("Asia/Shanghai").id
        val cqTimeZone = TimeZone.getTimeZone("Asia/Chongqing").id
        val hrbTimeZone = TimeZone.getTimeZone("Asia/Harbin").id

        return timeZoneId == hkTimeZone || timeZoneId == cnTimeZone || timeZoneId == cqTimeZone || timeZoneId == hrbTimeZone
    }
}
