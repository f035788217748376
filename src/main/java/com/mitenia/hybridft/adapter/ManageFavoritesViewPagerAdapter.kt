/*
 * Supplies ViewPager2 with one fragment per tab item, created by reflection from the class name in
 * the item's dependencyTag. The class must exist and have a public no-argument constructor, and
 * the item's tabBarTitle is added to the fragment's arguments under "filter". getScreen logs and
 * returns null on failure, and createFragment's !! then throws, so every tab item needs a fragment
 * class that can be loaded.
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

class ManageFavoritesViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val manageTabBarItem: List<AppConstant.TabBarItem>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * One page per tab item, so the page count follows the list's length.
     */
    override fun getItemCount(): Int = manageTabBarItem.size

    override fun createFragment(position: Int): Fragment {
        return getScreen(this.manageTabBarItem[position])!!
    }

    private fun getScreen(tabItemEntry: AppConstant.TabBarItem): Fragment? {
        val fragmentName = tabItemEntry.dependencyTag
        var fragUpdate: Fragment? = null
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
            // getConstructor finds only a public no-argument constructor; a class that is not a
            // Fragment fails the cast with ClassCastException, which is not caught here.
            val constructor = fragClass.getConstructor()
            fragUpdate = constructor.newInstance() as Fragment
        } catch (e: NoSuchMethodException) {
            AylaLog.e(TAG, "No default constructor found for $fragmentName")
        } catch (e: IllegalAccessException) {
            AylaLog.e(TAG, "Illegal access to constructor for $fragmentName")
        } catch (e: InstantiationException) {
            AylaLog.e(TAG, "InstantiationException trying to create $fragmentName")
        } catch (e: InvocationTargetException) {
            AylaLog.e(TAG, "InvocationTargetException trying to create $fragmentName")
        }
        if (fragUpdate == null) {
            AylaLog.w(TAG, "Creating default SepiaScreen for $fragmentName")
        }

        // Add screen name to the arguments
        if (fragUpdate != null) {
            // Any arguments the fragment already has are kept; only the filter key is added or
            // overwritten.
            var bundle = fragUpdate.arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString("filter", tabItemEntry.tabBarTitle)
            fragUpdate.arguments = bundle
        }
        return fragUpdate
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
            // Needs a fully qualified name and resolves it with this class's loader.
            foundClass = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            AylaLog.e(TAG, "No class found for configuration object. Expected $className")
        }
        return foundClass
    }
}
