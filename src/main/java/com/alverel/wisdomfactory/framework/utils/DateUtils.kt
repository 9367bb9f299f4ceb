/*
 * Converts between epoch milliseconds, Date objects and date strings in many fixed patterns, and
 * computes day, week and month boundaries. Most methods build a fresh Calendar from
 * Calendar.getInstance() in the default time zone, shift or reset its fields, then return millis,
 * a Date, or text from one of the shared SimpleDateFormat fields. Those formatter fields are state
 * shared by every caller, and the public var ones can be replaced, which changes the output of
 * each method that formats through them. Parse failures are printed; most are also passed to
 * logException, and the method then returns null or a fixed fallback value.
 */
package com.alverel.wisdomfactory.framework.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * 日期计算和转换
 */
object DateUtils {
    /**
     * Formatters are built once with the default locale and the default time zone at construction,
     * and are reused by every call; the var fields can be reassigned from outside the object.
     */
    private val monthFormat: SimpleDateFormat = SimpleDateFormat("MM")
    private val dayFormat = SimpleDateFormat("dd")
    private val monthDayFormat: SimpleDateFormat = SimpleDateFormat("MM-dd")
    var monthDayCompactFormat: SimpleDateFormat = SimpleDateFormat("MMdd")
    var monthDaySlashFormat: SimpleDateFormat = SimpleDateFormat("MM/dd")
    @JvmField
    var ymdFormat = SimpleDateFormat("yyyy-MM-dd")
    private val ymdDotFormat = SimpleDateFormat("yyyy.MM.dd")
    @JvmField
    var ymdhmsFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val ymdhmssFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
    private val ymdhmFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private val hmFormat = SimpleDateFormat("HH:mm")
    private val mdhmFormat = SimpleDateFormat("MM/dd HH:mm")
    private val mdhmLinkFormat = SimpleDateFormat("MM-dd HH:mm")
    var ymdhmsCompactFormat = SimpleDateFormat("yyyyMMddHHmmss")
    var ymdCompactFormat = SimpleDateFormat("yyyyMMdd")
    var slantingYmdFormat = SimpleDateFormat("yyyy/MM/dd")


    var slantingMdhmsFormat = SimpleDateFormat("MM/dd HH:mm:ss")

    fun toMillis(date: Date): Long = date.time

    /**
     * 返回当月的天数
     */
    fun daysInMonth(millis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        // MONTH is zero-based, but it is compared only against the Calendar month constants, so no
        // offset is needed here.
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        return when (month) {
            Calendar.JANUARY,
            Calendar.MARCH,
            Calendar.MAY,
            Calendar.JULY,
            Calendar.AUGUST,
            Calendar.OCTOBER,
            Calendar.DECEMBER -> 31
            // February has 29 days in a Gregorian leap year: divisible by 4, and not by 100 unless
            // by 400.
            Calendar.FEBRUARY -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
            Calendar.APRIL,
            Calendar.JUNE,
            Calendar.SEPTEMBER,
            Calendar.NOVEMBER -> 30
            else -> throw IllegalArgumentException("Invalid Month")
        }
    }

