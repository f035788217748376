/*
 * Drives the light-strip detail screen under Robolectric through LightStripScreens: it opens a
 * strip from the device list, waits until the fragment can hand out its lightstripWithState, then
 * clicks and drags the controls and polls the stored device properties through s.prop until each
 * write lands. The steps depend on order, because each wait has to pass before the next control is
 * touched, and several waits check the fragment's state together with the stored value. The After
 * hook closes whatever LightStripScreens left open, so a failed test does not leave screens behind
 * for the next one.
 */
package com.mitenia.hybridft.lightstrip

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.verticalseekbar.VerticalSeekBar
import com.mitenia.testing.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The light-strip detail screen, opened from the device list, changes the strip in the cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp") // the detail screen's controls all laid out at once
class LightStripDetailTest {

    @After
    fun closeLeftOpen() { LightStripScreens.closeOpen() }

    @Test
    fun detailSwitchesPowerBrightnessColourWhiteAndMode() {
        val s = LightStripScreens(LightStripScreens.STRIP)
        val dsn = s.dsns[0]
        s.openFromList(dsn)
        // Reading lightstripWithState throws until the fragment has its state, so runCatching
        // turns that into false and the wait ends only once the read succeeds.
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        val screen = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)!!
        val root = screen.requireView()
        val power = root.findViewById<View>(R.id.iv_power_button)!!
        assertEquals("ON", power.contentDescription)

        // Power off, then on again: the second write waits for the device's answer to the first.
        power.performClick()
        s.awaitCloud { s.prop(dsn, "power").asInt == 0 && power.contentDescription == "OFF" }
        power.performClick()
        // The wait also needs the fragment's own state to say on, so colour mode is not entered
        // while the screen still holds the off state.
        AppFlows.awaitTimed { s.prop(dsn, "power").asInt == 1 && screen.lightstripWithState.lightstripState.isOn }

        // Colour mode: the brightness bar sets the colour brightness, a palette colour the colour.
        drag(root.findViewById<View>(R.id.lightPropertyView1)!!.findViewById(R.id.vertical_seekbar)!!, 40)
        s.awaitCloud { s.prop(dsn, "color_bright").asInt == 40 }
        s.clickItem(root.findViewById(R.id.rv_multi_color_palette)!!, 6) // blue
        // Only the low 24 bits are compared, so whatever the stored colour carries in its top byte
        // does not affect the check.
        s.awaitCloud { s.prop(dsn, "color_select").asInt and 0xFFFFFF == 0x0000FF }
        // The strip's picture takes the colour.
        val picture = root.findViewById<ImageView>(R.id.iv_strip_image0)!!
        // The safe casts give null instead of throwing while the picture's drawable is not yet a
        // LayerDrawable with a ShapeDrawable first layer, so the wait simply polls again.
        AppFlows.awaitTimed { ((picture.drawable as? LayerDrawable)?.getDrawable(0) as? ShapeDrawable)?.paint?.color == Color.BLUE }
        // ... and shows it through the overlay laid on it.
        val shown = android.graphics.Bitmap.createBitmap(picture.width, picture.height, android.graphics.Bitmap.Config.ARGB_8888).also { picture.draw(android.graphics.Canvas(it)) }
        // The view is drawn into a bitmap so the check sees the composed result with the overlay.
        // The thresholds let the overlay shade the blue a little but fail on a red or green
        // result.
        shown.getPixel(picture.width / 2, picture.height / 2).let { assertTrue(Color.blue(it) > 200 && Color.red(it) < 100 && Color.green(it) < 100) }

        // White mode and a white temperature (the palette's last swatch).
        val modes = root.findViewById<RecyclerView>(R.id.rv_modes)!!
        s.clickItem(modes, 0, R.id.scene_image_container)
        s.awaitCloud { s.prop(dsn, "mode").asString == "white" && screen.lightstripWithState.lightstripState.mode.name == "white" }
        val whites = root.findViewById<RecyclerView>(R.id.rv_light_color_palette)!!
        s.clickItem(whites, 4)
        // The expected temperature is read from the adapter's fifth item, not fixed in the test.
        // The extra condition fails the wait if that swatch's temperature is 50.
        val temperature = ((whites.adapter as GenericAdapter<*>).list[4]!!.data() as ColorItem).temperature
        s.awaitCloud { s.prop(dsn, "color_temp").asInt == temperature && temperature != 50 }

        // Scene mode starts the static scenes.
        s.clickItem(modes, 2, R.id.scene_image_container)
        // Only the stored mode is awaited here, not the fragment's state.
        AppFlows.awaitTimed { s.prop(dsn, "mode").asString == "static_" }
        s.close()
    }

    private fun drag(bar: VerticalSeekBar, percent: Int) {
        // The y position is measured from the top, so a percentage counts from the bottom. For
        // example, 40 on a 500-pixel bar gives y = 500 * (1 - 0.4) = 300.
        val y = bar.height * (1 - percent / 100f)
        val t = android.os.SystemClock.uptimeMillis()
        // The down and up events land on the same point 50 ms apart, with no move between them, so
        // the bar takes its value from where the press lands.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
    }
}
