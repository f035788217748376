package com.mitenia.hybridft.favorites

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.presentation.favorites.fragment.FavoritesListScreen
import com.mitenia.hybridft.presentation.favorites.fragment.ManageFavoritesListScreen
import com.mitenia.hybridft.presentation.favorites.fragment.ManageFavoritesScreen
import com.mitenia.hybridft.usage.SignedInApp
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.AppFlows.shownFragments
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {

    /** Favorites tab -> manage -> Devices: add both strips, reorder them, remove one; each save reaches the cloud. */
    @Test
    fun addReorderAndRemoveFavoriteDevices() {
        val h = SignedInApp("AC000W000000001", "AC000W000000003")
        try {
            val (first, second) = h.dsns
            val bottom = h.activity.findViewById<BottomNavigationView>(R.id.bottom_view)
            // Finds the Favorites tab by a case-insensitive title match, not by position; first()
            // throws if no tab title contains the word.
            val tab = (0 until bottom.menu.size()).map { bottom.menu.getItem(it) }
                .first { it.title.toString().contains("Favorite", true) }
            bottom.selectedItemId = tab.itemId
            awaitTimed { shown<FavoritesListScreen>(h.activity)?.view != null }

            fun manage(): ManageFavoritesListScreen {
                // Menu item 0 of the favorites list opens the manage screen; on the manage screen
                // the same index is Save, which the later clickMenuItem(0) calls and the isEnabled
                // check rely on.
                shadowOf(h.activity).clickMenuItem(0)
                awaitTimed { shown<ManageFavoritesScreen>(h.activity)?.view != null }
                val tabs = shown<ManageFavoritesScreen>(h.activity)!!.requireView().findViewById<TabLayout>(R.id.tab_layout)
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == "Devices" }.select()
                var screen: ManageFavoritesListScreen? = null
                awaitTimed {
                    // Several list pages can be shown at once, so only the Devices page whose menu
                    // is visible is taken, and the wait goes on until its adapter holds both
                    // strips.
                    screen = shownFragments(h.activity).filterIsInstance<ManageFavoritesListScreen>().firstOrNull { it._filter == "Devices" && it.isMenuVisible }
                    (screen?.view?.findViewById<RecyclerView>(R.id.favorites_recycler)?.adapter?.itemCount ?: 0) == 2
                }
                return screen!!
            }
            fun check(screen: ManageFavoritesListScreen, dsn: String): CompoundButton {
                val recycler = screen.requireView().findViewById<RecyclerView>(R.id.favorites_recycler)
                // Measuring and laying out at a fixed 1080x1920 attaches the rows as children;
                // without it childCount can stay zero and first() throws.
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 1920)
                val name = TestCloud.cloud.store().device(dsn).json.get("product_name").asString
                return (0 until recycler.childCount).map { recycler.getChildAt(it) }
                    .first { row -> row.findViewById<android.widget.TextView>(R.id.device_name).text == name }
                    .findViewById(R.id.select_device_check)
            }
            fun stored(expected: List<String>) = awaitTimed {
                // A missing account or key gives null, which never equals expected, so the wait
                // continues; the comparison also checks the order of the ids.
                TestCloud.cloud.store().account(h.email)?.data?.get("FT_FAVORITE_Devices")?.let {
                    JsonParser.parseString(it).asJsonObject.getAsJsonArray("favorites").map { e -> e.asString }
                } == expected
            }

            // With nothing stored yet, the switch turned on and off again leaves Save off (there is no draft to save).
            var screen = manage()
            val toggle = screen.requireView().findViewById<CompoundButton>(R.id.toggle_favorites)
            toggle.performClick()
            toggle.performClick()
            assertFalse(screen.menu!!.getItem(0).isEnabled)

            // Add: the favorites switch on, both strips ticked, saved.
            toggle.performClick()
            // Ticking first and then second stores [first, second].
            check(screen, first).performClick()
            check(screen, second).performClick()
            shadowOf(h.activity).clickMenuItem(0)
            stored(listOf(first, second))

            // Reorder: the order of ticking is the order of the favorites.
            awaitTimed { shown<FavoritesListScreen>(h.activity)?.view != null }
            screen = manage()
            // Unticking and reticking first moves it behind second, so [first, second] becomes
            // [second, first].
            check(screen, first).performClick()
            check(screen, first).performClick()
            shadowOf(h.activity).clickMenuItem(0)
            stored(listOf(second, first))
            // The favorites list shows both strips.
            val names = h.dsns.map { TestCloud.cloud.store().device(it).json.get("product_name").asString }
            awaitTimed { shown<FavoritesListScreen>(h.activity)?.view?.let { AccountTestApp.texts(it).containsAll(names) } == true }

            // Remove one.
            awaitTimed { shown<FavoritesListScreen>(h.activity)?.view != null }
            screen = manage()
            // Unticking second from [second, first] leaves [first].
            check(screen, second).performClick()
            shadowOf(h.activity).clickMenuItem(0)
            stored(listOf(first))
            awaitTimed { shown<FavoritesListScreen>(h.activity)?.view?.let { AccountTestApp.texts(it).contains(names[0]) && !AccountTestApp.texts(it).contains(names[1]) } == true }
        } finally {
            // Runs even when a step fails, so the activity is always torn down.
            h.finish()
        }
    }
}
