/*
 * Shows a tabbed screen for managing favorites, with one page per entry in
 * AppConstant.ftManageAccountTabItems. onCreateView inflates the layout binding. onViewCreated
 * then sets up the action and bottom menus and the title, and takes the favourites presenter from
 * the application's module. It also wires the ViewPager2 adapter and tab labels to that same list
 * and applies the theme colours. onDestroyView clears the presenter's draft device, routine and
 * group favorites, which relies on onViewCreated having assigned the presenter first.
 */
package com.mitenia.hybridft.presentation.favorites.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapter.ManageFavoritesViewPagerAdapter
import com.mitenia.hybridft.container.FavoriteModule
import com.mitenia.hybridft.databinding.RoomsListScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.favorites.presenter.FTFavouritesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ManageFavoritesScreen : BaseFragment() {
    private var _binding: RoomsListScreenBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var favoritePresenter: FTFavouritesPresenter
    lateinit var menu: Menu
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RoomsListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        setTitle(resources.getString(R.string.manage_favorites_title))
        // The presenter comes from the application-level module, so its draft state outlives this
        // fragment. The cast throws if favoritesModule is not a FavoriteModule.
        favoritePresenter =
            ((requireActivity().application as HybridFTApplication).appModule.favoritesModule as FavoriteModule).favouritesPresenter
        binding.tabsView.visibility = View.VISIBLE
        binding.tabLayout.tabMode  = TabLayout.MODE_SCROLLABLE
        binding.viewPager2.adapter = ManageFavoritesViewPagerAdapter(childFragmentManager, lifecycle, AppConstant.ftManageAccountTabItems)
        // Tab labels are indexed into the same list the adapter received, so tab position n
        // matches page n.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = getCustomSpannable(AppConstant.ftManageAccountTabItems[position].tabBarTitle,
                FontConstants.Fonts.subHeading(), false
            )
        }.attach()
        configureUI()
    }

    private fun configureUI() {
        binding.tabLayout.setSelectedTabIndicatorColor(ColorsConstants.Colors.primary().rgbColor)
        binding.tabLayout.setTabTextColors(FontConstants.Fonts.heading().color,ColorsConstants.Colors.primary().rgbColor)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drafts are held on the longer-lived presenter, so they are cleared here to stop a later
        // visit from starting with leftover selections.
        favoritePresenter.draftFavoriteDevices = null
        favoritePresenter.draftFavoriteRoutine = null
        favoritePresenter.draftFavoriteGroups = null
    }

}
