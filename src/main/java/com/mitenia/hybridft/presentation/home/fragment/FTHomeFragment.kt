/*
 * Hosts the home screen. It inflates the HomeFastTrackBinding layout, and once the view exists it
 * fetches the cached home presenter from the application's module container. It then wires the
 * bottom navigation so that any selected item logs its title and asks the presenter to show the
 * device list inside frag_layout.
 */
package com.mitenia.hybridft.presentation.home.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.databinding.HomeFastTrackBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.home.presenter.FTHomePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView

class FTHomeFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading binding before then throws on the non-null assertion.
     */
    private var _binding: HomeFastTrackBinding? = null
    private lateinit var ftHomePresenter: FTHomePresenter


    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is not attached here because the fragment manager adds the returned root
        // to it.
        _binding = HomeFastTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws a ClassCastException if the activity's application is not a
        // HybridFTApplication.
        val application = requireActivity().application as HybridFTApplication
        val appContainer = application.appModule
        ftHomePresenter = appContainer.homeModule.getHomePresenter()

        // Fails fast when the device module is not available
        val container = appContainer.deviceModule as DeviceModule
        updateBottomNavigationView(binding.bottomView)
    }

    protected fun updateBottomNavigationView(navigationView: BottomNavigationView) {
        navigationView.setOnItemSelectedListener { item ->
            Log.d("Home Fragment", "${item.title}")
            ftHomePresenter.gotoDeviceListScreen(R.id.frag_layout)
            // Returning true tells BottomNavigationView to show the tapped item as selected.
            true
        }
    }
}
