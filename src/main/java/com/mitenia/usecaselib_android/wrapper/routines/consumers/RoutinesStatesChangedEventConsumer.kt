/*
 * Turns routine state-change events into SourceRoutine objects and pushes them to a
 * BehaviorSubject. handle accepts only routine-typed events whose sceneType attribute is ROUTINE.
 * For those it builds an optional Schedule from the routine's time text and weekdays, turns each
 * device's states into action objects and collects the icon and ROUTINE attribute. Devices whose
 * OEM model is in the supported list get typed lightstrip actions, while other devices get plain
 * name and text pairs. The finished routine is emitted through publisher.onNext, so current
 * subscribers and any later subscriber of the subject receive the latest routine.
 */
package com.mitenia.usecaselib_android.wrapper.routines.consumers

import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.SourceAutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripEventConstant
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionProperty
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripPropertyType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RoutineActionPropertyString
import com.mitenia.usecaselib_android.wrapper.routines.SourceRoutinesConstants
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Registers with EventConsumer under the routine event method and the routine state-change event
 * name, and sends every routine it builds to publisher.
 */
class RoutinesStatesChangedEventConsumer(var publisher: BehaviorSubject<SourceRoutine>,
): EventConsumer(SourceRoutinesConstants.routineEventMethod, EventNameConstants.routineStateChangeEventName) {

    override fun handle(sourceEvent: SourceEvent) {
        // Events of any other source type skip the whole body, so nothing is emitted for them.
        if (sourceEvent.sourceType == SourceEvent.SourceType.routine) {
            val routine = (sourceEvent as? RoutineSourceEvent)?.routine

            // Needs the event to be a RoutineSourceEvent that carries a routine; otherwise routine
            // is null here and the !! throws NullPointerException.
            routine!!.let {
                // A missing sceneType reads as null, which is not equal to "ROUTINE", so such
                // routines take the else branch and return without emitting.
                if("ROUTINE" == it.custom_attributes["sceneType"]) {
                    val actionDevices = ArrayList<SourceAutomationDeviceWithActions>()

                    // Ordered map passed on as the routine's customAttribute; the only key ever
                    // written to it is ROUTINE.
                    val stopConditions = LinkedHashMap<String, String>()

                    // Gives the routine a name of its own, because inner lambdas such as takeIf
                    // and find rebind it to other values.
                    val routineTemp = it

                    // Stays null when the routine has no schedule; it is a var because the device
                    // loop below can assign it again.
                    var schedule = it.schedule?.let { scheduleObj ->
                        val timing = scheduleObj.startTimeEachDay

                        // Only sunrise/sunset based timings are kept as text
                        val sunTiming = if(timing != null && (timing.contains("Sunrise", ignoreCase = true) || timing.contains("Sunset", ignoreCase = true))) {
                            timing
                        } else {
                            ""
                        }

                        // Only a time of exactly three colon-separated parts is parsed; for
                        // example "07:30:00" gives 7, 30 and 0, while "Sunrise" or "07:30" give
                        // null here.
                        val components = timing?.split(":")?.takeIf { it.size == 3 }
                        // Each part that is not a number falls back to 0, so "07:xx:00" becomes
                        // (7, 0, 0), and a missing or malformed time becomes (0, 0, 0).
                        val (hour, minute, second) = components?.let {
                            Triple (
                                it[0].toIntOrNull() ?: 0,
                                it[1].toIntOrNull() ?: 0,
                                it[2].toIntOrNull() ?: 0
                            )
                        } ?: Triple(0, 0, 0)

                        var routineDays: Set<Day> = emptySet()

                        // Each raw day value is matched against Day.rawValue; values with no match
                        // are skipped, and repeats collapse because routineDays is a Set.
                        scheduleObj.daysOfWeek?.forEach { dayValue ->
                            val day = Day.values().find { it.rawValue == dayValue }
                            day?.let { selectedDay ->
                                routineDays += selectedDay
                            }
                        }
                        val freq = ScheduleFrequencyWeekly(days = routineDays)
                        // A null startDate becomes an empty string; a sunrise or sunset timing is
                        // passed as text in sunriseSunsetString, while a clock time leaves that
                        // text empty.
                        Schedule(routineTemp.name, routineTemp.collectionUuid, UTCTime(hour, minute, second), freq,
                            routineDays, (scheduleObj.startDate ?: "").toString(),
                            metaData = scheduleObj.metadata as Map<String, Any>, sunriseSunsetString = sunTiming)
                    }

                    // Builds one action list per device, so the published routine has one
                    // SourceAutomationDeviceWithActions entry for every device, in the routine's
                    // order.
                    for (device in it.devices) {
                        val actionsList = ArrayList<LightstripActionProperty>()

                        for (state in device.states) {
                            // Only supported OEM models get typed lightstrip actions; any other
                            // model falls to the else branch and keeps each state as raw text.
                            if (LightStripEventConstant.supportedOEMModels.contains(device.oemModel)) {
                                // Each branch builds its typed action from the raw property name
                                // and the value cast to the type it expects, then copies the
                                // action's key into propertyId. A value of another type falls back
                                // to 0, an empty string or false.
                                val action = when {
                                    // Power is on only when the value equals 1, so 1 gives true,
                                    // while 0, the string "1" or 1.0 give false.
                                    state.propertyName == LightstripPropertyType.POWER.rawValue ->
                                        LightstripActionPropertyPower(LightstripPropertyType.POWER.rawValue, (state.propertyValue == 1)).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.BRIGHTNESS.rawValue ->
                                        LightstripActionPropertyBrightness(LightstripPropertyType.BRIGHTNESS.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.MODE.rawValue ->
                                        LightstripActionPropertyMode(LightstripPropertyType.MODE.rawValue, (state.propertyValue as? String) ?: "").apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.WHITE_COLOR_TEMPERATURE.rawValue ->
                                        LightstripActionPropertyWhiteColorTemperature(LightstripPropertyType.WHITE_COLOR_TEMPERATURE.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.STATIC_PATTERN.rawValue ->
                                        LightstripActionPropertyStaticPattern(LightstripPropertyType.STATIC_PATTERN.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.DYNAMIC_PATTERN.rawValue ->
                                        LightstripActionPropertyDynamicPattern(LightstripPropertyType.DYNAMIC_PATTERN.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.MUSIC_PATTERN.rawValue ->
                                        LightstripActionPropertyMusicPattern(LightstripPropertyType.MUSIC_PATTERN.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.DIY_PATTERN.rawValue ->
                                        LightstripActionPropertyDiyPattern(LightstripPropertyType.DIY_PATTERN.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.PAUSE.rawValue ->
                                        LightstripActionPropertyPause(LightstripPropertyType.PAUSE.rawValue,
                                            (state.propertyValue as? Boolean) ?: false).apply {
                                            this.propertyId = this.key
                                        }

                                    state.propertyName == LightstripPropertyType.COLOR.rawValue -> {
                                        val value = state.propertyValue
                                        if (value is Int) {
                                        }
                                        null
                                    }

                                    state.propertyName == LightstripPropertyType.COLOR_SELECT.rawValue -> {
                                        LightstripActionPropertyColorSelect(LightstripPropertyType.COLOR_SELECT.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }
                                    }

                                    state.propertyName == LightstripPropertyType.COLOR_BRIGHTNESS.rawValue -> {
                                        LightstripActionPropertyColorBrightness(LightstripPropertyType.COLOR_BRIGHTNESS.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }
                                    }
                                    state.propertyName == LightstripPropertyType.COLOR_SATURATION.rawValue -> {
                                        LightstripActionPropertyColorSaturation(LightstripPropertyType.COLOR_SATURATION.rawValue, (state.propertyValue as? Int) ?: 0).apply {
                                            this.propertyId = this.key
                                        }
                                    }
                                    // These range checks compare strings alphabetically, so
                                    // "diy07" matches, and "diy1" also matches because it sorts
                                    // between "diy00" and "diy15". valueOf then throws
                                    // IllegalArgumentException when no LightstripPropertyType
                                    // constant has exactly that name.
                                    state.propertyName in "diy00".."diy15" -> {
                                        LightstripActionPropertySceneEffect(state.propertyName, (state.propertyValue as? String) ?: "", LightstripPropertyType.valueOf(state.propertyName)).apply {
                                            this.propertyId = this.key
                                        }
                                    }

                                    state.propertyName in "st00".."st15" -> {
                                        LightstripActionPropertySceneEffect(state.propertyName, (state.propertyValue as? String) ?: "", LightstripPropertyType.valueOf(state.propertyName)).apply {
                                            this.propertyId = this.key
                                        }
                                    }
                                    state.propertyName in "dyn00".."dyn15" -> {
                                        LightstripActionPropertySceneEffect(state.propertyName, (state.propertyValue as? String) ?: "", LightstripPropertyType.valueOf(state.propertyName)).apply {
                                            this.propertyId = this.key
                                        }
                                    }

                                    // The music range ends at "mus05", so names from "mus06" to
                                    // "mus15" sort after it and reach else.
                                    state.propertyName in "mus00".."mus05" -> {
                                        LightstripActionPropertySceneEffect(state.propertyName, (state.propertyValue as? String) ?: "", LightstripPropertyType.valueOf(state.propertyName)).apply {
                                            this.propertyId = this.key
                                        }
                                    }
                                    else -> null
                                }
                                // Null results, from the COLOR branch or from names that reach
                                // else, add nothing, so a device can end up with an empty action
                                // list.
                                action?.let { actionsList.add(it) }
                            } else {
                                // The value is kept as its toString text, so 1 becomes "1" and
                                // true becomes "true".
                                actionsList.add(RoutineActionPropertyString(state.propertyName, state.propertyValue.toString()))
                            }
                        }

                        val routineIconValue = it.custom_attributes?.get("routineIcon") as? String
                        routineIconValue.isNullOrEmpty()

                        // Only a String value is stored. Because this runs once per device under
                        // the same key, the map ends up with at most one ROUTINE entry, and stays
                        // empty when the routine has no devices.
                        val routineCondition = it.custom_attributes?.get("ROUTINE")
                        if (routineCondition is String) {
                            stopConditions.put("ROUTINE", routineCondition)
                        }

                        // Builds the schedule with the same steps as above from the same routine
                        // fields and assigns it to schedule; with no devices, the value from the
                        // first build is the one that gets published.
                        routineTemp.schedule?.let { scheduleObj ->
                            val timing = scheduleObj.startTimeEachDay

                            val sunTiming = if(timing != null && (timing.contains("Sunrise", ignoreCase = true) || timing.contains("Sunset", ignoreCase = true))) {
                                timing
                            } else {
                                ""
                            }

                            val components = timing?.split(":")?.takeIf { it.size == 3 }
                            val (hour, minute, second) = components?.let {
                                Triple(
                                    it[0].toIntOrNull() ?: 0,
                                    it[1].toIntOrNull() ?: 0,
                                    it[2].toIntOrNull() ?: 0
                                )
                            } ?: Triple(0, 0, 0)

                            var routineDays: Set<Day> = emptySet()

                            scheduleObj.daysOfWeek?.forEach { dayValue ->
                                val day = Day.values().find { it.rawValue == dayValue }
                                day?.let { selectedDay ->
                                    routineDays += selectedDay
                                }

                            }
                            val freq = ScheduleFrequencyWeekly(days = routineDays)
                            schedule = Schedule(routineTemp.name, routineTemp.collectionUuid, UTCTime(hour, minute, second), freq,
                                routineDays, (scheduleObj.startDate ?: "").toString(),
                                metaData = scheduleObj.metadata as Map<String, Any>, sunriseSunsetString = sunTiming)
                        }

                        // The device's dsn and its action list are paired here, and the pair is
                        // added even when the list is empty.
                        val dsn = device.dsn
                        val sourceAutomationDeviceWithActions =  SourceAutomationDeviceWithActions(dsn, actionsList)
                        actionDevices += sourceAutomationDeviceWithActions
                    }

                    // Falls back to "default" when the routineIcon attribute is missing; when it
                    // is present, the value is cast to String.
                    val routineIcon = if(it.custom_attributes?.get("routineIcon") != null) {
                        it.custom_attributes?.get("routineIcon") as String
                    } else {
                        "default"
                    }

                    // The routine's collectionUuid becomes the id, and the active flag, the device
                    // actions, the icon, the stop conditions and the schedule are carried over.
                    val routineObj = SourceRoutine(
                        id = it.collectionUuid,
                        name = it.name,
                        deviceWithActions = actionDevices,
                        isActive = it.active,
                        iconName = routineIcon,
                        customAttribute = stopConditions,
                        schedule = schedule
                    )

                    // BehaviorSubject keeps this as its latest value and replays it to anyone who
                    // subscribes later, until the next routine is emitted.
                    publisher.onNext(routineObj)
                } else {
                    // Any other sceneType, or a missing one, is skipped. Nothing is published and
                    // the BehaviorSubject stays open for later routine updates.
                    return
                }
            }
        }
    }
}
