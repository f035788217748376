package com.mitenia.usecaselib_android.scenes

import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.datasource.RoutinesDataSourceInterface
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.repository.RoutinesRepositoryImpl
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import io.reactivex.rxjava3.core.Observable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Routines through the use-case library as the app builds it: create, trigger, rename, delete. */
@RunWith(RobolectricTestRunner::class)
class RoutineLibraryTest {

    @Test
    fun routineIsCreatedTriggeredRenamedAndDeleted() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        // Routine actions name the device, so nothing is created until the device list holds
        // exactly that one device.
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        val usecase = session.module.routinesModule.usecase
        val days = setOf(Day.MONDAY, Day.FRIDAY)
        // The power-off action takes its propertyId from its own key.
        val off = LightstripActionPropertyPower("power", false).apply { propertyId = key }
        // The draft's id is empty; the id comes back from createRoutine's success callback.
        val draft = RoutineDraftWithState("", "H5 Evening", "icon_routine_moon",
            listOf(AutomationDeviceWithActions(dsn, listOf(off))),
            Schedule("", "", UTCTime(19, 30, 0), ScheduleFrequencyWeekly(days), days, "", metaData = hashMapOf<String, Any>("softDeleted" to false)))
        var id: String? = null
        var failure: Throwable? = null
        usecase.createRoutine(draft).subscribe({ id = it }, { failure = it })
        // Success and failure both end the wait. A failure is then rethrown here, so the test
        // fails with its own cause.
        TestCloud.await { id != null || failure != null }
        failure?.let { throw it }
        val routineId = id!!
        usecase.queryRoutines()
        val routine = LibrarySession.first(usecase.getRoutinesWithState()) { l -> l.find { it.id == routineId } }
        // The schedule days are compared as sets, so {MONDAY, FRIDAY} matches in any order.
        check(routine.name == "H5 Evening" && routine.schedule?.scheduleDays == days) { "stored as $routine" }

        var triggered = false
        usecase.triggerRoutine(routineId).subscribe({ triggered = true }, { throw it })
        // The trigger must run the routine's action. The wait needs both the success callback and
        // the device's power property read back as 0.
        TestCloud.await { triggered && LibrarySession.prop(dsn, "power").get("value").asInt == 0 }

        // editName emits a Boolean, and the block yields it only when true, so a false result
        // never ends the wait.
        LibrarySession.first(usecase.editName(routine, "H5 Night")) { it.takeIf { ok -> ok } }
        LibrarySession.first(usecase.getRoutinesWithState()) { l -> l.find { it.id == routineId && it.name == "H5 Night" } }

        val weekend = setOf(Day.SATURDAY, Day.SUNDAY)
        // The new schedule is 08:00 on Saturday and Sunday. The list does not show how days are
        // stored, so the stored record is read from the cloud.
        LibrarySession.first(usecase.updateScheduleForRoutine(routine, Schedule("", "", UTCTime(8, 0, 0),
            ScheduleFrequencyWeekly(weekend), weekend, "", metaData = hashMapOf<String, Any>("softDeleted" to false)))) { it.takeIf { ok -> ok } }
        val stored = CloudReader.get(session.email, "/gss/api/v1/collections/$routineId.json").asJsonObject
        // The check expects the weekend set to be stored as days_of_week [1,7].
        check(stored.getAsJsonArray("schedules")[0].asJsonObject.get("days_of_week").toString() == "[1,7]") { "stored as $stored" }

        var deleted = false
        usecase.deleteRoutine(routineId).subscribe({ deleted = true }, { throw it })
        TestCloud.await { deleted }
        // The deletion is confirmed through the list: the block yields the list only once no
        // routine has the deleted id.
        LibrarySession.first(usecase.getRoutinesWithState()) { l -> l.takeIf { r -> r.none { it.id == routineId } } }
    }

    @Test
    fun routineWithoutScheduleLeavesOtherRoutinesListed() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        val usecase = session.module.routinesModule.usecase
        val off = LightstripActionPropertyPower("power", false).apply { propertyId = key }
        val days = setOf(Day.MONDAY)
        // Index 0 gets a null schedule and index 1 a weekly Monday 07:00 schedule, named "H5
        // Routine 0" and "H5 Routine 1". Each creation waits for its id and rethrows failures, as
        // in the test above.
        val ids = listOf(null, Schedule("", "", UTCTime(7, 0, 0), ScheduleFrequencyWeekly(days), days, "",
            metaData = hashMapOf<String, Any>("softDeleted" to false))).mapIndexed { i, schedule ->
            var id: String? = null
            var failure: Throwable? = null
            usecase.createRoutine(RoutineDraftWithState("", "H5 Routine $i", "icon_routine_moon",
                listOf(AutomationDeviceWithActions(dsn, listOf(off))), schedule)).subscribe({ id = it }, { failure = it })
            TestCloud.await { id != null || failure != null }
            failure?.let { throw it }
            id!!
        }
        usecase.queryRoutines()
        // Only the scheduled routine is awaited. A routine without a schedule in the same answer
        // must not keep the others out of the list.
        LibrarySession.first(usecase.getRoutinesWithState()) { l -> l.find { it.id == ids[1] } }
    }

    /** A repository whose data-source query answers each call with the next of [answers]. */
    private fun repositoryAnswering(vararg answers: Observable<List<Routine>>): RoutinesRepositoryImpl {
        // Only queryRoutines is overridden; every other call goes to a fresh session's data
        // source. removeFirst throws NoSuchElementException if queryRoutines is called more times
        // than answers were given.
        val source = LibrarySession.start().module.dependencyContainer.dependencies.first { it is RoutinesDataSourceInterface } as RoutinesDataSourceInterface
        val queue = ArrayDeque(answers.toList())
        return RoutinesRepositoryImpl(object : RoutinesDataSourceInterface by source {
            override fun queryRoutines(): Observable<List<Routine>> = queue.removeFirst()
        })
    }

    @Test
    fun routinesStillArriveAfterAQueryCompletes() {
        // The answers hold one routine and then two, so the awaited sizes show which query's
        // result getRoutines is showing.
        val repository = repositoryAnswering(Observable.just(listOf(Routine("r1", "H5 Morning", "icon_routine_sun"))),
            Observable.just(listOf(Routine("r1", "H5 Morning", "icon_routine_sun"), Routine("r2", "H5 Night", "icon_routine_moon"))))
        repository.queryRoutines()
        LibrarySession.first(repository.getRoutines()) { it.takeIf { l -> l.size == 1 } }
        // The first answer has already completed. The second query's list of two must still reach
        // the same getRoutines stream.
        repository.queryRoutines()
        LibrarySession.first(repository.getRoutines()) { it.takeIf { l -> l.size == 2 } }
    }

    @Test
    fun routinesStillArriveAfterAQueryFails() {
        // The first answer fails with an IOException. The second query's single routine must still
        // come through getRoutines afterwards.
        val repository = repositoryAnswering(Observable.error(java.io.IOException("network unreachable")),
            Observable.just(listOf(Routine("r1", "H5 Morning", "icon_routine_sun"))))
        repository.queryRoutines()
        Thread.sleep(300) // the failure is taken on an io thread before the next query
        repository.queryRoutines()
        LibrarySession.first(repository.getRoutines()) { it.takeIf { l -> l.size == 1 } }
    }
}
