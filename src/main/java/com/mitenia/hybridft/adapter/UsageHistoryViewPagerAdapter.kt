/*
 * Supplies ViewPager2 with three fragments, each built by reflection from a tab item's
 * dependencyTag class name and given the item's tabBarTitle under the "filter" argument. The page
 * count is fixed at NUM_TABS, so manageTabBarItem must hold at least three items: a shorter list
 * makes createFragment index out of range, and extra items are never shown. If the class cannot be
 * found or constructed, the failure is logged and null is returned, which createFragment's !!
 * turns into an exception.
 */
package com.mitenia.hybridft.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.core.extension.TAG

import java.lang.reflect.InvocationTargetException

class UsageHistoryViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val manageTabBarItem: List<AppConstant.TabBarItem>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Fixed page count that does not depend on the length of manageTabBarItem.
     */
    val NUM_TABS = 3
    override fun getItemCount(): Int = NUM_TABS

    override fun createFragment(position: Int): Fragment {
        return getScreen(this.manageTabBarItem[position])!!
    }

    private fun getScreen(screenName: AppConstant.TabBarItem): Fragment? {
        val fragmentName = screenName.dependencyTag
        var frag: Fragment? = null
        if (fragmentName == null) {
            AylaLog.e(TAG, "getScreen called with null fragmentName")
            return null
        }

        val fragClass: Class<*>? = getClassByName(fragmentName)
        if (fragClass == null) {
            AylaLog.e(TAG, "Using default screen for class named $fragmentName")
            return null
        }

        try {
            // Only a public no-argument constructor is found; the cast to Fragment is not guarded
            // by the catches below.
            val constructor = fragClass.getConstructor()
            frag = constructor.newInstance() as Fragment
        } catch (e: NoSuchMethodException) {
            AylaLog.e(TAG, "No default constructor found for $fragmentName")
        } catch (e: IllegalAccessException) {
            AylaLog.e(TAG, "Illegal access to constructor for $fragmentName")
        } catch (e: InstantiationException) {
            AylaLog.e(TAG, "InstantiationException trying to create $fragmentName")
        } catch (e: InvocationTargetException) {
            AylaLog.e(TAG, "InvocationTargetException trying to create $fragmentName")
        }
        if (frag == null) {
            AylaLog.w(TAG, "Creating default SepiaScreen for $fragmentName")
        }

        // Add screen name to the arguments
        if (frag != null) {
            // Keeps any arguments the fragment already has and adds or replaces the filter entry.
            var bundle = frag.getArguments()
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString("filter", screenName.tabBarTitle)
            frag.setArguments(bundle)
        }
        return frag
    }


    /**
     * Retrieves a Class based on a string name.
     *
     * @param className The name of the class to be retrieved
     * @return A Class object matching the specified name, or null if not found
     */
    private fun getClassByName(className: String): Class<*>? {
        var foundClass: Class<*>? = null
        try {
            // Expects a fully qualified class name; a failed lookup is logged and gives null.
            foundClass = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            AylaLog.e(TAG, "No class found for configuration object. Expected $className")
        }
        return foundClass
    }
}
