/*
 * Shows the device types that can be onboarded and hands the chosen one to the onboarding
 * presenter. onCreateView inflates the layout, records the screen id, sends a screen-view event,
 * and sets the menus and title. onViewCreated then fills the list and wires the toolbar back
 * arrow. The presenter is fetched from the application's onboarding module inside loadDevices.
 * Anything that uses onboardPresenter, including the toolbar listener, therefore needs loadDevices
 * to have run first.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.databinding.SetupWizardScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.adapters.SetupWizardScreenAdapter
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import unnamed.OnboardingPresenter

class SetupWizardScreen : BaseFragment() {

    /**
     * Set in loadDevices, not at construction, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onboardPresenter: OnboardingPresenter
    private var _binding: SetupWizardScreenBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private lateinit var setupWizarddevicesAdapter: SetupWizardScreenAdapter
    private lateinit var listView: ListView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SetupWizardScreenBinding.inflate(inflater, container, false)
        AppContainer.currentScreenId = ScreenIds.ADD_DEVICE_SCREEN.id
        EventUtils.screenViewRequestEvent(ScreenIds.ADD_DEVICE_SCREEN.id)
        // Kept because loadDevices, run later from onViewCreated, sets this view's adapter.
        listView = binding.devicesLV

        handleActionMenu(true, true)
        handleBottomMenu(false)

        setHasOptionsMenu(true)
        setTitle(getString(R.string.add_device))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerForBackPressEvent(view)
        loadDevices()

        // Toolbar back navigation returns to the root of the onboarding flow
        MainActivity._sharedInstance!!.binding.toolbar.setNavigationOnClickListener {
            onboardPresenter.popBackStackRoot()
        }
    }


    private fun loadDevices() {
        // The presenter's devices are copied into this local list, and both the adapter and the
        // click handler index it by position.
        val devices = arrayListOf<FTConfigParser.Device>()
        val onboardModule =
            (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardModule.onBoardingPresenter
        for (device in onboardPresenter.devices) {
            devices.add(device)
        }

        setupWizarddevicesAdapter =
            SetupWizardScreenAdapter(this, devices, object : SetupWizardScreenAdapter.ClickItemListener {
                // position indexes the local devices list, so tapping row 2 opens the instruction
                // screen for devices[2].id.
                override fun onClicked(model: Any, position: Int) {
                    Log.d("CHECKEE",
                        "onClicked: "+Utils.getStringResource(devices[position].name, requireContext()))
                    // The event carries the same resolved device name that the log line above
                    // prints.
                    EventUtils.deviceTypeSelectedForOndoardEvent(Utils.getStringResource(
                        devices[position].name,requireContext()))
                    onboardPresenter.openSetupInstructionScreen(
                        devices[position].id
                    )
                }
            })
        listView.adapter = setupWizarddevicesAdapter

    }

    /**
     * Always returns true; what BaseFragment does with that result is decided there.
     */
    override fun onBackPressed(): Boolean {
        return true
    }


}
