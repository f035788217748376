/*
 * Models one automation schedule and works out how long it is until the schedule next fires, plus
 * the text used to show it. At construction, remainingTime is filled by getRemainingTime1. That
 * call goes through getDaysOrTimeForSchedule, then either
 * calculateDateTimeDifferenceFromCurrentTime or getNextDayTime, and ends in getDaysHoursMins. All
 * date arithmetic parses "yyyy-MM-dd HH:mm" strings in the device's default time zone against the
 * current minute. The display helpers turn the time, the sunrise/sunset offset string and the set
 * of days into short labels. Equality looks only at name, id, time, scheduleDays and startDate.
 */
package com.mitenia.usecaselib_android.wrapper.automation.models

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * metaData is read only through the "softDeleted" and "sunrise_sunset" keys, and a null or empty
 * scheduleDays means the schedule does not repeat.
 */
class Schedule<ScheduleFrequency: ScheduleFrequencyProtocol>(
    var name: String, var id: String,
    var time: UTCTime, frequency: ScheduleFrequency,
    var scheduleDays: Set<Day>?, var startDate: String,
    var endDate: String = "", var metaData : Map<String, Any>? = null,
    sunriseSunsetString: String = "", var time_zone : String = "",
    var active: Boolean = true,var utc: Boolean = false,
    var properties: List<GroupActionProperties> = listOf()
) {
    /**
     * This is evaluated once, when the object is built, so it does not move as the clock advances
     * or when time or scheduleDays are later reassigned.
     */
    var remainingTime: Date? = getRemainingTime1()

    var sunriseSunsetString: String? = sunriseSunsetString

    fun isUpcoming(): String? {
        var isUpcomingSchedule = false
        scheduleDays?.let {
            val currentDay = Calendar.getInstance()
            isUpcomingSchedule = it.contains(currentDay.getWeekDay())
        }
        // Returns null whenever scheduleDays is null or lacks today; otherwise the result comes
        // from the isUpcoming overload that takes the time.
        return if (isUpcomingSchedule) isUpcoming(time) else null
    }
    fun getRemainingTime1(): Date {
        val daysAndTime = getDaysOrTimeForSchedule()
        val todayDate = Calendar.getInstance()
        val nextScheduleDate = todayDate.time
        // The offset may span several days because hours are not wrapped at 24, for example 51
        // hours for two days and three hours.
        todayDate.add(Calendar.HOUR_OF_DAY, daysAndTime.hours)
        todayDate.add(Calendar.MINUTE, daysAndTime.minutes)
        return todayDate.time
    }
     fun isSoftDeleted(): Boolean {
        // A String counts as deleted only when it equals "true" in any case, while any other
        // non-null, non-Boolean value also counts as deleted and a missing key does not.
        return when (val value = metaData?.get("softDeleted")) {
            is String -> value.equals("true", true)
            is Boolean -> value
            else -> value != null
        }
    }

    fun isSunriseSunsetSupported(): Boolean {
        // A missing key or a value that is not a Boolean gives false.
        return metaData?.get("sunrise_sunset") as? Boolean ?: false
    }

    /**
     * Returns the hours and minutes from now until the next run, or 0:0:0 when no future run is
     * found.
     */
    fun getDaysOrTimeForSchedule(): UTCTime {
        val currentDate = Calendar.getInstance()
        val currentDay = currentDate.getWeekDay()
        var diffDaysHoursMin: UTCTime
        scheduleDays?.let { set ->
            if (set.any { it.rawValue == currentDay.rawValue }) {
                val formatterScheduleDate =
                    "${Date().format("yyyy-MM-dd")} ${this.time.hours}:${this.time.minutes}"
                // With the time set to 14:30 and the clock at 10:00, the difference is positive
                // and gives 4:30; at 15:00 it is negative, so the next listed day is used instead.
                calculateDateTimeDifferenceFromCurrentTime(formatterScheduleDate).also {
                    diffDaysHoursMin = if (it.first)
                        it.second
                    else
                        getNextDayTime(set)
                }
                return diffDaysHoursMin
            }
        }// Todays schedule not found
        // A schedule with no days runs once, on startDate; a start that has already passed, or
        // falls on the current minute, gives zero.
        if (scheduleDays.isNullOrEmpty()) {
            val formatterScheduleDate = "$startDate ${this.time.hours}:${this.time.minutes}"
            calculateDateTimeDifferenceFromCurrentTime(formatterScheduleDate).also {
                diffDaysHoursMin =
                    if (it.first) it.second else UTCTime(0, 0, 0)
            }
        } else {
            diffDaysHoursMin =
                getNextDayTime(scheduleDays ?: emptySet())
        }
        return diffDaysHoursMin
    }

    fun getNextDayTime(scheduleDays: Set<Day>): UTCTime {
        val currentDate = Calendar.getInstance()
        val currentDay = currentDate.getWeekDay()
        // Picks the smallest day number above today's and otherwise wraps to the smallest overall:
        // today 4 with days 2 and 6 gives 6, today 7 gives 2.
        val nextScheduleDay = scheduleDays.filter { it.rawValue > currentDay.rawValue }
        val nextDayNum: Int = when (nextScheduleDay.isNullOrEmpty()) {
            true -> scheduleDays.sortedBy { it.rawValue }.firstOrNull()?.rawValue ?: 0
            else -> nextScheduleDay.sortedBy { it.rawValue }.firstOrNull()?.rawValue ?: 0
        }
        // An empty set leaves nextDayNum at 0, so no date is returned and the result stays 0:0:0.
        val nextScheduleDate = getNextScheduleDate(nextDayNum)
        var diffRes: Pair<Boolean, UTCTime> = Pair(false, UTCTime(0, 0, 0))

        nextScheduleDate?.let {
            val nextScheduleDateString = it.format("yyyy-MM-dd")
            val timeAsString = Date().format("HH:mm")
            val today = Date().format("yyyy-MM-dd")
            val currentDateTimeDate = "$today $timeAsString".parseToDate("yyyy-MM-dd HH:mm")
            val nextScheduleDateTimeDate =
                "$nextScheduleDateString ${this.time.hours}:${this.time.minutes}".parseToDate("yyyy-MM-dd HH:mm")
            val diff =
                nextScheduleDateTimeDate?.let { next -> next.time - (currentDateTimeDate?.time ?: 0L) } ?: 0L
            diffRes = getDaysHoursMins(diff)
        }
        return if (diffRes.first) diffRes.second else UTCTime(0, 0, 0)
    }

    fun getNextScheduleDate(day: Int): Date? {
        // Day numbers 1 to 7 map Sunday through Saturday, and any other number yields null.
        return when (day) {
            1 -> Calendar.getInstance().next(Day.SUNDAY)
            2 -> Calendar.getInstance().next(Day.MONDAY)
            3 -> Calendar.getInstance().next(Day.TUESDAY)
            4 -> Calendar.getInstance().next(Day.WEDNESDAY)
            5 -> Calendar.getInstance().next(Day.THURSDAY)
            6 -> Calendar.getInstance().next(Day.FRIDAY)
            7 -> Calendar.getInstance().next(Day.SATURDAY)
            else -> null
        }
    }

    fun getDaysHoursMins(interval: Long): Pair<Boolean, UTCTime> {
        // Hours are total hours and are not split into days: 5,400,000 ms gives 1 hour 30 minutes,
        // and seconds are always 0.
        val hours = interval / (1000 * 60 * 60)
        val mins = (interval % (1000 * 60 * 60)) / (1000 * 60)

        // Only a strictly positive interval is flagged true, and a negative one keeps its negative
        // hours and minutes behind a false flag.
        return if (interval > 0) Pair(
            true, UTCTime(
                hours.toInt(), mins.toInt(), 0
            )
        ) else Pair(
            false, UTCTime(hours.toInt(), mins.toInt(), 0)
        )
    }

    fun calculateDateTimeDifferenceFromCurrentTime(timeStr1: String): Pair<Boolean, UTCTime> {
        // The current time is cut down to the minute, so seconds never affect the difference.
        val timeAsString = Date().format("HH:mm")
        val today = Date().format("yyyy-MM-dd")
        val currentDateTimeDate = "$today $timeAsString".parseToDate("yyyy-MM-dd HH:mm")
        val scheduledDateTimeDate = timeStr1.parseToDate("yyyy-MM-dd HH:mm")
        val diff = scheduledDateTimeDate?.let { it.time - (currentDateTimeDate?.time ?: 0L) } ?: 0L
        return getDaysHoursMins(diff)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never compare equal to a different class; fields such as active, endDate and
        // metaData are ignored.
        if (javaClass != other?.javaClass) return false
        other as Schedule<*>
        return name == other.name && id == other.id &&
                time == other.time && scheduleDays == other.scheduleDays &&
                startDate == other.startDate
    }

    fun isNoRepeat(): Boolean {
        return scheduleDays.isNullOrEmpty()
    }

     fun getDisplayTime(includeSRSS: Boolean = false): String {
        val timeString = "${this.time.hours}:${this.time.minutes}:${this.time.seconds}"
        // isSunrise and isSunset are true only when sunriseSunsetString is non-null, so the !! is
        // reached only with a value present.
        return if(isSunrise() || isSunset()){
            getDisplayTimeForSRSS(sunriseSunsetString!!, includeSRSS).lowercase(Locale.getDefault())
        } else{
            (timeString.getDate("HH:mm:ss",false))
                ?.getString("h:mm aa",false).orEmpty()
        }
    }

    fun String.getDate(format: String, isUsingUTC: Boolean): Date? {
        val sdf = SimpleDateFormat(format)
        // SimpleDateFormat.parse throws ParseException when the text does not match the pattern.
        sdf.timeZone = if(isUsingUTC) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
        return sdf.parse(this)
    }

    fun Date.getString(format: String, isUsingUTC: Boolean): String {
        val sdf = SimpleDateFormat("hh:mm aa")
        return (sdf.format(this))
    }

    fun isSunrise(): Boolean {
        return (sunriseSunsetString?.lowercase()?.contains("sunrise")) ?: false
    }

    fun isSunset(): Boolean {
        return (sunriseSunsetString?.lowercase()?.contains("sunset")) ?: false
    }


    fun getDisplayTimeForSRSS(timeString:String, includeSRSS:Boolean = false):String{
        // Without a colon there is no offset to convert, so only the event name or the raw text is
        // shown.
        if(!timeString.contains(":")){
            if(isSunrise())
                return  "at sunrise"
            else
                return  if(isSunset()) "at sunset" else timeString
        }

        // The first space-separated word is the "HH:MM:SS" offset and the second word, if present,
        // is kept as given.
        val timeArray = timeString.split(" ")
        val timeOnly = timeArray.firstOrNull().orEmpty()
        val timeFrameAMPM = timeArray.getOrElse(1,{""})

        val srssTime = srssTimeToString(timeOnly)
        if(includeSRSS){
            if(isSunrise())
                return  "$srssTime $timeFrameAMPM Sunrise"
            else
                return  if(isSunset()) "$srssTime $timeFrameAMPM Sunset" else "$srssTime $timeFrameAMPM"
        }
        else
            return "$srssTime $timeFrameAMPM"
    }

    // Converts an "HH:MM:SS" offset into a total of minutes
    private fun srssTimeToString(time: String):String{
        // Text without a colon passes through unchanged; with a colon it needs three numeric
        // parts, otherwise toInt or the index access throws.
        if(!time.contains(":"))
            return time
        val timeArray = time.split(":")
        val hours = timeArray[0].toInt() * 60
        val mins = timeArray[1].toInt()
        val secs = timeArray[2].toInt()

        // Seconds are truncated into whole minutes, so "01:30:45" becomes 60 + 30 + 0, giving "90
        // min".
        val secsToMins = secs / 60


        val totalMins = hours+mins+secsToMins

        return "${totalMins} min"
    }

    fun getDisplayOfTheWeek():String{
        // The pattern checks run before the no-repeat check, so a full week shows "Every Day"
        // rather than a list of days.
        return if(isDaily()){
            "Every Day"
        } else if(isWeekdays()){
            "Weekdays"
        } else if(isWeekends()){
            "Weekends"
        } else if(isNoRepeat()){
            "Tap to start"
        } else{
            var list = ""

            scheduleDays?.let{
                it.forEach{
                    // Names follow the set's iteration order, joined by ", ", for example "Mon,
                    // Wed".
                    if(list.length>0) list +=", "
                    when(it){

                        Day.SUNDAY-> list += "Sun"
                        Day.MONDAY-> list += "Mon"
                        Day.TUESDAY-> list += "Tue"
                        Day.WEDNESDAY-> list += "Wed"
                        Day.THURSDAY-> list += "Thu"
                        Day.FRIDAY-> list += "Fri"
                        Day.SATURDAY-> list += "Sat"
                        else -> {}
                    }
                }


            }
            list
        }

    }

    fun isDaily(): Boolean {
        // contentEquals is order-sensitive and the schedule's numbers are sorted, so the result is
        // true only when Day.daily holds the same numbers in ascending order; the same holds for
        // weekdays and weekends.
        return Day.daily.toTypedArray().contentEquals(
            scheduleDays.orEmpty().map { it.rawValue }.sorted().toTypedArray()
        )
    }

     fun isWeekdays(): Boolean {
        return Day.weekdays.toTypedArray().contentEquals(
            scheduleDays.orEmpty().map { it.rawValue }.sorted().toTypedArray()
        )
    }

     fun isWeekends(): Boolean {
        return Day.weekends.toTypedArray().contentEquals(
            scheduleDays.orEmpty().map { it.rawValue }.sorted().toTypedArray()
        )
    }

    companion object {
        fun equals(lhs: Schedule<*>, rhs: Schedule<*>): Boolean {
            // Compares the same five fields as the member equals but skips the class check.
            return (lhs.name == rhs.name && lhs.id == rhs.id &&
                    lhs.time == rhs.time && lhs.scheduleDays == rhs.scheduleDays &&
                    lhs.startDate == rhs.startDate)
        }
    }
}
