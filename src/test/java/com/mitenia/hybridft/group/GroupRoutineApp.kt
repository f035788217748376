package com.mitenia.hybridft.group

import android.os.Looper
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.mitenia.hybridft.MainActivity
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.UUID

/**
 * The app started (visible, so lists lay out) and signed in through its sign-in screen with an
 * account of the test's own that owns copies of seed devices ([arrange] given each copy before the
 * sign-in); the group and routine tests share it.
 */
class GroupRoutineApp(vararg seedDsns: String, arrange: (String) -> Unit = {}) {
    val email = "h4-${UUID.randomUUID().toString().take(8)}@mitenia.com"
    val dsns: List<String>
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        TestCloud.cloud.store().createAccount(email, PASSWORD, "Gina", "Rout").confirmed = true
        dsns = seedDsns.mapIndexed { i, dsn -> LibrarySession.copyDevice(dsn, email, "H4${UUID.randomUUID().toString().take(8).uppercase()}$i") }
        dsns.forEach(arrange)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        AppFlows.signInThroughApp(activity, email, PASSWORD)
    }

    /** Lays the window out and runs the looper on, so that RecyclerViews bind their rows. */
    fun layout() {
        val root = activity.window.decorView
        if (root.isLayoutRequested) {
            val size = activity.resources.displayMetrics
            root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, size.widthPixels, size.heightPixels)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits, laying out between steps, until [done] holds. */
    fun await(done: () -> Boolean) = AppFlows.awaitTimed { layout(); done() }

    /** The row views that [list] shows now. */
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** Taps the bottom bar tab whose title is [title]. */
    fun tab(title: String) {
        val menu = activity.binding.bottomView.menu
        activity.binding.bottomView.selectedItemId = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the toolbar's options-menu item titled [title], as a tap on it does. */
    fun menu(title: String) {
        activity.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.binding.toolbar.menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == title }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The account's collections (groups and scenes) as the cloud stand-in keeps them. */
    fun collections(): List<JsonObject> {
        val all = TestCloud.cloud.store().extra<MutableMap<String, Any>>("gss.collections") { LinkedHashMap() }
        return synchronized(all) {
            all.values.mapNotNull { c ->
                fun field(name: String) = c.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(c)
                (field("json") as JsonObject).deepCopy().takeIf { field("owner") == email }
            }
        }
    }

    fun prop(dsn: String, name: String): Int = LibrarySession.prop(dsn, name).get("value").asInt

    fun finish() {
        if (!activity.isDestroyed) controller.pause().stop().destroy()
    }

    companion object {
        const val PASSWORD = "H4pass123!"

        /** A tall screen, so that whole setup forms (name, icons, devices) lie in the window. */
        const val SCREEN = "w400dp-h1600dp"
    }
}
