/*
 * Checks the usage charts reached from a device's settings. HistorySeed stores on/off power events
 * in the cloud, and the bars of the week and thirty-day tabs must equal the minutes the device was
 * on each day. DeviceListHome starts a signed-in app owning copies of the seed devices.
 * openUsageTab goes from a list row to the usage setting and picks a tab. bars reads the chart of
 * whichever shown FTUsageScreen has the given filter, and is null until that screen has data. The
 * h1200dp qualifier gives a tall screen.
 */
package com.mitenia.hybridft.usage

import android.os.Looper
import com.github.mikephil.charting.charts.BarChart
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.devicelist.DeviceListHome
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.usage.fragment.FTUsageHistoryTabScreen
import com.mitenia.hybridft.presentation.usage.fragment.FTUsageScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.history.HistorySeed
import com.google.android.material.tabs.TabLayout
import com.github.mikephil.charting.data.BarEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class UsageScreenTest {

    /** 10:00 [days] days ago. */
    private fun daysAgoAt10(days: Int) = Calendar.getInstance().apply {
        // DAY_OF_YEAR lets Calendar roll over month and year ends. Fixing the time at 10:00 keeps
        // an on event and its off event on the same day: yesterday at 10:00 plus 90 minutes is
        // 11:30.
        add(Calendar.DAY_OF_YEAR, -days); set(Calendar.HOUR_OF_DAY, 10)
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Opens the usage screen of the device at [row] of the list from its settings and picks the tab at [tab]. */
    private fun openUsageTab(h: DeviceListHome, tab: Int, row: Int = 0): TabLayout {
        h.openSettings(row)
        val tabs = h.openSetting<FTUsageHistoryTabScreen>(h.activity.getString(R.string.usage)).requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Tab 0 is today, 1 the week and 2 thirty days, as the first test's title check shows.
        tabs.getTabAt(tab)!!.select()
        return tabs
    }

    /** The bar values that the usage screen showing [filter] draws. */
    private fun bars(h: DeviceListHome, filter: String) = AppFlows.shownFragments(h.activity).filterIsInstance<FTUsageScreen>()
        .firstOrNull { it._filter == filter }?.view?.findViewById<BarChart>(R.id.bar_chart)?.data?.getDataSetByIndex(0)?.values

    /** The device's settings menu opens its usage screen, whose week bars come from the device's power history in the cloud. */
    @Test
    fun usageScreenOpensFromTheDeviceSettingsWithTheWeekChartOfItsHistory() {
        // Each test starts its own app, and close runs in finally even when an assertion fails.
        val h = DeviceListHome.start("AC000W000000001")
        try {
            h.signIn()
            val day1 = daysAgoAt10(1)
            // The oldest bar's day (seven days back) counts from its 00:00.
            HistorySeed.power(h.dsns[0], daysAgoAt10(7) to true, daysAgoAt10(7) + 17 * 60_000L to false, day1 to true, day1 + 90 * 60_000L to false)
            val tabs = openUsageTab(h, 1)
            assertEquals(listOf(AppConstant.TODAY, AppConstant.WEEKLY, AppConstant.MONTHLY), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Waits for a nonzero bar, because the chart is drawn before the cloud's history has
            // arrived.
            awaitTimed { bars(h, AppConstant.WEEKLY)?.any { it.y > 0f } == true }
            // Seven bars run oldest first and end yesterday, leaving today out. Seventeen minutes
            // seven days ago lands at index 0, and 90 minutes yesterday at index 6.
            assertEquals(listOf(17f, 0f, 0f, 0f, 0f, 0f, 90f), bars(h, AppConstant.WEEKLY)!!.map { it.y })
        } finally {
            h.close()
        }
    }

    /** The thirty-day tab shows the stored usage once the cloud's history is in (the chart first shows the empty local store). */
    @Test
    fun thirtyDayChartShowsTheStoredUsage() {
        val h = DeviceListHome.start("AC000W000000001")
        try {
            h.signIn()
            val day20 = daysAgoAt10(20)
            HistorySeed.power(h.dsns[0], daysAgoAt10(30) to true, daysAgoAt10(30) + 40 * 60_000L to false, day20 to true, day20 + 150 * 60_000L to false)
            openUsageTab(h, 2)
            awaitTimed { bars(h, AppConstant.MONTHLY)?.any { it.y > 0f } == true }
            // Thirty bars run oldest first, ending yesterday. Forty minutes thirty days ago is
            // index 0, and 150 minutes twenty days ago is index 10.
            assertEquals(List(30) { when (it) { 0 -> 40f; 10 -> 150f; else -> 0f } }, bars(h, AppConstant.MONTHLY)!!.map { it.y })
        } finally {
            h.close()
        }
    }

    /** A second strip's usage opened after a first one's: its charts get only its own bars, none of the first strip's. */
    @Test
    fun aSecondStripsChartsShowOnlyItsOwnBars() {
        val h = DeviceListHome.start("AC000W000000001", "AC000W000000003")
        try {
            h.signIn()
            HistorySeed.power(h.dsns[0], daysAgoAt10(3) to true, daysAgoAt10(3) + 150 * 60_000L to false,
                daysAgoAt10(2) to true, daysAgoAt10(2) + 45 * 60_000L to false, daysAgoAt10(1) to true, daysAgoAt10(1) + 20 * 60_000L to false)
            HistorySeed.power(h.dsns[1], daysAgoAt10(2) to true, daysAgoAt10(2) + 10 * 60_000L to false)
            // Rows follow the list's own order, so each device's row is found by the index of its
            // product_name among the shown names.
            val names = h.awaitRows(2).map { it.name }
            val row = { i: Int -> names.indexOf(TestCloud.cloud.store().device(h.dsns[i]).json.get("product_name").asString) }
            openUsageTab(h, 1, row(0))
            // First strip: 150, 45 and 20 minutes three, two and one days ago fill the last three
            // of the seven bars.
            awaitTimed { bars(h, AppConstant.WEEKLY)?.map { it.y } == listOf(0f, 0f, 0f, 0f, 150f, 45f, 20f) }
            // Presses back until the device list shows, idling the looper after each press so that
            // each pop completes.
            while (AppFlows.shown<DeviceListScreen>(h.activity) == null) { h.activity.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }
            // Every list that reaches the week chart from here on.
            val presenter = ((h.activity.application as HybridFTApplication).getAppModule().getChartsModule())!!.getChartsPresenter()
            val weekLists = ArrayList<List<Float>>()
            // observeForever records every list the presenter publishes, including any that arrive
            // after the second strip's screen is up.
            presenter.weekBarEntryList.observeForever { list: List<BarEntry> -> weekLists.add(list.map { it.y }) }
            weekLists.clear() // the list that the first strip's chart was last given
            // Second strip: ten minutes two days ago is the sixth of seven bars, with yesterday
            // last.
            val second = listOf(0f, 0f, 0f, 0f, 0f, 10f, 0f)
            val tabs = openUsageTab(h, 1, row(1))
            awaitTimed { bars(h, AppConstant.WEEKLY)?.map { it.y } == second }
            tabs.getTabAt(2)!!.select()
            awaitTimed { bars(h, AppConstant.MONTHLY)?.any { it.y > 0f } == true }
            AccountTestApp.settle() // a moment more for any later list of the first strip
            // Two days ago is index 28 of 30 because index 29 is yesterday, and no bar may hold
            // the first strip's minutes.
            assertEquals(List(30) { if (it == 28) 10f else 0f }, bars(h, AppConstant.MONTHLY)!!.map { it.y })
            // Of the nonzero week lists received after the clear, the only distinct one must be
            // the second strip's, so none of the first strip's 150, 45 and 20 arrived late.
            assertEquals(listOf(second), weekLists.filter { list -> list.any { it > 0f } }.distinct())
        } finally {
            h.close()
        }
    }
}
