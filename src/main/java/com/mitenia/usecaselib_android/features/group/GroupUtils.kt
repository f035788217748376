/*
 * Converts between SDK collection data and the app's group models. createDeviceWithState turns a
 * flat property map into a lightstrip with its state. mapSchedules converts SDK collection
 * schedules into Schedule objects, and toCollectionSchedule converts one back, using
 * toGroupActionProperties for each schedule property. On the way in, mapSchedules turns missing
 * fields into empty strings or midnight; on the way out, toCollectionSchedule turns some empty
 * strings back into null.
 */
package com.mitenia.usecaselib_android.features.group

import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.GroupActionProperties
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyProtocol
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import com.mitenia.usecaselib_android.wrapper.automation.models.getTime
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

import java.util.HashMap

object GroupUtils {
    /**
     * Only the lightstrip device type is handled, and any other type returns null. Identity fields
     * start empty and are not filled from the map.
     */
    fun createDeviceWithState(propertiesMap: HashMap<String, Any>, deviceType: String): DeviceWithState? {

        when (deviceType) {
            DeviceType.lightstrip.name -> {
                // Power is false when the map has no power entry or that entry equals 0, and true
                // for any other value, such as 1 or true.
                val state = LightstripState(
                    "",
                    "",
                    "",
                    null,
                    if (propertiesMap["power"] == null || propertiesMap["power"] == 0) {
                        false
                    } else {
                        true
                    },
                    true,
                    -1,
                    false,
                    LightstripMode.none,
                    false,
                    false,
                    "false"
                )

                // The same state object goes into both the lightstrip and the returned wrapper, so
                // the property loop below updates both.
                val lightstrip = LightStrip(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    listOf(),
                     state,
                    OTAStatus.NONE,
                    "",
                    0,
                    false,
                    LightstripType.none,
                    null,
                    false,
                    DeviceType.lightstrip,
                    DeviceTag("", FixtureType.none, FixturePowerSupply.none)
                )
                // Only keys that name a LightstripProperties constant are applied; all other keys
                // are ignored. Double values are first truncated to Int (42.7 becomes 42) and
                // written back into the caller's map. Writing back only replaces the value for an
                // existing key, so it does not disturb the ongoing iteration.
                propertiesMap.forEach { (key, value) ->
                    value?.let {
                        var value = propertiesMap[key]
                        LightstripProperties.values().firstOrNull { it.name == key }?.let {
                            if (value is Double) {
                                value = value!!.toInt()
                            }
                            propertiesMap[key] = value!!
                            state.setProperty(it, value as Any)
                        }
                    }
                }
                return LightStripWithState(lightstrip, state)
            }
        }
        return null
    }

