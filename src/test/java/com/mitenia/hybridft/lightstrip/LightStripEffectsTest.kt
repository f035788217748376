package com.mitenia.hybridft.lightstrip

import android.view.View
import android.widget.EditText
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTChoosePictureDialog
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditPicFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.wrapper.lightstrips.D72JsonConverter
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A light strip's own effects from its detail screen: a DIY effect edited, saved and reset
 * (FTLightStripEditDeviceDetailFragment), picture effects created with a picked picture and
 * coloured parts, saved, listed and deleted (FTLightStripEditPicFragment).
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
        // The tiles stand apart; each mask lies over its image, so the chosen tile (mask hidden) puts its name as high as the others.
        val tiles = (0 until effects.childCount).map { effects.getChildAt(it) }.sortedBy { it.left }
        org.junit.Assert.assertTrue(tiles.zipWithNext().all { (a, b) -> a.right < b.left } && tiles.map { it.findViewById<View>(R.id.tv_scene_option).top }.distinct().size == 1)
        org.junit.Assert.assertTrue(tiles.map { it.findViewById<View>(R.id.iv_scene_option_mask) to it.findViewById<View>(R.id.iv_scene_option) }
            .let { p -> p.any { it.first.visibility == View.GONE } && p.all { (m, i) -> m.visibility == View.GONE || listOf(m.left, m.top, m.right, m.bottom) == listOf(i.left, i.top, i.right, i.bottom) } })
        // Only the chosen tile's mask is hidden; every other mask dims its image, half see-through.
        org.junit.Assert.assertTrue(tiles.all { t -> t.findViewById<View>(R.id.iv_scene_option_mask).let { m -> (m.visibility == View.GONE) == (t.findViewById<android.widget.TextView>(R.id.tv_scene_option).text == chosen) && (m.visibility == View.GONE || android.graphics.Bitmap.createBitmap(m.width, m.height, android.graphics.Bitmap.Config.ARGB_8888).also { m.draw(android.graphics.Canvas(it)) }.getPixel(m.width / 2, m.height / 2).ushr(24) in 1..254) } })
        // The dynamic effects are the bundled ones too.
        scene.findViewById<View>(R.id.rb_dynamic_effect)!!.performClick()
        val dynamic = bundledNames(s, "dyn", 14)
        AppFlows.awaitTimed { s.prop(dsn, "mode").asString == "dynamic" && shownNames().isNotEmpty() && dynamic.containsAll(shownNames()) }
        // A dynamic effect tapped, then the DIY effect at the same row of the list shown next: each plays.
        fun tapRow(row: Int) = effects.getChildAdapterPosition(effects.getChildAt(0)).let { it - it % (effects.adapter as com.mitenia.hybridft.presentation.util.CircularAdapter).getListSize() + row }
            .let { effects.scrollToPosition(it); s.clickItem(effects, it) }
        s.settle()
        tapRow(5)
        s.awaitCloud { s.prop(dsn, "dyn_pat").asInt == 5 }
        scene.findViewById<View>(R.id.rb_diy_effect)!!.performClick()
        AppFlows.awaitTimed { s.prop(dsn, "mode").asString == "DIY" && "Meadow" in shownNames() }
        s.settle()
        tapRow(5)
        s.awaitCloud { s.prop(dsn, "diy_pat").asInt == 6 }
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
        // The effect's colours show as small swatches side by side.
        val swatches = edit.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_scene_color)!!
        val (red, green) = (0..1).map { swatches.getChildAt(it)!! }
        org.junit.Assert.assertTrue(red.findViewById<View>(R.id.view_color_box)!!.height > 0 && green.right <= swatches.width)
        // The add tile stands level with them and shows its word.
        val add = swatches.getChildAt(2)!!.findViewById<android.widget.TextView>(R.id.add_item)!!
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        org.junit.Assert.assertTrue(top(add) == top(red.findViewById(R.id.view_color_box)) && add.isShown && add.text == s.activity.getString(R.string.button_add))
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
    fun pictureEffectsAreColouredSavedListedAndDeleted() {
        // Robolectric's native graphics set up their JNI constants with the first file decoded;
        // two threads doing so at once (the detail screen decodes a saved picture on the main and
        // an IO thread) abort the JVM, so one file is decoded here first.
        android.graphics.BitmapFactory.decodeFile(java.io.File.createTempFile("pic", ".png").path)
        val s = LightStripScreens(LightStripScreens.STRIP) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "per_ic")
            // Five empty picture-effect slots: the strip takes per-IC pictures.
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        val dsn = s.dsns[0]
        s.openFromList(dsn)
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        s.settle()
        // The per-IC effects list ends in the add tile (all slots are free).
        AppFlows.awaitTimed { listedPictures(s) == listOf(ADD) }
        // A part of the strip tapped with a colour chosen takes that colour.
        val chosen = savePicture(s, "Holiday") { edit ->
            val palette = edit.findViewById<com.mitenia.hybridft.presentation.util.ColorSeekBar>(R.id.colorSeekbarComponent)!!
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
                palette.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, palette.width / 3f, palette.height / 2f, 0))
            }
            s.clickItem(edit.findViewById(R.id.d72_strip_recyclerview)!!, 0, R.id.img_line)
            palette.selectedColor and 0xFFFFFF
        }
        // The effect is stored with its picture (a datum of the effect's name) and its first part in
        // the colour, and plays.
        s.awaitCloud {
            s.prop(dsn, "pic00").asString.contains("\"n\":\"Holiday\"") && s.prop(dsn, "mode").asString == "per_ic" &&
                TestCloud.cloud.store().device(dsn).data.containsKey("pic00")
        }
        val parts = com.google.gson.JsonParser.parseString(D72JsonConverter.decodeBase64ToJson(s.prop(dsn, "pic00").asString)).asJsonObject.getAsJsonArray("ca")
        org.junit.Assert.assertEquals(chosen, parts[0].asJsonObject.get("c").asInt)
        AppFlows.awaitTimed { listedPictures(s) == listOf("Holiday", ADD) }
        // Its name reads whole on one line; the add tile shows its word.
        val name = pictureList(s)!!.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_scene_option)
        org.junit.Assert.assertTrue(name.lineCount == 1 && name.paint.measureText("Holiday") <= name.width)
        org.junit.Assert.assertTrue(LightStripScreens.hasText(pictureList(s)!!.getChildAt(1).findViewById(R.id.add_item), s.activity.getString(R.string.add_custom)))
        // A second picture, saved without a photo, is stored with its placeholder picture and shows
        // beside the first.
        savePicture(s, "Winter", photo = false) {}
        s.awaitCloud { s.prop(dsn, "pic01").asString.contains("\"n\":\"Winter\"") && TestCloud.cloud.store().device(dsn).data.containsKey("pic01") }
        AppFlows.awaitTimed { listedPictures(s) == listOf("Holiday", "Winter", ADD) }
        // The first one chosen (it plays) and deleted: its slot goes back to a free (reset) one and
        // it leaves the list.
        val detail = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)!!.requireView().findViewById<View>(R.id.include_scene)!!
        pictureList(s)!!.getChildAt(0).performClick()
        s.awaitCloud { s.prop(dsn, "per_ic_pat").asInt == 0 }
        detail.findViewById<View>(R.id.iv_customize_icon)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        s.settle()
        AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!.requireView().findViewById<View>(R.id.tv_delete)!!.performClick()
        s.awaitCloud { s.prop(dsn, "pic00").asString.contains("\"reset\":true") }
        // The deleted notice leads back to the detail screen.
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        AppFlows.awaitTimed { listedPictures(s) == listOf("Winter", ADD) }
        s.close()
    }

    /** The same white picked twice in the picture editor, then the colour saturation dragged: the white still paints. */
    @Test
    fun pictureEditorKeepsAWhitePickedTwiceThroughASaturationDrag() {
        val (s, view) = pictureEditor()
        val tabs = tabBar(view)
        s.clickItem(tabs, 1)
        val whites = view.binding.whiteColorPickerView
        AppFlows.awaitTimed { whites.isShown && whites.width > 0 }
        repeat(2) { tap(whites, whites.width / 2f) }
        s.clickItem(tabs, 0)
        val saturation = view.binding.colorSaturationSeekbarComponent.binding.seekBar
        AppFlows.awaitTimed { saturation.isShown && saturation.width > 0 }
        tap(saturation, saturation.width / 2f)
        s.clickItem(view.binding.zalteFenRecyclerview, 0, R.id.img_line)
        view.getAdapterList()[0].let { org.junit.Assert.assertTrue(it.mode == LightStripColorType.white && it.color == whites.getSelectedColor()) }
        s.close()
    }

    /** A white picked in the picture editor, then a colour, then the same white again: the white paints. */
    @Test
    fun pictureEditorPaintsAWhitePickedAgainAfterAColour() {
        val (s, view) = pictureEditor()
        val tabs = tabBar(view)
        val whites = view.binding.whiteColorPickerView
        val colours = view.binding.colorSeekbarComponent
        s.clickItem(tabs, 1)
        AppFlows.awaitTimed { whites.isShown && whites.width > 0 }
        tap(whites, whites.width / 2f)
        s.clickItem(tabs, 0)
        AppFlows.awaitTimed { colours.isShown && colours.width > 0 }
        tap(colours, colours.width / 3f)
        s.clickItem(tabs, 1)
        AppFlows.awaitTimed { whites.isShown }
        tap(whites, whites.width / 2f)
        s.clickItem(view.binding.zalteFenRecyclerview, 0, R.id.img_line)
        view.getAdapterList()[0].let { org.junit.Assert.assertTrue(it.mode == LightStripColorType.white && it.color == whites.getSelectedColor()) }
        s.close()
    }

    /** Reset pressed on the picture editor's White tab: the next part painted takes a colour, not a white. */
    @Test
    fun pictureEditorResetOnTheWhiteTabPaintsInColour() {
        val (s, view) = pictureEditor()
        s.clickItem(view.binding.zalteFenRecyclerview, 0, R.id.img_line)
        s.clickItem(tabBar(view), 1)
        view.binding.imageReset.performClick()
        s.clickItem(view.binding.zalteFenRecyclerview, 1, R.id.img_line)
        org.junit.Assert.assertEquals(LightStripColorType.color, view.getAdapterList()[1].mode)
        s.close()
    }

    /** The picture editor's tab bar given a new, shorter set of tabs shows just those. */
    @Test
    fun pictureEditorTabBarShowsNewTabs() {
        val (s, view) = pictureEditor()
        val tabs = tabBar(view)
        view.binding.TabLayout.setData(arrayListOf(TabAdapter.TabData("Color")))
        AppFlows.awaitTimed { tabs.childCount == 1 && LightStripScreens.hasText(tabs, "Color") }
        s.close()
    }

    /** With the White tab chosen, the editor's tab bar given a shorter set of tabs: one of the new tabs can be chosen. */
    @Test
    fun pictureEditorTabBarChoosesATabOfAShorterSet() {
        val (s, view) = pictureEditor()
        val tabs = tabBar(view)
        s.clickItem(tabs, 1)
        view.binding.TabLayout.setData(arrayListOf(TabAdapter.TabData("Color")))
        s.clickItem(tabs, 0)
        org.junit.Assert.assertEquals(0, (tabs.adapter as TabAdapter).selectedPosition)
        s.close()
    }

    /** A per-IC strip's picture editor, opened from the add tile of its detail screen; gives its strip-colouring view. */
    private fun pictureEditor(): Pair<LightStripScreens, ZalteFenView> {
        val s = LightStripScreens(LightStripScreens.STRIP) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "per_ic")
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        s.openFromList(s.dsns[0])
        AppFlows.awaitTimed { listedPictures(s) == listOf(ADD) }
        s.settle()
        pictureList(s)!!.let { it.getChildAt(it.childCount - 1).performClick() }
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        s.settle()
        return s to AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!.requireView().findViewById(R.id.d72_strip_view)!!
    }

    /** The list of tabs inside [view]'s tab bar. */
    private fun tabBar(view: ZalteFenView) = view.binding.TabLayout.getChildAt(0) as androidx.recyclerview.widget.RecyclerView

    /** A finger put down and lifted at [x] across the middle of [v]. */
    private fun tap(v: View, x: Float) = listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
        android.view.MotionEvent.obtain(0, 0, it, x, v.height / 2f, 0).also { e -> v.dispatchTouchEvent(e) }.recycle()
    }

    /** The detail screen's per-IC (picture) list, while the detail screen shows. */
    private fun pictureList(s: LightStripScreens) = AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.view
        ?.findViewById<View>(R.id.include_scene)?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_effects)

    /** The names that the detail screen's per-IC list shows, the add tile as [ADD]. */
    private fun listedPictures(s: LightStripScreens): List<String> {
        val effects = pictureList(s) ?: return emptyList()
        return (0 until effects.childCount).map { effects.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_scene_option).text.toString() }
    }

    /**
     * From the detail screen: the add tile opens the picture editor; a picture from the gallery
     * (the picker stand-in hands back its Uri) unless not [photo], the [name] and what [edit] does
     * are saved; the saved notice is confirmed and the editor left. Gives back what [edit] gives.
     */
    private fun <T> savePicture(s: LightStripScreens, name: String, photo: Boolean = true, edit: (View) -> T): T {
        pictureList(s)!!.let { it.getChildAt(it.childCount - 1).performClick() }
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        val editor = AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!.requireView()
        s.settle()
        if (photo) {
            editor.findViewById<View>(R.id.tv_edit_scene_pic)!!.performClick()
            AppFlows.awaitTimed { AppFlows.shown<FTChoosePictureDialog>(s.activity)?.view != null }
            AppFlows.shown<FTChoosePictureDialog>(s.activity)!!.requireView().findViewById<View>(R.id.uploadPhoto)!!.performClick()
            val started = org.robolectric.Shadows.shadowOf(s.activity).nextStartedActivityForResult
            val picture = android.net.Uri.parse("android.resource://" + s.activity.packageName + "/drawable/menu_burger")
            org.robolectric.Shadows.shadowOf(s.activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(picture))
        }
        editor.findViewById<EditText>(R.id.etThemeName)!!.setText(name)
        val result = edit(editor)
        editor.findViewById<View>(R.id.btn_save)!!.performClick()
        // The save is confirmed, then the saved notice.
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity)?.view != null }
        val confirm = AppFlows.shown<FTDialog>(s.activity)!!
        confirm.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity).let { it?.view != null && it !== confirm } }
        AppFlows.shown<FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTDialog>(s.activity) == null }
        editor.findViewById<View>(R.id.iv_back_button)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(s.activity)?.view != null }
        return result
    }

    private companion object {
        /** The text of the per-IC list's add tile. */
        const val ADD = "custom_scene_add"
    }
}
