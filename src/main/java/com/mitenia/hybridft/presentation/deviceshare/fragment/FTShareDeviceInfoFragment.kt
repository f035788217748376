/*
 * Hosts a ViewPager2 with two tabs: SHARED_TO at position 0 and SHARED_FROM at position 1.
 * TabLayoutAdapter supplies the pages, and TabLayoutMediator labels the tabs. The screen title
 * comes from DeviceShareModule. On every page change, isOwnScreen tells the module's shared
 * presenter which tab is showing.
 */
package com.mitenia.hybridft.presentation.deviceshare.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.databinding.TabLayoutContainerBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.deviceshare.adapters.TabLayoutAdapter
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.whitelabel.FontConstants
import com.google.android.material.tabs.TabLayoutMediator

/**
 * It shows two tab which is SHARED TO and SHARED FROM
 */
class FTShareDeviceInfoFragment : BaseFragment() {
    private var binding: TabLayoutContainerBinding? = null
    private val safeBinding: TabLayoutContainerBinding get() = binding!!

    /**
     * Stores the inflated binding for safeBinding before returning its root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TabLayoutContainerBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appModule = (AppContainer.application as HybridFTApplication).getAppModule()
        val deviceShareModule = appModule.deviceShareModule as DeviceShareModule
        val devicePresenter = (appModule.deviceShareModule as DeviceShareModule).shareDevicePresenter
        val andTitle = deviceShareModule.getTitle()
        setTitle(andTitle)

        // The order of this list fixes the tab positions, and onPageSelected depends on SHARED_TO
        // being at position 0.
        val arrayList = arrayListOf(AppConstant.SHARED_TO, AppConstant.SHARED_FROM)

        val tabAdapter = TabLayoutAdapter(this, arrayList)

        safeBinding.viewPager2.run {
            adapter = tabAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    tabAdapter.createFragment(position)
                    // True only on the first tab, SHARED_TO; selecting SHARED_FROM at position 1
                    // sets it false.
                    devicePresenter.isOwnScreen = position == 0
                    Log.d("TAG", "onItemClicked: position TabLayout : $position")
                }
            })
        }
        // Labels each tab with the arrayList entry at the same position, styled with the
        // sub-heading font.
        TabLayoutMediator(safeBinding.tabLayout, safeBinding.viewPager2) { tab, position ->
            tab.text = getCustomSpannable(arrayList[position], FontConstants.Fonts.subHeading())
        }.attach()

        // Lets the root view hold focus in touch mode, then gives it focus once the tabs are set
        // up.
        view.run {
            isFocusableInTouchMode = true
            requestFocus()
        }
    }
}
