package app.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期解析与格式化
 */
object CalendarUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1. Sunday is 1, so it maps to index 0.
     */
    private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * A null or unparsable text throws ParseException. A new formatter is made per call because
     * SimpleDateFormat is not thread-safe.
     */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.CHINA).parse(text ?: "")!!

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** yyyy-MM-dd 日期按 pattern 输出 */
    @JvmStatic
    fun format(day: String?, pattern: String): String = formatDate(parseDate(day, "yyyy-MM-dd"), pattern)

    /** 星期几，如 周一 */
    @JvmStatic
    fun weekdayOf(date: Date): String {
        // Uses the default time zone, the same one parseDate uses.
        val calendar = Calendar.getInstance()
        calendar.time = date
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** yyyy-MM-dd 日期是星期几 */
    @JvmStatic
    fun getWeekDay(day: String?): String = weekdayOf(parseDate(day, "yyyy-MM-dd"))

    /** [年, 月, 日]，月从 1 开始 */
    @JvmStatic
    fun getDateParts(date: Date): IntArray {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // MONTH is 0-based, hence the + 1, so January gives 1.
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /** yyyy-MM-dd HH:mm:ss 的发布时间，如 14:30更新 */
    @JvmStatic
    fun formatUpdateTime(time: String): String =
        formatDate(parseDate(time, "yyyy-MM-dd HH:mm:ss"), "HH:mm") + "更新"

    /** 毫秒时间，如 20240101123000 */
    @JvmStatic
    fun formatTime(time: Long): String = formatDate(Date(time), "yyyyMMddHHmmss")
}