    fun mapSchedules(schedules: Array<AylaCollectionSchedule>): List<Schedule<*>> {
        val scheduleList = mutableListOf<Schedule<*>>()

        for (schedule in schedules) {

            // Extract startSolar from startTimeEachDay if it contains "Sunrise" or "Sunset"
            val startSolar =
                if (schedule.startTimeEachDay?.contains("Sunrise", ignoreCase = true) == true ||
                    schedule.startTimeEachDay?.contains("Sunset", ignoreCase = true) == true
                ) {
                    // The whole text is kept, including anything around the sunrise or sunset
                    // keyword.
                    schedule.startTimeEachDay ?: ""
                } else {
                    ""
                }

            // Parse startTimeEachDay into UTCTime if it's in "HH:mm:ss" format
            val startTimeParts = schedule.startTimeEachDay?.split(":")?.takeIf { it.size == 3 }
            // Only a value with exactly three colon-separated parts is parsed: "07:30:00" gives 7,
            // 30 and 0, and any part that is not a number becomes 0. Solar text gives null here,
            // which later becomes midnight.
            val startTime = startTimeParts?.let {
                UTCTime(
                    hour = it[0].toIntOrNull() ?: 0,
                    minute = it[1].toIntOrNull() ?: 0,
                    second = it[2].toIntOrNull() ?: 0
                )
            }

            // Map daysOfWeek to Set<Day>
            val daysSet = schedule.daysOfWeek?.toList()?.mapNotNull { dayValue ->
                Day.values().find { it.rawValue == dayValue }
            }?.toSet() ?: emptySet()

            // Map properties to List<GroupActionProperties>
            val properties = schedule.properties?.map { aylaProperty ->
                aylaProperty.toGroupActionProperties()
            } ?: emptyList()

            // Create ScheduleFrequencyWeekly instance based on daysOfWeek
            val frequency = if (schedule.daysOfWeek != null) {
                // Raw values with no matching Day are dropped, and repeated values collapse in the
                // set. Both branches build a weekly frequency, and a null daysOfWeek gives the
                // same empty set as the first branch would.
                ScheduleFrequencyWeekly(days = daysSet)
            } else {
                ScheduleFrequencyWeekly(
                    days = emptySet()
                )
            }

            // Create Schedule instance
            val monoSchedule = Schedule(
                name = schedule.displayName ?: "",
                id = schedule.collectionScheduleUuid ?: "",
                time = startTime ?: UTCTime(0, 0, 0),
                frequency = frequency as ScheduleFrequencyProtocol,
                scheduleDays = daysSet,
                startDate = schedule.startDate?.toString() ?: "",
                endDate = schedule.endDate?.toString() ?: "",
                metaData = schedule.metadata as Map<String, Any>?,
                sunriseSunsetString = startSolar,
                active = schedule.isActive,
                utc = schedule.isUtc,
                properties = properties
            )

            // Add the created Schedule instance to the list
            scheduleList.add(monoSchedule)
        }

        return scheduleList
    }
    /**
     * The SDK form of a schedule: sunrise/sunset text or "HH:mm:ss" as the daily start time, days
     * as their raw values, properties as collection properties.
     */
    fun toCollectionSchedule(schedule: Schedule<*>): AylaCollectionSchedule {
        // Fields are copied back one by one, with an empty id, end date or time zone turned into
        // null.
        val collectionSchedule = AylaCollectionSchedule()
        collectionSchedule.collectionScheduleUuid = schedule.id.ifEmpty { null }
        collectionSchedule.displayName = schedule.name
        collectionSchedule.startDate = schedule.startDate
        collectionSchedule.endDate = schedule.endDate.ifEmpty { null }
        // Non-empty solar text wins over the clock time, so a schedule that mapSchedules read with
        // sunrise or sunset text keeps that text on the way back.
        collectionSchedule.startTimeEachDay = schedule.sunriseSunsetString?.takeIf { it.isNotEmpty() }
            ?: getTime(schedule.time)
        // Days are written as raw values in ascending order, so raw values 5, 1 and 3 give [1, 3,
        // 5]. A null set stays null.
        collectionSchedule.daysOfWeek = schedule.scheduleDays?.map { it.rawValue }?.sorted()?.toIntArray()
        collectionSchedule.timeZone = schedule.time_zone.ifEmpty { null }
        collectionSchedule.active = schedule.active
        collectionSchedule.utc = schedule.utc
        // The metadata is copied into a new HashMap, so later changes to the schedule's map do not
        // reach the SDK object.
        collectionSchedule.metadata = schedule.metaData?.let { HashMap<String, Any>(it) }
        @Suppress("UNCHECKED_CAST")
        collectionSchedule.properties = schedule.properties.map {
            AylaCollectionProperty<Any>().update(it.propertyName, it.propertyValue, it.baseType)
        }.toTypedArray() as Array<AylaCollectionProperty<Any>>
        return collectionSchedule
    }

    /**
     * Declared inside GroupUtils, so it can only be called within this object or in a scope that
     * brings GroupUtils in. A null propertyValue fails the cast to Any.
     */
    fun <T> AylaCollectionProperty<T>.toGroupActionProperties(): GroupActionProperties {
        return GroupActionProperties(
            propertyName = this.propertyName,
            propertyValue = this.propertyValue as Any,
            baseType = this.baseType
        )
    }
}
