package com.mitenia.hybridft.usage

import com.github.mikephil.charting.charts.BarChart
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.devicelist.DeviceListHome
import com.mitenia.hybridft.presentation.usage.fragment.FTUsageHistoryTabScreen
import com.mitenia.hybridft.presentation.usage.fragment.FTUsageScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.usecaselib_android.history.HistorySeed
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class UsageScreenTest {

    /** 10:00 [days] days ago. */
    private fun daysAgoAt10(days: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -days); set(Calendar.HOUR_OF_DAY, 10)
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Opens the usage screen of the home's first device from its settings and picks the tab at [tab]. */
    private fun openUsageTab(h: DeviceListHome, tab: Int): TabLayout {
        h.openSettings(0)
        val tabs = h.openSetting<FTUsageHistoryTabScreen>(h.activity.getString(R.string.usage)).requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(tab)!!.select()
        return tabs
    }

    /** The bar values that the usage screen showing [filter] draws. */
    private fun bars(h: DeviceListHome, filter: String) = AppFlows.shownFragments(h.activity).filterIsInstance<FTUsageScreen>()
        .firstOrNull { it._filter == filter }?.view?.findViewById<BarChart>(R.id.bar_chart)?.data?.getDataSetByIndex(0)?.values

    /** The device's settings menu opens its usage screen, whose week bars come from the device's power history in the cloud. */
    @Test
    fun usageScreenOpensFromTheDeviceSettingsWithTheWeekChartOfItsHistory() {
        val h = DeviceListHome.start("AC000W000000001")
        try {
            h.signIn()
            val day1 = daysAgoAt10(1)
            HistorySeed.power(h.dsns[0], day1 to true, day1 + 90 * 60_000L to false)
            val tabs = openUsageTab(h, 1)
            assertEquals(listOf(AppConstant.TODAY, AppConstant.WEEKLY, AppConstant.MONTHLY), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            awaitTimed { bars(h, AppConstant.WEEKLY)?.any { it.y > 0f } == true }
            assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 0f, 90f), bars(h, AppConstant.WEEKLY)!!.map { it.y })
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
            HistorySeed.power(h.dsns[0], day20 to true, day20 + 150 * 60_000L to false)
            openUsageTab(h, 2)
            awaitTimed { bars(h, AppConstant.MONTHLY)?.any { it.y > 0f } == true }
            assertEquals(List(30) { if (it == 10) 150f else 0f }, bars(h, AppConstant.MONTHLY)!!.map { it.y })
        } finally {
            h.close()
        }
    }
}