    /**
     * 某天起始时间
     */
     fun dayStartMillis(date: Date): Long {
        // The time of day is cleared in the default zone, e.g. 2024-05-10 15:42:07.123 becomes
        // 2024-05-10 00:00:00.000.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun dayEndMillis(date: Date?): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // A lenient Calendar turns hour 24 into 00:00 of the following day, so the result is the
        // next day's start rather than 23:59:59.999 as in endOfDay.
        calendar.set(Calendar.HOUR_OF_DAY, 24)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun getTodayDate(): String {
        return ymdFormat.format(Date())
    }

    fun getTodayDateTime(): String {
        return ymdhmsFormat.format(Date())
    }

    /**
     * 当天日期，格式 yyyyMMdd
     */
    fun getCurrentDateCompact(): String {
        val date = Date()
        // A fresh formatter is used here, so reassigning ymdCompactFormat affects
        // getTodayCompactDate but not this method.
        return SimpleDateFormat("yyyyMMdd").format(date)
    }

    /**
     * 当天日期，使用 ymdCompactFormat 格式化
     */
    fun getTodayCompactDate(): String {
        return ymdCompactFormat.format(Date())
    }

    /**
     * 把date 转为 ***前
     * @param milliTime 毫秒
     * @return 刚刚  ***分钟前  ***小时前
     */
    fun formatTimeAgo(milliTime: Long): String {
        return try {
            val now = System.currentTimeMillis()
            // A time in the future makes timeDiff negative, so every count below is at most zero
            // and the result is "刚刚".
            val timeDiff = now - milliTime
            //天数
            val days = timeDiff / (1000 * 60 * 60 * 24)
            // Anything at least 24 hours old is shown as a yyyy-MM-dd date instead of a relative
            // text.
            if (days > 0) return formatYmd(milliTime)
            //小时数
            val hours = timeDiff / (1000 * 60 * 60)
            if (hours > 0) return "$hours" + "小时前"
            //分钟数
            val minutes = timeDiff / (1000 * 60)
            // Because the test is strictly greater than 1, a diff of 90,000 ms (1 minute) still
            // gives "刚刚", while 150,000 ms gives "2分钟前".
            return if (minutes > 1) "$minutes" + "分钟前" else "刚刚"
        } catch (e: Exception) {
            e.printStackTrace()
            "刚刚"
        }
    }

    /**
     * 取得指定日期的后一天，解析失败返回 null
     */
    fun getNextDay(dateString: String?): String? {
        val calendar = Calendar.getInstance()
        var date: Date? = null
        try {
            date = ymdFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
            return null
        }
        calendar.time = date
        // The lenient Calendar carries the overflow into the month and year, e.g. 2024-01-31
        // becomes 2024-02-01 and 2023-12-31 becomes 2024-01-01.
        calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 1
        return ymdFormat.format(calendar.time)
    }

    /**
     * 取得指定天数前的日期，解析失败返回 null
     */
    fun getDaysBefore(dateString: String?, daysBefore: Int): String? {
        val calendar = Calendar.getInstance()
        var date: Date? = null
        try {
            date = ymdFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
            return null
        }
        calendar.time = date
        // Subtraction below day 1 borrows from earlier months, e.g. 2024-03-01 with daysBefore 1
        // becomes 2024-02-29; a negative daysBefore moves forward.
        calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - daysBefore
        return ymdFormat.format(calendar.time)
    }

    /**
     * 返回本周星期一的日期
     */
    fun getWeekStartDate(): String {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so this maps Monday to 1 and Sunday to 0, which
        // is then raised to 7 to make the week run Monday to Sunday.
        val day = calendar[Calendar.DAY_OF_WEEK] - 1
        val amount = if (day == 0) 7 else day
        // On a Wednesday amount is 3 and the shift is -2; on a Sunday amount is 7 and the shift is
        // -6, both landing on Monday.
        calendar.add(Calendar.DATE, -amount + 1)
        return ymdFormat.format(calendar.time)
    }

    /**
     * 返回本周星期日的日期
     */
    fun getEndOfWeekDate(): String {
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_WEEK] - 1
        val amount = if (day == 0) 7 else day
        // On a Wednesday the shift is +4 and on a Sunday it is 0, both landing on that week's
        // Sunday.
        calendar.add(Calendar.DATE, -amount + 7)
        return ymdFormat.format(calendar.time)
    }

    /**
     * 今天到本周星期一相差的天数（周日为 -6）
     */
    fun getMondayOffset(): Int {
        val dayOfWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // Calendar.MONDAY is 2, so a Wednesday (4) gives -2 and a Monday gives 0.
        return if (dayOfWeek == Calendar.SUNDAY) -6 else Calendar.MONDAY - dayOfWeek
    }

    /**
     * 当前时区和零时区的差，按小时返回
     */
    fun timezoneOffsetHours(): Int {
        val defaultTimeZone = TimeZone.getDefault()
        val timeZone = TimeZone.getTimeZone(defaultTimeZone.id)
        // rawOffset leaves out daylight saving, and the integer division truncates toward zero, so
        // UTC+5:30 gives 5 and UTC-3:30 gives -3.
        return timeZone.rawOffset / (1000 * 3600)
    }

