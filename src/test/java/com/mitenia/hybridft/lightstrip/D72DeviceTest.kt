/*
 * Drives a D72 prism strip through its detail screen. Each test builds LightStripScreens with
 * seeded devices and an arrange callback that sets their cloud properties, then opens a strip from
 * the home list and taps tab bars and lists by position. openDetail and awaitState wait until the
 * shown page has read the device state, and tabsIn finds a page's tab bar by searching its
 * TabLayout for a RecyclerView. Each change is checked in the cloud through s.prop, often together
 * with the page's own state. The After step closes what a test left open and resets the themes
 * page's shared mode.
 */
package com.mitenia.hybridft.lightstrip

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.layout.DIYCreatorView
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceThemesFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditPicFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72ColorFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72DeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72WhiteFragment
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zaltefen.D72MusicFragment

/**
 * A D72 device (prism lights) opens from the device list on its tabbed detail screen; its white,
 * colour, music and theme tabs change the device in the cloud.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class D72DeviceTest {

    @After
    fun closeLeftOpen() {
        // Runs after every test, failed ones included, before the shared mode is reset.
        LightStripScreens.closeOpen()
        // The page remembers its mode for the next strip (a static); a strip with no Custom tab may follow.
        FTLightStripDeviceThemesFragment.selectedLightStripMode = com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode.static_
    }

    @Test
    fun d72TabsSetWhiteColourMusicAndTheme() {
        // arrange receives each strip's DSN and seeds it with white mode and two static themes.
        val s = LightStripScreens(LightStripScreens.D72, arrange = ::whiteWithTwoThemes)
        val dsn = s.dsns[0]
        val detail = openDetail(s, dsn)
        val tabs = tabsIn(detail.requireView())

        // White tab (the device is in white mode): a white swatch sets the temperature.
        val white = awaitState<D72WhiteFragment>(s)
        s.clickItem(white.requireView().findViewById(R.id.rv_light_color_palette)!!, 0)
        // Any change away from 50 passes, so the test does not fix which temperature the first
        // swatch sends.
        s.awaitCloud { s.prop(dsn, "color_temp").asInt != 50 }

        // Colour tab: colour mode, and a swatch sets the colour.
        s.clickItem(tabs, 1)
        // Both the cloud and the detail's own state must read color, so the page has taken the
        // change.
        s.awaitCloud { s.prop(dsn, "mode").asString == "color" && detail.lightstripWithState.lightstripState.mode.name == "color" }
        // Chosen (Color) and unchosen (White) tabs look apart; each word reads on its background, and
        // the chosen icon shows on it (colours of word, background, icon).
        val colourOf = { d: android.graphics.drawable.Drawable -> (d.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor }
        // For tab i, gives its word colour, its background colour and its icon colour, in that
        // order.
        val look = { i: Int -> tabs.findViewHolderForAdapterPosition(i)!!.itemView.let { listOf(it.findViewById<android.widget.TextView>(R.id.title).currentTextColor, colourOf(it.findViewById<View>(R.id.cl_whole).background), colourOf(it.findViewById<android.widget.ImageView>(R.id.img_icon).drawable)) } }
        // Contrast is the ratio that ColorUtils.calculateContrast gives: at least 4.5 between word
        // and background on both tabs, and at least 3.0 between the chosen tab's icon and its
        // background.
        org.junit.Assert.assertTrue(look(1) != look(0) && listOf(look(1), look(0)).all { androidx.core.graphics.ColorUtils.calculateContrast(it[0], it[1]) >= 4.5 } && androidx.core.graphics.ColorUtils.calculateContrast(look(1)[2], look(1)[1]) >= 3.0)
        val colour = awaitState<D72ColorFragment>(s)
        // The strip shows its parts (cells to colour one by one).
        val strip = colour.requireView().findViewById<RecyclerView>(R.id.d72_strip_recyclerview)!!
        // Swatches are tapped only once the strip list is laid out and has rows.
        AppFlows.awaitTimed { strip.height > 0 && strip.childCount > 0 }
        s.clickItem(colour.requireView().findViewById(R.id.rv_multi_color_palette)!!, 6)
        // Only the low 24 bits are compared, so whatever the top byte holds does not matter, and
        // swatch 6 must send 0x0000FF there.
        s.awaitCloud { s.prop(dsn, "color_select").asInt and 0xFFFFFF == 0x0000FF }

        // Music tab: music mode.
        s.clickItem(tabs, 3)
        // The music page must be shown as well as the mode being set.
        s.awaitCloud { s.prop(dsn, "mode").asString == "music" && AppFlows.shown<D72MusicFragment>(s.activity) != null }
        // The music page shows no picture-theme creator panel and no icon box (it uses neither).
        val music = AppFlows.shown<D72MusicFragment>(s.activity)!!.requireView()
        org.junit.Assert.assertTrue(listOf(R.id.diyCreatorView, R.id.iconImage).all { music.findViewById<View>(it).visibility == View.GONE })

        // Theme tab: scene mode, and choosing the second static theme plays it.
        s.clickItem(tabs, 2)
        s.awaitCloud { s.prop(dsn, "mode").asString == "static_" }
        val themes = awaitState<FTLightStripDeviceThemesFragment>(s)
        val effects = themes.requireView().findViewById<RecyclerView>(R.id.rv_effects)!!
        // first below throws if no bound row is titled Ocean.
        AppFlows.awaitTimed { effects.childCount > 0 }
        (0 until effects.childCount).map { effects.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_scene_option).text == "Ocean" }.performClick()
        // Ocean was seeded in st01, so the pattern index must read 1.
        AppFlows.awaitTimed { s.prop(dsn, "st_pat").asInt == 1 && s.prop(dsn, "mode").asString == "static_" }
        // The page's own tabs: a tile tapped on the Dynamic list, then the one at the same row of the DIY list, plays each.
        val themeTabs = tabsIn(themes.requireView())
        // Settling between taps lets each tab's list load before a tile position is tapped.
        s.settle()
        s.clickItem(themeTabs, 1)
        s.settle()
        s.clickItem(effects, 5)
        // Position 5 of the Dynamic list must send dyn_pat 5.
        s.awaitCloud { s.prop(dsn, "mode").asString == "dynamic" && s.prop(dsn, "dyn_pat").asInt == 5 }
        s.clickItem(themeTabs, 2)
        s.settle()
        s.clickItem(effects, 5)
        // On the DIY list, the same position must send diy_pat 6, one above the position.
        AppFlows.awaitTimed { s.prop(dsn, "mode").asString == "DIY" && s.prop(dsn, "diy_pat").asInt == 6 }
        // Back on Static, a tile tapped there stays shown with the Static tab chosen once the state returns.
        s.settle()
        s.clickItem(themeTabs, 0)
        // Waits until the Static list is back with Sunset bound.
        AppFlows.awaitTimed { LightStripScreens.hasText(effects, "Sunset") }
        (0 until effects.childCount).map { effects.getChildAt(it) }.first { LightStripScreens.hasText(it, "Sunset") }.performClick()
        // A fixed 2.5 s of wall-clock time is used instead of a condition, because the state must
        // still hold after any later answer from the cloud has had time to arrive.
        val until = System.currentTimeMillis() + 2500
        AppFlows.awaitTimed { System.currentTimeMillis() > until }
        // Sunset was seeded in st00, so st_pat must read 0; the tab bar must still select position
        // 0, and Ocean, another Static theme, must still be listed.
        org.junit.Assert.assertTrue(s.prop(dsn, "mode").asString == "static_" && s.prop(dsn, "st_pat").asInt == 0
            && (themeTabs.adapter as com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter).selectedPosition == 0 && LightStripScreens.hasText(effects, "Ocean"))
        s.close()
    }

    /** Opens the strip from the home list on its D72 detail, once that holds the device's state. */
    private fun openDetail(s: LightStripScreens, dsn: String): D72DeviceDetailFragment {
        s.openFromList(dsn)
        return awaitState(s)
    }

    /** The tab bar (the TabView's list) of a page. */
    private fun tabsIn(page: View): RecyclerView = recyclerIn(page.findViewById(R.id.TabLayout)!!)

    /**
     * The search is depth-first and returns the first RecyclerView in child order. runCatching
     * turns a leaf that is not a ViewGroup (ClassCastException) or a group without one
     * (NoSuchElementException) into null, and firstNotNullOf throws when no child yields one.
     */
    private fun recyclerIn(v: View): RecyclerView = if (v is RecyclerView) v
    else (0 until (v as android.view.ViewGroup).childCount).firstNotNullOf { runCatching { recyclerIn(v.getChildAt(it)) }.getOrNull() }

    /** The shown tab page of type T once it holds the device's state. */
    private inline fun <reified T : Fragment> awaitState(s: LightStripScreens): T {
        // T is reified, so the wait checks the shown fragment of exactly that type.
        AppFlows.awaitTimed { AppFlows.shown<T>(s.activity)?.let { hasState(it) } == true }
        return AppFlows.shown<T>(s.activity)!!
    }

    private fun hasState(f: Fragment): Boolean {
        // getDeclaredField looks only in the fragment's own class, so the field must be declared
        // there rather than inherited, and isAccessible lets a non-public field be read.
        val field = f.javaClass.getDeclaredField("lightstripWithState").apply { isAccessible = true }
        // A null field means the page has not yet received the device state.
        return field.get(f) != null
    }

    @Test
    fun d72CustomThemesPlayAPictureAndKeepTheirTabsAfterTheEditor() {
        val s = LightStripScreens(LightStripScreens.D72) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
            // Three pictures as the picture editor stores them (one colour a part), two free slots.
            val parts = List(5) { """{"m":"c","c":${0xFF0000 shr (8 * (it % 3))},"cs":100}""" }.joinToString(",")
            // Index i fills pic0i, and an empty name stores an empty string instead of a converted
            // picture. The five parts' colours cycle by shifting: 0xFF0000, 0x00FF00, 0x0000FF,
            // then 0xFF0000 and 0x00FF00 again.
            listOf("Dawn", "Aurora", "Ember", "", "").forEachIndexed { i, n -> TestCloud.cloud.store().setPropertyValue(dsn, "pic0$i",
                if (n.isEmpty()) "" else com.mitenia.usecaselib_android.wrapper.lightstrips.D72JsonConverter.convertJson("""{"n":"$n","b":100,"reset":false,"ca":[$parts],"v":"2.1"}""")) }
        }
        val dsn = s.dsns[0]
        // Detail tab 2 is Theme, and the Theme page's own tab 3 is Custom.
        s.clickItem(tabsIn(openDetail(s, dsn).requireView()), 2)
        s.awaitCloud { s.prop(dsn, "mode").asString == "static_" }
        val themes = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
        s.clickItem(tabsIn(themes), 3)
        val panel = themes.findViewById<View>(R.id.diyCreatorView)!!
        val create = panel.findViewById<android.widget.TextView>(R.id.startButton)!!
        // Three of the five slots are used, so the panel offers 2 more, and the button reads
        // Create new instead of the Start creating shown when no picture exists.
        AppFlows.awaitTimed { LightStripScreens.hasText(panel, "You can add up to 2") && create.text == "Create new" && create.isShown }
        val effects = themes.findViewById<RecyclerView>(R.id.rv_effects)!!
        AppFlows.awaitTimed { LightStripScreens.hasText(effects, "Aurora") }
        (0 until effects.childCount).map { effects.getChildAt(it) }.first { LightStripScreens.hasText(it, "Aurora") }.performClick()
        // Aurora was stored in pic01, so per_ic_pat must read 1.
        s.awaitCloud { s.prop(dsn, "mode").asString == "per_ic" && s.prop(dsn, "per_ic_pat").asInt == 1 }
        // Create new opens the picture editor; its back arrow returns to the page with all its tabs.
        create.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!.requireView().findViewById<View>(R.id.iv_back_button)!!.performClick()
        val back = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
        // All four tabs, the Custom one included, must be back after the editor.
        AppFlows.awaitTimed { tabsIn(back).adapter!!.itemCount == 4 }
        s.close()
    }

    /** After a picture played on one strip, the Theme tab of a strip without pictures (no Custom tab) plays Static. */
    @Test
    fun rememberedCustomModeFallsBackToStaticOnAStripWithoutPictures() {
        val escaped = mutableListOf<Throwable>()
        // The current RxJava error handler is kept so that finally can restore it for other tests.
        val handler = io.reactivex.rxjava3.plugins.RxJavaPlugins.getErrorHandler()
        // Errors that RxJava hands to its handler are collected instead of thrown, and the test
        // requires that there are none.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { escaped.add(it) }
        try {
            // Strip 1 holds a picture; strip 2 (its own name in the list) keeps the seed's null picture slots.
            val parts = List(5) { """{"m":"c","c":16711680,"cs":100}""" }.joinToString(",")
            // The arrange callback runs for both strips and tells them apart by the DSN's last
            // character, so only the DSN ending in 0 gets the picture.
            val s = LightStripScreens(LightStripScreens.D72, LightStripScreens.D72) { dsn ->
                TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
                if (dsn.endsWith("0")) TestCloud.cloud.store().setPropertyValue(dsn, "pic00", com.mitenia.usecaselib_android.wrapper.lightstrips.D72JsonConverter.convertJson("""{"n":"Dawn","b":100,"reset":false,"ca":[$parts],"v":"2.1"}"""))
                else TestCloud.cloud.store().device(dsn).json.addProperty("product_name", "Porch Prism")
            }
            val (one, two) = s.dsns
            s.clickItem(tabsIn(openDetail(s, one).requireView()), 2)
            s.awaitCloud { s.prop(one, "mode").asString == "static_" }
            val themes = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
            s.clickItem(tabsIn(themes), 3)
            val effects = themes.findViewById<RecyclerView>(R.id.rv_effects)!!
            AppFlows.awaitTimed { LightStripScreens.hasText(effects, "Dawn") }
            (0 until effects.childCount).map { effects.getChildAt(it) }.first { LightStripScreens.hasText(it, "Dawn") }.performClick()
            // Strip one now plays its picture, so the themes page remembers the Custom mode.
            s.awaitCloud { s.prop(one, "mode").asString == "per_ic" }
            // Back to the home list, then strip 2's Theme tab.
            s.activity.onBackPressedDispatcher.onBackPressed()
            // The back press returns to the home list before strip two opens.
            s.clickItem(tabsIn(openDetail(s, two).requireView()), 2)
            // Waits for any change away from white and then requires static_, so a wrong mode
            // fails the assert instead of timing out.
            s.awaitCloud { s.prop(two, "mode").asString != "white" }
            org.junit.Assert.assertEquals("static_", s.prop(two, "mode").asString)
            val page = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
            val tabs = tabsIn(page).adapter as com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter
            AppFlows.awaitTimed { page.findViewById<RecyclerView>(R.id.rv_effects)!!.childCount > 0 }
            // Three tabs means there is no Custom tab, and the first one, Static, is chosen.
            org.junit.Assert.assertTrue(tabs.itemCount == 3 && tabs.selectedPosition == 0)
            // No error reached the RxJava handler during the switch.
            org.junit.Assert.assertEquals(emptyList<Throwable>(), escaped)
            s.close()
        } finally {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(handler)
        }
    }

    /** The Custom tab, with no picture stored, offers to create one. */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun customTabWithNoPictureShowsNoTilesAndItsPanelOpensTheEditor() {
        // This test runs on a shorter screen than the class's, so the panel must fit its button
        // into less height.
        val s = LightStripScreens(LightStripScreens.D72) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        s.clickItem(tabsIn(openDetail(s, s.dsns[0]).requireView()), 2)
        // Elvis binds tighter than >, so this reads (childCount ?: 0) > 0, and a missing page or
        // list counts as zero.
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceThemesFragment>(s.activity)?.view?.findViewById<RecyclerView>(R.id.rv_effects)?.childCount ?: 0 > 0 }
        val page = AppFlows.shown<FTLightStripDeviceThemesFragment>(s.activity)!!.requireView()
        val effects = page.findViewById<RecyclerView>(R.id.rv_effects)!!
        // Custom tab: no tiles, and the panel at the page's bottom with "Start creating" wholly in view.
        s.clickItem(tabsIn(page), 3)
        val start = page.findViewById<DIYCreatorView>(R.id.diyCreatorView)!!.binding.startButton
        AppFlows.awaitTimed { start.isShown && start.text == s.activity.getString(R.string.start_creating) }
        s.settle()
        // Both the laid-out children and the adapter's item count must be zero.
        org.junit.Assert.assertTrue(effects.childCount == 0 && effects.adapter!!.itemCount == 0)
        // The panel's bottom edge must be the page's bottom edge.
        org.junit.Assert.assertTrue(page.findViewById<View>(R.id.diyCreatorView)!!.bottom == page.height)
        val seen = android.graphics.Rect()
        // getGlobalVisibleRect is true if any part shows, and a size equal to the button's means
        // none of the button is clipped.
        org.junit.Assert.assertTrue(start.getGlobalVisibleRect(seen) && seen.height() == start.height && seen.width() == start.width)
        // The panel reads in order: its heading, then its subheading, then the button.
        val panel = page.findViewById<DIYCreatorView>(R.id.diyCreatorView)!!.binding
        org.junit.Assert.assertTrue(panel.titleText.bottom <= panel.subtitleText.top && panel.subtitleText.bottom <= start.top)
        // A real tap on it opens the picture editor.
        val at = IntArray(2).also { start.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events share the timestamp t, and each is recycled once dispatched.
            MotionEvent.obtain(t, t, it, at[0] + start.width / 2f, at[1] + start.height / 2f, 0).also { e -> s.activity.dispatchTouchEvent(e) }.recycle()
        }
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity) != null }
        s.close()
    }

    /** With a plain strip's detail opened first, the D72 Custom panel's editor paints and saves to the D72 strip. */
    @Test
    fun customPanelEditorSavesAPictureToTheD72StripAfterAPlainStrip() {
        // The plain strip is listed and opened first, and both strips get white mode and five
        // empty picture slots.
        val s = LightStripScreens(LightStripScreens.STRIP, LightStripScreens.D72) { dsn ->
            TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
            (0..4).forEach { TestCloud.cloud.store().setPropertyValue(dsn, "pic0$it", "") }
        }
        val (plain, dsn) = s.dsns
        // The strip has 9 ICs, so 9 of the editor's cells are usable.
        TestCloud.cloud.store().setPropertyValue(dsn, "no_of_rgbics", 9)
        s.openFromList(plain)
        awaitState<com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment>(s)
        s.settle()
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.clickItem(tabsIn(openDetail(s, dsn).requireView()), 2)
        val themes = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
        s.clickItem(tabsIn(themes), 3)
        val start = themes.findViewById<DIYCreatorView>(R.id.diyCreatorView)!!.binding.startButton
        AppFlows.awaitTimed { start.isShown && start.text == s.activity.getString(R.string.start_creating) }
        start.performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripEditPicFragment>(s.activity)?.view != null }
        val editor = AppFlows.shown<FTLightStripEditPicFragment>(s.activity)!!.requireView()
        s.settle()
        // Of the editor's 12 cells, the strip's 9 are usable; two of them are painted.
        val cells = editor.findViewById<com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView>(R.id.d72_strip_view)!!
        // isTickEnabled marks the usable cells, so their count must equal no_of_rgbics.
        org.junit.Assert.assertEquals(9, cells.getAdapterList().count { it.isTickEnabled })
        val palette = editor.findViewById<com.mitenia.hybridft.presentation.util.ColorSeekBar>(R.id.colorSeekbarComponent)!!
        // A press and release at a third of the palette's width picks a colour, which is read back
        // later as selectedColor.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, palette.width / 3f, palette.height / 2f, 0)) }
        // Cells 0 and 1 are painted.
        listOf(0, 1).forEach { s.clickItem(editor.findViewById(R.id.d72_strip_recyclerview)!!, it, R.id.img_line) }
        editor.findViewById<android.widget.EditText>(R.id.etThemeName)!!.setText("Harbour Glow")
        editor.findViewById<View>(R.id.btn_save)!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<com.mitenia.hybridft.FTDialog>(s.activity)?.view != null }
        // Saving asks for confirmation, and the positive button stores the picture.
        AppFlows.shown<com.mitenia.hybridft.FTDialog>(s.activity)!!.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        // The D72 strip holds the picture in its first free slot, one part a cell, the painted ones in the colour; the plain strip is untouched.
        s.awaitCloud { s.prop(dsn, "pic00").asString.isNotEmpty() }
        // The stored value is decoded with D72JsonConverter.decodeBase64ToJson and parsed as a
        // JSON object.
        val stored = com.google.gson.JsonParser.parseString(com.mitenia.usecaselib_android.wrapper.lightstrips.D72JsonConverter.decodeBase64ToJson(s.prop(dsn, "pic00").asString)).asJsonObject
        val parts = stored.getAsJsonArray("ca")
        // The name must be kept, ca must hold 9 parts (one for each usable cell), and part 0 must
        // carry the picked colour without its top byte.
        org.junit.Assert.assertTrue(stored.get("n").asString == "Harbour Glow" && parts.size() == 9 && parts[0].asJsonObject.get("c").asInt == palette.selectedColor and 0xFFFFFF)
        // The plain strip's five slots must stay empty.
        org.junit.Assert.assertTrue((0..4).all { s.prop(plain, "pic0$it").asString == "" })
        s.close()
    }

    /** A Theme tab chosen right after a theme is tapped lists that tab's themes. */
    @Test
    fun themeTabChosenRightAfterATapListsItsThemes() {
        val s = LightStripScreens(LightStripScreens.D72, arrange = ::whiteWithTwoThemes)
        val dsn = s.dsns[0]
        s.clickItem(tabsIn(openDetail(s, dsn).requireView()), 2)
        s.awaitCloud { s.prop(dsn, "mode").asString == "static_" }
        val themes = awaitState<FTLightStripDeviceThemesFragment>(s).requireView()
        val effects = themes.findViewById<RecyclerView>(R.id.rv_effects)!!
        AppFlows.awaitTimed { LightStripScreens.hasText(effects, "Ocean") }
        s.settle()
        (0 until effects.childCount).map { effects.getChildAt(it) }.first { LightStripScreens.hasText(it, "Ocean") }.performClick()
        // The Dynamic tab is chosen right after the Ocean tap, with no settle in between.
        s.clickItem(tabsIn(themes), 1)
        // The expected name is the n field of the app's dyn00.json asset, so the check follows
        // whatever name that asset holds.
        val dynamic = s.activity.assets.open("dyn00.json").use { String(it.readBytes()) }.let { com.google.gson.JsonParser.parseString(it).asJsonObject.get("n").asString }
        AppFlows.awaitTimed { LightStripScreens.hasText(effects, dynamic) }
        s.close()
    }

    /**
     * In white mode the white page is the one shown first (a tab page takes the device's state only
     * while it is shown); the device holds two static themes.
     */
    private fun whiteWithTwoThemes(dsn: String) {
        // Sunset goes to st00 and Ocean to st01, the slots that the tests read back as st_pat 0
        // and 1.
        TestCloud.cloud.store().setPropertyValue(dsn, "mode", "white")
        TestCloud.cloud.store().setPropertyValue(dsn, "st00", """{"n":"Sunset","c":[16711680,16744448],"cs":[100,100],"b":80,"reset":false}""")
        TestCloud.cloud.store().setPropertyValue(dsn, "st01", """{"n":"Ocean","c":[255,65535],"cs":[100,100],"b":70,"reset":false}""")
    }
}
