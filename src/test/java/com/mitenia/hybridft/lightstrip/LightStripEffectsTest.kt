package com.mitenia.hybridft.lightstrip

import android.view.View
import android.widget.EditText
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTChoosePictureDialog
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditPicFragment
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A light strip's own effects from its detail screen: a DIY effect edited, saved and reset
 * (FTLightStripEditDeviceDetailFragment), a picture effect created with a picked picture, saved and
 * deleted (FTLightStripEditPicFragment).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class LightStripEffectsTest {

    @After
    fun closeLeftOpen() { LightStripScreens.closeOpen() }

    @Test
    fun newStripListsBundledThemesAndEffectsAndPlaysOne() {
        // A strip whose effect slots are all empty (as the seed's are): the app shows its bundled ones.
        val s = LightStripScreens(LightStripScreens.STRIP) { dsn -> TestCloud.cloud.store().setPropertyValue(dsn, "mode", "static_") }
        val dsn = s.dsns[0]
        s.openFromList(dsn)
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        val scene = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)!!.requireView().findViewById<View>(R.id.include_scene)!!
        val effects = scene.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_effects)!!
        fun shownNames() = (0 until effects.childCount).map { effects.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_scene_option).text.toString() }
        val themes = bundledNames(s, "st", 15)
        AppFlows.awaitTimed { shownNames().isNotEmpty() && themes.containsAll(shownNames()) }
        s.settle()
        // Choosing another theme plays it.
        val chosen = shownNames().first { it != themes[0] }
        (0 until effects.childCount).map { effects.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.tv_scene_option).text == chosen }.performClick()
        s.awaitCloud { s.prop(dsn, "st_pat").asInt == themes.indexOf(chosen) }
        // The dynamic effects are the bundled ones too.
        scene.findViewById<View>(R.id.rb_dynamic_effect)!!.performClick()
        val dynamic = bundledNames(s, "dyn", 14)
        AppFlows.awaitTimed { s.prop(dsn, "mode").asString == "dynamic" && shownNames().isNotEmpty() && dynamic.containsAll(shownNames()) }
        s.close()
    }

    /** The names of the app's bundled effects [prefix]00 to [prefix]<count - 1> (assets). */
    private fun bundledNames(s: LightStripScreens, prefix: String, count: Int) = (0 until count).map { i ->
        val json = s.activity.assets.open("%s%02d.json".format(prefix, i)).use { String(it.readBytes()) }
        com.google.gson.JsonParser.parseString(json).asJsonObject.get("n").asString
    }

    @Test
    fun diyEffectIsSavedThenReset() {
        val s = LightStripScreens(LightStripScreens.STRIP) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "DIY")
            TestCloud.cloud.store().setPropertyValue(dsn, "diy00", """{"n":"Party","s":50,"c":[16711680,65280],"cs":[100,100],"b":80,"reset":false}""")
        }
        val dsn = s.dsns[0]
        s.openFromList(dsn)
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        val detail = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)!!.requireView()
        s.settle()
        // In DIY mode the customize button edits the playing DIY effect.
        detail.findViewById<View>(R.id.include_scene)!!.findViewById<View>(R.id.iv_customize_icon)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditDeviceDetailFragment>(s.activity)?.view != null }
        val edit = AppFlows.shown<FTLightStripEditDeviceDetailFragment>(s.activity)!!.requireView()
        s.settle()
        edit.findViewById<EditText>(R.id.et_scene_name)!!.setText("My DIY")
        edit.findViewById<View>(R.id.btn_save)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        s.awaitCloud { s.prop(dsn, "diy00").asString.contains("My DIY") }
        // The saved notice is confirmed; then the effect is reset to its factory pattern.
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity) == null }
        AppFlows.shown<FTLightStripEditDeviceDetailFragment>(s.activity)!!.requireView().findViewById<View>(R.id.tv_reset)!!.performClick()
        s.awaitCloud { s.prop(dsn, "diy00").asString.contains("\"reset\":true") }
        s.close()
    }

    @Test
    fun pictureEffectIsSavedThenDeleted() {
        val s = LightStripScreens(LightStripScreens.STRIP) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "per_ic")
            // Five empty picture-effect slots: the strip takes per-IC pictures.
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        val dsn = s.dsns[0]
        s.openFromList(dsn)
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        val detail = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)!!.requireView()
        s.settle()
        // The per-IC effects list ends in the add tile (all slots are free).
        val effects = detail.findViewById<View>(R.id.include_scene)!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_effects)!!
        AppFlows.awaitTimed { effects.childCount > 0 }
        effects.getChildAt(effects.childCount - 1).performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        val edit = AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!
        s.settle()
        // A picture from the gallery (the picker stand-in hands back its Uri).
        edit.requireView().findViewById<View>(R.id.tv_edit_scene_pic)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTChoosePictureDialog>(s.activity)?.view != null }
        AppFlows.shown<FTChoosePictureDialog>(s.activity)!!.requireView().findViewById<View>(R.id.uploadPhoto)!!.performClick()
        val started = org.robolectric.Shadows.shadowOf(s.activity).nextStartedActivityForResult
        val picture = android.net.Uri.parse("android.resource://" + s.activity.packageName + "/drawable/menu_burger")
        org.robolectric.Shadows.shadowOf(s.activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picture))
        edit.requireView().findViewById<EditText>(R.id.etThemeName)!!.setText("Holiday")
        edit.requireView().findViewById<View>(R.id.btn_save)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        // The effect is stored with its picture (a datum of the effect's name) and plays.
        s.awaitCloud {
            s.prop(dsn, "pic00").asString.contains("\"n\":\"Holiday\"") && s.prop(dsn, "mode").asString == "per_ic" &&
                TestCloud.cloud.store().device(dsn).data.containsKey("pic00")
        }
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity) == null }
        // Delete: the slot goes back to a free (reset) one.
        edit.requireView().findViewById<View>(R.id.tv_delete)!!.performClick()
        s.awaitCloud { s.prop(dsn, "pic00").asString.contains("\"reset\":true") }
        s.close()
    }
}
