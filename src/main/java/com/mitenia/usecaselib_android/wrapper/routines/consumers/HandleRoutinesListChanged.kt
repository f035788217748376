/*
 * Turns a routine-manager source event into a list of SourceRoutine models and emits it through
 * the consumer's publisher. invoke keeps only scenes whose sceneType attribute is ROUTINE. For
 * each one it parses the optional schedule into a Schedule with a UTCTime and a weekly day set,
 * and maps each device's states to typed lightstrip action properties. It then wraps the result in
 * a SourceRoutine. The finished list is ordered with active routines first and then by name before
 * it is published. Nothing is kept between calls: each invoke rebuilds everything from the event
 * passed to the constructor.
 */
package com.mitenia.usecaselib_android.wrapper.routines.consumers

import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.SourceAutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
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
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine

/**
 * Implemented as a function type, so an instance can be passed wherever a () -> Unit is expected;
 * calling it performs the whole conversion and emission for the one event it holds.
 */
internal class HandleRoutinesListChanged(
    private val sourceEvent: SourceEvent,
    private val consumer: RoutinesListChangedEventConsumer
) : () -> Unit {

    override fun invoke() {
        // Events from any other source type are ignored entirely, with nothing emitted.
        if (sourceEvent.sourceType == SourceEvent.SourceType.routineManager) {
            // A safe cast: if the event is not a RoutineListSourceEvent, or its routineList is
            // null, no scenes are processed and an empty list is still published below.
            val routineListEventSource =  sourceEvent as? RoutineListSourceEvent

            // apply collects the converted routines straight into this list; scenes that fail the
            // sceneType filter never reach it.
            val aRoutines = arrayListOf<SourceRoutine>().apply {
                routineListEventSource?.routineList?.filter {s->
                    s.custom_attributes["sceneType"] == "ROUTINE"
                }?.forEach { scene ->
                    val sd = arrayListOf<SourceAutomationDeviceWithActions>()
                    // Holds only the ROUTINE custom attribute of the scene; it is filled inside
                    // the device loop, so a scene with no devices gets an empty map.
                    val customAttributes = mutableMapOf<String, String>()

                    //Schedule
                    var scheduleObj : Schedule<*>? = null
                    // A scene without a schedule leaves scheduleObj null, and the routine is built
                    // with no Schedule.
                    scene.schedule?.let { scheduleValue ->
                        val timeString = scheduleValue.startTimeEachDay
                        // Sunrise or sunset text is kept verbatim only when the string mentions
                        // either word, case-insensitively; otherwise this stays empty.
                        var sunriseString = ""
                        var hour = 0
                        var minute = 0
                        var second = 0
                        if (timeString != null) {
                            if (timeString.contains("Sunrise", ignoreCase = true) || timeString.contains("Sunset", ignoreCase = true)) {
                                sunriseString = timeString
                            }
                            // Only a string with exactly three colon-separated parts sets the
                            // time; for example "07:30:15" gives 7, 30, 15, while "Sunrise" splits
                            // into one part and the time stays 00:00:00.
                            val fragments = timeString.split(":")
                            if (fragments.size == 3) {
                                // Each part falls back on its own, so "12:xx:05" yields hour 12,
                                // minute 0 and second 5.
                                hour = fragments[0].toIntOrNull() ?: hour
                                minute = fragments[1].toIntOrNull() ?: minute
                                second = fragments[2].toIntOrNull() ?: second
                            }
                        }
                        val daysOfWeek = scheduleValue.daysOfWeek
                        // The frequency starts with an empty day set, which is what a schedule
                        // with a null daysOfWeek keeps.
                        var uniqueDays:Set<Day> = emptySet()
                        var frequency = ScheduleFrequencyWeekly(days = uniqueDays)
                        daysOfWeek?.let {nonnull ->
                            for (day in nonnull) {
                                // Each raw day string is matched against Day.rawValue; strings
                                // with no match are skipped, and repeated entries collapse because
                                // the target is a Set.
                                Day.values().firstOrNull { it.rawValue == day }?.let{
                                    uniqueDays += it
                                }
                            }
                            // Rebuilt here because += on a read-only Set creates a new set, so the
                            // frequency built before the loop still holds the empty set.
                            frequency = ScheduleFrequencyWeekly(days = uniqueDays)
                        }
                        val timeOfDay =  UTCTime(hour = hour, minute = minute, second = second)
                        val name = scene.name
                        val id = scene.collectionUuid
                        // A missing start date becomes an empty string.
                        val startDate = scheduleValue.startDate ?: ""
                        // An unchecked generic cast: only the Map type is checked at runtime, and
                        // a null or non-Map metadata value throws here.
                        val metaData = scheduleValue.metadata as Map<String, Any>

                        scheduleObj  = Schedule(name = name,
                            id = id,
                            time = timeOfDay,
                            frequency = frequency,
                            scheduleDays = uniqueDays,
                            startDate = startDate.toString(),
                            metaData = metaData,
                            sunriseSunsetString = sunriseString)
                    }

                    // Every device adds exactly one SourceAutomationDeviceWithActions, in scene
                    // order, even when none of its states produce an action.
                    for (device in scene.devices) {
                        val actionProperties = arrayListOf<LightstripActionProperty>()
                        // Devices whose oemModel is not in supportedOEMModels keep an empty action
                        // list.
                        if (LightStripEventConstant.supportedOEMModels.contains(device.oemModel)) {
                            // The mapped result is discarded; properties are gathered by the add
                            // call after the when, so states that map to null leave no entry.
                            device.states.map { s ->
                                val actionProperty: LightstripActionProperty? = when (s.propertyName) {
                                    // Branches are tried in order, so the named property types are
                                    // checked before the string ranges further down.
                                    LightstripPropertyType.POWER.rawValue -> {
                                        // Power is true only when the raw value equals 1; any
                                        // other value, including null, gives false.
                                        LightstripActionPropertyPower(propertyName = LightstripPropertyType.POWER.rawValue,
                                            propertyValue = s.propertyValue == 1).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.BRIGHTNESS.rawValue -> {
                                        // This and the other integer-valued properties below use 0
                                        // when the raw value is not an Int.
                                        LightstripActionPropertyBrightness(propertyName = LightstripPropertyType.BRIGHTNESS.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.MODE.rawValue -> {
                                        // A mode value that is not a String becomes an empty
                                        // string.
                                        LightstripActionPropertyMode(propertyName = LightstripPropertyType.MODE.rawValue,
                                            propertyValue = s.propertyValue as? String ?: "").apply { propertyId = key }
                                    }
                                    LightstripPropertyType.WHITE_COLOR_TEMPERATURE.rawValue -> {
                                        LightstripActionPropertyWhiteColorTemperature(propertyName = LightstripPropertyType.WHITE_COLOR_TEMPERATURE.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.COLOR_SELECT.rawValue -> {
                                        LightstripActionPropertyColorSelect(propertyName = LightstripPropertyType.COLOR_SELECT.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.COLOR_BRIGHTNESS.rawValue -> {
                                        LightstripActionPropertyColorBrightness(propertyName = LightstripPropertyType.COLOR_BRIGHTNESS.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.COLOR_SATURATION.rawValue -> {
                                        LightstripActionPropertyColorSaturation(propertyName = LightstripPropertyType.COLOR_SATURATION.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.STATIC_PATTERN.rawValue -> {
                                        LightstripActionPropertyStaticPattern(propertyName = LightstripPropertyType.STATIC_PATTERN.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.DYNAMIC_PATTERN.rawValue -> {
                                        LightstripActionPropertyDynamicPattern(propertyName = LightstripPropertyType.DYNAMIC_PATTERN.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.MUSIC_PATTERN.rawValue -> {
                                        LightstripActionPropertyMusicPattern(propertyName = LightstripPropertyType.MUSIC_PATTERN.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.DIY_PATTERN.rawValue -> {
                                        LightstripActionPropertyDiyPattern(propertyName = LightstripPropertyType.DIY_PATTERN.rawValue,
                                            propertyValue = s.propertyValue as? Int ?: 0).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.PAUSE.rawValue -> {
                                        // A pause value that is not a Boolean is treated as false.
                                        LightstripActionPropertyPause(propertyName = LightstripPropertyType.PAUSE.rawValue,
                                            propertyValue = s.propertyValue as? Boolean ?: false).apply { propertyId = key }
                                    }
                                    LightstripPropertyType.COLOR.rawValue -> {
                                        // The colour property is deliberately turned into no
                                        // action and dropped.
                                        null
                                    }
                                    in "diy00".."diy15" -> {
                                        // String ranges compare lexicographically, so "diy07"
                                        // falls in "diy00".."diy15". The name is then resolved
                                        // with enumValueOf, which throws IllegalArgumentException
                                        // when LightstripPropertyType has no constant with exactly
                                        // that name.
                                        LightstripActionPropertySceneEffect(propertyName = s.propertyName, propertyValue = s.propertyValue as? String ?: "", lightstripPropertyType =  enumValueOf(s.propertyName)).apply { propertyId = key }
                                    }
                                    in "st00".."st15" -> {
                                        LightstripActionPropertySceneEffect(propertyName = s.propertyName, propertyValue = s.propertyValue as? String ?: "", lightstripPropertyType =  enumValueOf(s.propertyName)).apply { propertyId = key }
                                    }
                                    in "dyn00".."dyn15" -> {
                                        LightstripActionPropertySceneEffect(propertyName = s.propertyName, propertyValue = s.propertyValue as? String ?: "", lightstripPropertyType =  enumValueOf(s.propertyName)).apply { propertyId = key }
                                    }
                                    in "mus00".."mus05" -> {
                                        // The music scene range stops at mus05, so names such as
                                        // "mus06" fall through to else and are dropped.
                                        LightstripActionPropertySceneEffect(propertyName = s.propertyName, propertyValue = s.propertyValue as? String ?: "", lightstripPropertyType =  enumValueOf(s.propertyName)).apply { propertyId = key }
                                    }
                                    else -> null
                                }

                                // Null results, whether from the colour branch or from an unknown
                                // property name, add nothing.
                                if (actionProperty != null) {
                                    actionProperties.add(actionProperty)
                                }
                            }
                        }
                        // Only the ROUTINE key is copied. It is written once per device with the
                        // same value, so the map ends up with the same single entry whatever the
                        // device count.
                        scene.custom_attributes?.run {
                            get("ROUTINE")?.let { values ->
                                customAttributes["ROUTINE"] = values
                            }
                        }

                        //Schedule
                        scene.schedule?.let { scheduleValue ->
                            val timeString = scheduleValue.startTimeEachDay
                            // This repeats the schedule parsing for each device from the same
                            // scene.schedule and inputs, so scheduleObj receives a Schedule with
                            // the same content as the one built before the loop.
                            var sunriseString = ""
                            var hour = 0
                            var minute = 0
                            var second = 0
                            if (timeString != null) {
                                if (timeString.contains("Sunrise", ignoreCase = true) || timeString.contains("Sunset", ignoreCase = true)) {
                                    sunriseString = timeString
                                }
                                val fragments = timeString.split(":")
                                if (fragments.size == 3) {
                                    hour = fragments[0].toIntOrNull() ?: hour
                                    minute = fragments[1].toIntOrNull() ?: minute
                                    second = fragments[2].toIntOrNull() ?: second
                                }
                            }
                            val daysOfWeek = scheduleValue.daysOfWeek
                            var uniqueDays:Set<Day> = emptySet()
                            var frequency = ScheduleFrequencyWeekly(days = uniqueDays)
                            daysOfWeek?.let {nonnull ->
                                for (day in nonnull) {
                                    Day.values().firstOrNull { it.rawValue == day }?.let{
                                        uniqueDays += it
                                    }
                                }
                                frequency = ScheduleFrequencyWeekly(days = uniqueDays)
                            }
                            val timeOfDay =  UTCTime(hour = hour, minute = minute, second = second)
                            val name = scene.name
                            val id = scene.collectionUuid
                            val startDate = scheduleValue.startDate ?: ""
                            val metaData = scheduleValue.metadata as Map<String, Any>

                            scheduleObj  = Schedule(name = name,
                                id = id,
                                time = timeOfDay,
                                frequency = frequency,
                                scheduleDays = uniqueDays,
                                startDate = startDate.toString(),
                                metaData = metaData,
                                sunriseSunsetString = sunriseString)
                        }

                        // The device is identified by its dsn, paired with whatever actions were
                        // collected; unsupported devices contribute an empty list.
                        sd.add(SourceAutomationDeviceWithActions(device.dsn, actionProperties))
                    }

                    // The routine reuses the scene's collectionUuid as its id, the same value
                    // given to its Schedule. The icon falls back to ic_default_scene when the
                    // routineIcon attribute is absent.
                    val routine = SourceRoutine(id = scene.collectionUuid,
                        name = scene.name,
                        deviceWithActions = sd,
                        isActive = scene.active,
                        iconName = scene.custom_attributes?.get("routineIcon") ?: "ic_default_scene",
                        customAttribute = customAttributes,
                        schedule = scheduleObj)
                    // Adds to the outer list through the apply receiver, keeping the order of the
                    // filtered scene list.
                    add(routine)
                }
            }

            val filteredList = aRoutines.filter {
                it.deviceWithActions.isNotEmpty()
            }.sortedWith(compareBy<SourceRoutine>({ !it.isActive }, { it.name }))

            // Sorting on !isActive puts active routines first, because false sorts before true;
            // ties are ordered by name. For example, active "b", inactive "a" and active "a"
            // become active "a", active "b", inactive "a".
            val sortedRoutineList = aRoutines.sortedWith(compareBy<SourceRoutine>({ !it.isActive }, { it.name }))

            // One emission per handled event, containing every ROUTINE scene converted above in
            // sorted order, including routines whose devices produced no actions.
            consumer.publisher.onNext(sortedRoutineList)
        }
    }
}
