package com.mitenia.hybridft.lightstrip

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.layout.DIYCreatorView
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceThemesFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditPicFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72DeviceDetailFragment
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The D72 Theme page's Custom tab, with no picture stored, offers to create one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class D72CustomThemesTest {

    @After
    fun closeLeftOpen() { LightStripScreens.closeOpen() }

    @Test
    fun customTabWithNoPictureShowsNoTilesAndItsPanelOpensTheEditor() {
        val s = LightStripScreens(LightStripScreens.D72) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        s.openFromList(s.dsns[0])
        AppFlows.awaitTimed { AppFlows.shown<D72DeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        s.clickItem(recyclerIn(AppFlows.shown<D72DeviceDetailFragment>(s.activity)!!.requireView().findViewById(R.id.TabLayout)!!), 2)
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceThemesFragment>(s.activity)?.view?.findViewById<RecyclerView>(R.id.rv_effects)?.childCount ?: 0 > 0 }
        val page = AppFlows.shown<FTLightStripDeviceThemesFragment>(s.activity)!!.requireView()
        val effects = page.findViewById<RecyclerView>(R.id.rv_effects)!!
        // Custom tab: no tiles, and the panel at the page's bottom with "Start creating" wholly in view.
        s.clickItem(recyclerIn(page.findViewById(R.id.TabLayout)!!), 3)
        val start = page.findViewById<DIYCreatorView>(R.id.diyCreatorView)!!.binding.startButton
        AppFlows.awaitTimed { start.isShown && start.text == s.activity.getString(R.string.start_creating) }
        s.settle()
        assertTrue(effects.childCount == 0 && effects.adapter!!.itemCount == 0)
        assertTrue(page.findViewById<View>(R.id.diyCreatorView)!!.bottom == page.height)
        val seen = android.graphics.Rect()
        assertTrue(start.getGlobalVisibleRect(seen) && seen.height() == start.height && seen.width() == start.width)
        // A real tap on it opens the picture editor.
        val at = IntArray(2).also { start.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            MotionEvent.obtain(t, t, it, at[0] + start.width / 2f, at[1] + start.height / 2f, 0).also { e -> s.activity.dispatchTouchEvent(e) }.recycle()
        }
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity) != null }
        s.close()
    }

    private fun recyclerIn(v: View): RecyclerView = if (v is RecyclerView) v
    else (0 until (v as android.view.ViewGroup).childCount).firstNotNullOf { runCatching { recyclerIn(v.getChildAt(it)) }.getOrNull() }
}
