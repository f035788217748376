/*
 * Tests datapoint history and bar-chart data for the power property of a copied device, with
 * points written straight into the cloud through HistorySeed. Each test signs in, waits until the
 * SDK knows the property, then seeds points relative to the current time and queries through the
 * history module. The first test checks that a custom period keeps only the points inside it; the
 * second checks that a week chart adds up on-time per day.
 */
package com.mitenia.usecaselib_android.history

import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import com.mitenia.usecaselib_android.features.history.models.CustomDuration
import com.mitenia.usecaselib_android.features.history.models.DatapointCount
import com.mitenia.usecaselib_android.features.history.models.Property
import com.mitenia.usecaselib_android.features.charts.model.Interval
import com.mitenia.usecaselib_android.features.charts.model.IntervalFilterType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Datapoint history and usage chart data through the app's use-case module. */
@RunWith(RobolectricTestRunner::class)
class HistoryFeaturesTest {

    @Test
    fun storesAndReadsDatapointHistory() {
        val module = module()
        val email = account("h2-history")
        // A copy of the seed device under a fixed DSN, owned by this test's account.
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "AC000H2HIST0001")
        signIn(module, email)
        val now = System.currentTimeMillis()
        // Must finish before the query, which reads a property the SDK has fetched.
        HistorySeed.awaitProperty(module, dsn, "power")
        // The first point lies before the period asked for and is left out.
        HistorySeed.power(dsn, now - 10 * 3600_000L to false, now - 3 * 3600_000L to true, now - 2 * 3600_000L to false)
        val history = module.historyModule.getUsecase()
        // The window runs from now minus 6 h to now, so it holds the points at minus 3 h and minus
        // 2 h; two values are expected, 1 then 0.
        val points = last(history.queryHistoryForId(listOf(dsn), listOf(Property("power", null)),
            CustomDuration.Custom(Date(now - 6 * 3600_000L), Date(now)), DatapointCount.Undefined)) { it.size == 2 }
        // Values come back as strings, 1 for on and 0 for off.
        assertEquals(listOf("1", "0"), points.map { it.value })
    }

    @Test
    fun usageChartDataFromHistory() {
        val module = module()
        val email = account("h2-usage")
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "AC000H2USAGE001")
        signIn(module, email)
        HistorySeed.awaitProperty(module, dsn, "power")
        // Yesterday (local time) on from 10:00 to 12:30; the day before on from 23:00 on.
        val day = java.util.Calendar.getInstance().apply {
            add(java.util.Calendar.DAY_OF_YEAR, -1); set(java.util.Calendar.HOUR_OF_DAY, 10)
            set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        // Worked: day minus 11 h is the day before at 23:00 and day minus 10 h is yesterday at
        // 00:00, so the first on-period is 60 minutes; day plus 150 minutes is 12:30.
        HistorySeed.power(dsn, day - 11 * 3600_000L to true, day - 10 * 3600_000L to false,
            day to true, day + 150 * 60_000L to false)
        val bars = last(module.historyModule.chartsUsecase.queryBarChartData("power", dsn, Interval.WEEK,
            IntervalFilterType.NONE, null, null, false, false)) { bars -> bars.any { it.y > 0f } }
        // A week gives one bar per day, seven in all.
        assertEquals(7, bars.size)
        // The day before yesterday: on from 23:00 till midnight; yesterday: 150 minutes.
        assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 60f, 150f), bars.map { it.y })
    }
}
