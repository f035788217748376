/*
 * Drives device schedules through the library's schedule module and checks the steps both in the
 * library's own lists and in the cloud through CloudReader. First the validation use case is given
 * incomplete schedules and must refuse each one with the matching message. Then one schedule is
 * created, edited and deleted on the session's single device. The device list is awaited before
 * create.
 */
package com.mitenia.usecaselib_android.scenes

import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationResult
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Device schedules through the use-case library as the app builds it: checks, add, edit, delete. */
@RunWith(RobolectricTestRunner::class)
class DeviceScheduleLibraryTest {

    /**
     * A boolean power action that fires at the schedule's start; its value is the string sent, "1"
     * on create and "0" on edit.
     */
    private fun action(value: String) = AylaScheduleAction().apply {
        setName("power"); setValue(value); setBaseType("boolean"); setActive(true)
        setType("SchedulePropertyAction")
        setScheduleActionFirePoint(AylaScheduleAction.AylaScheduleActionFirePoint.AtStart)
    }

    /**
     * Only name, time and days change between calls; a null time or an empty day set builds the
     * incomplete cases below.
     */
    private fun schedule(name: String, time: String?, days: Set<Int>?) =
        DeviceScheduleWithState("Evening", name, "", time, true, days, Date())

    @Test
    fun scheduleIsCheckedAddedEditedAndDeleted() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        val module = session.module.deviceSchedulesModule
        val check = module.validationUsecase
        // Takes the last emission of scheduleValidation, which for these inputs must be an Error
        // whose data is a ScheduleValidationResult, and returns its message; any other outcome
        // fails with a ClassCastException.
        fun refusal(s: DeviceScheduleWithState, group: Boolean) =
            ((last(check.scheduleValidation(s, group)) as NetworkResponse.Error<*>).data as ScheduleValidationResult).errorMessage
        // No time with day 2 gives TIME_MISSING, a time with no days gives DAYS_MISSING, and a
        // complete schedule checked with group true still gives ACTION_MISSING, while the same
        // check with group false passes.
        assertEquals(ScheduleValidationUseCase.TIME_MISSING, refusal(schedule("", null, setOf(2)), false))
        assertEquals(ScheduleValidationUseCase.DAYS_MISSING, refusal(schedule("", "19:00:00", emptySet()), false))
        assertEquals(ScheduleValidationUseCase.ACTION_MISSING, refusal(schedule("", "19:00:00", setOf(2)), true))
        assertTrue(last(check.scheduleValidation(schedule("", "19:00:00", setOf(2, 4)), false)) is NetworkResponse.Success)

        val usecase = module.getUsecase()
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        assertTrue(last(usecase.create("", dsn, schedule("", "19:00:00", setOf(2, 4)), action("1"))) is NetworkResponse.Success)
        val created = LibrarySession.first(usecase.fetchSchedules(dsn)) { it.singleOrNull() }
        assertEquals("19:00:00", created.time)
        assertEquals(setOf(2, 4), created.scheduleDays)
        // The cloud's numeric key is read here because the actions route is addressed by that key,
        // not by the library's schedule name.
        val key = CloudReader.schedules(session.email, dsn).single().get("key").asLong
        assertEquals("1", CloudReader.actions(session.email, key).single().get("value").asString)

        assertTrue(last(usecase.editSchedule(created.name, dsn, schedule(created.name, "07:45:00", setOf(7)), action("0")))
            is NetworkResponse.Success)
        val edited = CloudReader.schedules(session.email, dsn).single()
        assertEquals("07:45:00", edited.get("start_time_each_day").asString)
        // The cloud keeps the days as a JSON array, so setOf(7) must read back as "[7]", and keeps
        // the time under start_time_each_day.
        assertEquals("[7]", edited.get("days_of_week").toString())
        assertEquals("0", CloudReader.actions(session.email, key).single().get("value").asString)
        assertEquals(18, (last(usecase.fetchAvailableSchedulesCount(dsn)) as NetworkResponse.Success).data)

        assertTrue(last(usecase.delete(created.name, dsn)) is NetworkResponse.Success)
        assertTrue(CloudReader.schedules(session.email, dsn).isEmpty())
        // Also waits until the library's own list is empty, not only the cloud's.
        LibrarySession.first(usecase.fetchSchedules(dsn)) { l -> l.takeIf { it.isEmpty() } }
    }
}
