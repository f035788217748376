package com.mitenia.hybridft.presentation.usage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapter.UsageHistoryViewPagerAdapter
import com.mitenia.hybridft.databinding.RoomsListScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy

/**
 * This responsible to create Tabs selection and load tabs accordingly
 */
class FTUsageHistoryTabScreen : BaseFragment() {

    private var _binding: RoomsListScreenBinding? = null
    /**
     * This is valid only after onCreateView has set _binding. Reading it while _binding is null
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    lateinit var menu: Menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _binding = RoomsListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This method will be called when the view is created
     * Here we will perform the initial setup of the view and access UI components
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        handleBottomMenu(false)

        // Without this call, this fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true)
        val title = resources.getString(R.string.usage)
        setTitle(title)

        binding.tabsView.visibility = View.VISIBLE
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // Initialize Tab and its respective view
        val viewPager2 = binding.viewPager2
        val tabLayout = binding.tabLayout
        // The mediator below looks up the same ftUsageTabItems list by page position, so every
        // page position needs an entry there.
        viewPager2.adapter = UsageHistoryViewPagerAdapter(
            childFragmentManager, lifecycle, AppConstant.ftUsageTabItems)

        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2,
            TabConfigurationStrategy
            { tab, position ->
                val barItem = ((AppConstant.ftUsageTabItems[position]) as AppConstant.TabBarItem)
                tab.text = barItem.tabBarTitle

            }
        )
        // To link the tabbed view with the view pager
        // 1) TabLayout, 2)ViewPager 3)Attach
        tabLayoutMediator.attach()
        configureUI()
    }

    /**
     * This will be responsible for configuring the appearance of the UI
     */
    private fun configureUI() {
        // The indicator and the selected tab text use the primary colour. Unselected tab text uses
        // the heading font colour.
        binding.tabLayout.setSelectedTabIndicatorColor(Colors.primary().rgbColor)
        binding.tabLayout.setTabTextColors(Fonts.heading().color, Colors.primary().rgbColor)
    }


}
