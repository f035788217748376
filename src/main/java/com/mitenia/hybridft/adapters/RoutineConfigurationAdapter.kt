/*
 * Supplies ViewPager2 with one fragment per tab by asking the router for the screen registered
 * under each tab's dependencyTag; the page count equals the number of tabs.
 */
package com.mitenia.hybridft.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.FTBaseRouter

class RoutineConfigurationAdapter(
     var fragment: Fragment,
     var screens: List<AppConstant.TabBarItem>,
     var router: FTBaseRouter
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        val screen = screens[position]
        return router.getScreen(screen.dependencyTag)!!
    }

    override fun getItemCount(): Int {
        return screens.size
    }
}
