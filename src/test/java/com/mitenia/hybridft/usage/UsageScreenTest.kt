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

    /** The device's settings menu opens its usage screen, whose week bars come from the device's power history in the cloud. */
    @Test
    fun usageScreenOpensFromTheDeviceSettingsWithTheWeekChartOfItsHistory() {
        val h = DeviceListHome.start("AC000W000000001")
        try {
            h.signIn()
            val dsn = h.dsns[0]
            val yesterday10 = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 10)
                set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            HistorySeed.power(dsn, yesterday10 to true, yesterday10 + 90 * 60_000L to false)
            h.openSettings(0)
            val tabs = h.openSetting<FTUsageHistoryTabScreen>(h.activity.getString(R.string.usage)).requireView().findViewById<TabLayout>(R.id.tab_layout)
            assertEquals(listOf(AppConstant.TODAY, AppConstant.WEEKLY, AppConstant.MONTHLY), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            tabs.getTabAt(1)!!.select()
            fun weekBars() = AppFlows.shownFragments(h.activity).filterIsInstance<FTUsageScreen>()
                .firstOrNull { it._filter == AppConstant.WEEKLY }?.view?.findViewById<BarChart>(R.id.bar_chart)
                ?.data?.getDataSetByIndex(0)?.values
            awaitTimed { weekBars()?.any { it.y > 0f } == true }
            assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 0f, 90f), weekBars()!!.map { it.y })
        } finally {
            h.close()
        }
    }
}