    /**
     * 验证 date 是不是今天
     */
     fun isToday(day: Long) = formatYmd(day) == formatYmd(Calendar.getInstance().timeInMillis)

    /**
     * 补，当前日期在一月的第几天（从1计算）
     */
    fun dayOfMonthFromString(dateString: String?): Int {
        val calendar: Calendar
        try {
            calendar = Calendar.getInstance()
            // ymdFormat ignores any time part after yyyy-MM-dd; on failure the method returns 0,
            // which no real day of month can be.
            calendar.time = ymdFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
            return 0
        }
        return calendar[Calendar.DATE]
    }

    /**
     * 补，当前日期是周几
     */
    fun dayOfWeekFromString(dateString: String?): Int {
        val calendar: Calendar
        try {
            calendar = Calendar.getInstance()
            calendar.time = ymdFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
            return 1
        }
        // Maps to Monday=1 through Sunday=7; a parse failure also returns 1, so callers cannot
        // tell it apart from a Monday.
        return if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) 7 else calendar[Calendar.DAY_OF_WEEK] - 1
    }

    /**
     * 两个日期是否是同一天
     */
     fun isSameDay(day1: Long, day2: Long): Boolean = formatYmd(day1) == formatYmd(day2)

    @JvmStatic
    fun formatDate(date: Date?, format: SimpleDateFormat): String? {
        try {
            // Any exception from format is caught here, and the method then returns null.
            return format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            logException(e)
        }
        return null
    }

    /**
     * 字符格式日期转换为date-对应日期格式
     *
     * @param dateString 日期
     * @return date 转换的date
     */
    @JvmStatic
    fun parseDate(dateString: String?, format: SimpleDateFormat): Date? {
        try {
            // Only ParseException is caught and turned into null; other exceptions from parse
            // reach the caller.
            return format.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
        }
        return null
    }

    /**
     * UTC（协调世界时） 标准时间日期时间字符串转换为本地时间
     */
    fun convertUtcToLocal(utcDateString: String?, utcTimePattern: SimpleDateFormat, localTimePattern: SimpleDateFormat): String? {
        // The zone is set on the formatter the caller passed in, so it stays UTC for any later use
        // of that same object; localTimePattern is likewise left in the default zone.
        utcTimePattern.timeZone = TimeZone.getTimeZone("UTC")
        var localDate: Date? = null
        try {
            localDate = utcTimePattern.parse(utcDateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            logException(e)
            // null means the string did not match utcTimePattern.
            return null
        }
        localTimePattern.timeZone = TimeZone.getDefault()
        // DateFormat.format also accepts a Number, which it reads as epoch millis, so the Long
        // from the parsed Date is formatted directly.
        return localTimePattern.format(localDate!!.time)
    }

    /**
     * 本地时间转换为UTC（协调世界时） 标准时间日期时间字符串
     */
    fun convertToUtcString(dateString: String?, localTimePattern: SimpleDateFormat, utcTimePattern: SimpleDateFormat): String? {
        val calendar = Calendar.getInstance()
        // null means the string did not match localTimePattern.
        calendar.time = parseDate(dateString, localTimePattern) ?: return null
        // Subtracts the raw offset plus any daylight offset. At UTC+8, 10:00 local becomes 02:00,
        // which utcTimePattern then prints in its own zone.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)))
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        // formatDate returns null if formatting throws, so a null result can come from either
        // parsing or formatting.
        return formatDate(calendar.time, utcTimePattern)
    }

    /**
     * 指定日期的开始时间
     */
    @JvmStatic
    fun startOfDay(date: Date?): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    /**
     * 指定日期的结束时间
     */
    @JvmStatic
    fun endOfDay(date: Date?): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Unlike dayEndMillis, this stays inside the same day, ending at its last millisecond.
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    @JvmStatic
    fun formatThirtyDaysAgo(date: Date?): String? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // The day is moved back first and the clock reset afterwards, so 2024-03-15 14:00 gives
        // "2024-02-14 00:00:00"; a fresh formatter keeps the output independent of ymdhmsFormat.
        calendar.add(Calendar.DATE, -30)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
    }

    @JvmStatic
    fun formatSevenDaysAgo(date: Date?): String? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -7)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
    }

    @JvmStatic
    fun getDayStartSevenDaysAgo(date: Date?): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Same steps as formatSevenDaysAgo, but returns the Date at local midnight instead of a
        // string.
        calendar.add(Calendar.DATE, -7)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    /**
     * 指定时间戳所在月第一天的同一时刻
     */
    fun firstDayOfMonthMillis(timestamp: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Only the day changes, so the time of day is kept, e.g. 2024-05-20 09:30 becomes
        // 2024-05-01 09:30.
        calendar[Calendar.DATE] = 1
        return calendar.timeInMillis
    }

    /**
     * 指定日期之前 num 个月的第一天
     */
     fun firstDayOfMonthBefore(date: Date?, num: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // The lenient Calendar wraps negative months into earlier years: March (2) with num 4
        // gives month -2, i.e. November 1 of the previous year; the time of day is kept.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - num, 1)
        return calendar.time
    }

    /**
     * 指定日期之后 num 个月的最后一天
     */
     fun lastDayOfMonthAfter(date: Date?, num: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + num, 1)
        // roll changes only the day field and wraps within the month, so rolling day 1 back by one
        // gives that month's last day, e.g. January 2024 with num 1 moves to February 1 and then
        // to February 29.
        calendar.roll(Calendar.DATE, -1)
        return calendar.time
    }

    // 获取指定时间戳的年
    fun yearOf(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return calendar[Calendar.YEAR]
    }

    fun todayStartMillis(): Long {
        // A new GregorianCalendar holds the current time in the default zone, so this matches
        // dayStartMillis(Date()).
        val startTime = GregorianCalendar()
        startTime[Calendar.HOUR_OF_DAY] = 0
        startTime[Calendar.MINUTE] = 0
        startTime[Calendar.SECOND] = 0
        startTime[Calendar.MILLISECOND] = 0
        return startTime.time.time
    }

    fun endOfTodayMillis(): Long {
        val endTime = GregorianCalendar()
        endTime[Calendar.HOUR_OF_DAY] = 23
        endTime[Calendar.MINUTE] = 59
        endTime[Calendar.SECOND] = 59
        endTime[Calendar.MILLISECOND] = 999
        return endTime.time.time
    }

    /**
     * 获取日从1开始
     */
    @JvmStatic
    fun dayOfMonthOf(timestamp: Long): Int {
        val calendarOfTimestamp = Calendar.getInstance()
        calendarOfTimestamp.timeInMillis = timestamp
        return calendarOfTimestamp[Calendar.DAY_OF_MONTH]
    }

    /**
     * 获取月
     */
    @JvmStatic
    fun monthOf(timestamp: Long): Int {
        val calendarOfTimestamp = Calendar.getInstance()
        calendarOfTimestamp.timeInMillis = timestamp
        // MONTH is zero-based, so one is added to return January as 1 and December as 12.
        return calendarOfTimestamp.get(Calendar.MONTH) + 1
    }

    // 获取周从周日为0
    fun dayOfWeekOf(timestamp: Long): Int {
        val calendarOfTimestamp = Calendar.getInstance()
        calendarOfTimestamp.timeInMillis = timestamp
        // DAY_OF_WEEK starts at Sunday=1, so this returns Sunday as 0 and Saturday as 6, unlike
        // dayOfWeekFromString.
        return calendarOfTimestamp.get(Calendar.DAY_OF_WEEK) - 1
    }

    fun formatMonthDayShort(timestamp: Long): String {
        return monthDayFormat.format(Date(timestamp))
    }

    fun formatMonthDayHourMinute(timestamp: Long): String {
        return mdhmFormat.format(Date(timestamp))
    }

    fun formatMonthDayHourMinuteLink(timestamp: Long): String {
        return mdhmLinkFormat.format(Date(timestamp))
    }

    fun formatYmdhm(timestamp: Long): String {
        return ymdhmFormat.format(Date(timestamp))
    }

    fun formatMonth(timestamp: Long): String {
        return monthFormat.format(Date(timestamp))
    }

    fun formatDay(timestamp: Long): String {
        return dayFormat.format(Date(timestamp))
    }

    fun formatMonthDay(timestamp: Long): String {
        return monthDayFormat.format(Date(timestamp))
    }

    fun formatSlantingYmd(dateString: String?): String? {
        var ymd: Date? = null
        try {
            // The input must be a full yyyy-MM-dd HH:mm:ss string even though only the date part
            // is printed; this method and the ones below it that parse do not call logException.
            ymd = ymdhmsFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
        return slantingYmdFormat.format(ymd)
    }

    fun formatSlantingYmdhms(dateString: String?): String? {
        var ymd: Date? = null
        try {
            ymd = ymdhmsFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
        // The year is dropped in the output, e.g. "2024-05-20 09:30:05" gives "05/20 09:30:05".
        return slantingMdhmsFormat.format(ymd)
    }

    fun formatMonthDaySlash(date: Date?): String {
        return monthDaySlashFormat.format(date)
    }

    fun formatYmd(timestamp: Long): String {
        return ymdFormat.format(Date(timestamp))
    }

    fun formatYmdDot(timestamp: Long): String {
        return ymdDotFormat.format(Date(timestamp))
    }

    fun formatYmdhms(timestamp: Long): String {
        return ymdhmsFormat.format(Date(timestamp))
    }

    fun formatYmdhmss(timestamp: Long): String {
        return ymdhmssFormat.format(Date(timestamp))
    }

    // 时间转换戳，解析失败返回 null
    fun stringToMillis(dateStr: String?): String? {
        //创建日期格式
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //解析日期字符串
        var date: Date? = null
        try {
            date = formatter.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
        // Returns the millis as decimal text, read in the default zone of the fresh formatter,
        // e.g. "1970-01-01 00:00:00" in UTC gives "0".
        return date!!.time.toString()
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式的字符串转为毫秒，解析失败返回 null
     */
    fun ymdhmsToMillis(time: String?): Long? {
        return try {
            val date: Date = ymdhmsFormat.parse(time)
            // Same parse as stringToMillis but through the shared ymdhmsFormat, returning the
            // millis as a Long.
            date.time
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun formatHourMinute(timestamp: Long): String {
        return hmFormat.format(Date(timestamp))
    }

    @Throws(ParseException::class)
    fun parseToMillisString(s: String): String {
        //创建日期格式
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //解析日期字符串
        val date = formatter.parse(s)
        // ParseException is not caught here but declared, so the caller must handle it.
        return date.time.toString()
    }

    @Throws(ParseException::class)
    fun parseDateWithPattern(dateString: String?, pattern: String?): Date? {
        // A new formatter is built per call; a malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        return SimpleDateFormat(pattern).parse(dateString)
    }

    @Throws(ParseException::class)
    fun parseMillisWithPattern(dateString: String?, pattern: String?): Long {
        val date = parseDateWithPattern(dateString, pattern)
        // A null Date gives 0, and a ParseException from parsing reaches the caller.
        return date?.let { toMillis(it) } ?: 0
    }

    /**
     * The getter runs on each access, so the year follows the clock and is not cached.
     */
    @JvmStatic
    val currentYear: Int
        get() = Calendar.getInstance()[Calendar.YEAR]

    private fun logException(e: Exception) {
        // All logging from this object goes through Logger.error; the stack trace is also printed
        // by each caller of this method.
        Logger.error(e)
    }

    fun getTomorrowDate(): String {
        val calendar = Calendar.getInstance()
        // Adding one DATE carries over month and year ends; the current time of day is kept but
        // dropped by the yyyy-MM-dd format.
        calendar.add(Calendar.DATE, 1)
        return ymdFormat.format(calendar.time)
    }
}
