/*
 * Lists the Wi-Fi access points that a device scanned during guided setup, and hands the one the
 * user picks, with the setup token, to the presenter's password screen. In onViewCreated it gets
 * the presenter from the application's onboarding module, sends screen-view and provisioning-start
 * events, and registers LiveData observers. It then either redraws the scan list cached in the
 * companion object or asks the presenter to fetch access points through the shared Utils.setup.
 * The presenter's LiveData then drives the spinner, the error dialog and the list. The cached list
 * outlives view recreation and is cleared only in onDestroy, and observers must be registered only
 * after onboardPresenter is assigned.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.databinding.GuidedSetupWifiSelectionBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.adapters.DeviceWiFiScanResultAdapter
import com.mitenia.hybridft.presentation.onboarding.interfaces.OnSelectCallback
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import unnamed.OnboardingPresenter

class GuidedSetupWifiSelectionScreen : BaseFragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var onboardingModule: OnboardingModule
    private lateinit var onboardPresenter: OnboardingPresenter

    /**
     * Set in onCreateView; _binding unwraps it with !!, so any view access before inflation throws
     * NullPointerException.
     */
    private var binding: GuidedSetupWifiSelectionBinding? = null
    private val _binding: GuidedSetupWifiSelectionBinding get() = binding!!
    /**
     * Snapshot of Utils.setup taken at each fetch; the fetch is skipped when it is null.
     */
    private var _setup: AylaBLEWiFiSetup? = null
    /**
     * This class never reassigns it, so the password screen always receives its initial value.
     */
    private var setupToken: String = ""
    /**
     * The spinner is shown first so it stays visible until isLoading turns false or a scan list
     * arrives.
     */
    private fun registerObserver() {
        _binding.progress.visibility = View.VISIBLE
        // This handler is process-wide and replaces any earlier one, so RxJava errors that cannot
        // be delivered are logged instead of being rethrown.
        RxJavaPlugins.setErrorHandler { e: Throwable ->
            Log.d("GuidedSetupWifiSelectionScreen","RxJavaPluginsERROR ${e.message}")
        }
        // Bound to viewLifecycleOwner, so observers are dropped with the view and added again on
        // each onViewCreated.
        onboardPresenter.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                _binding.progress.visibility = View.VISIBLE

            } else {
                // When loading ends, the router-help layout appears whether or not a list was
                // received.
                _binding.wifiIssueLayout.visibility = View.VISIBLE
                _binding.progress.visibility = View.GONE
            }
        })

        onboardPresenter.requestError.observe(viewLifecycleOwner, Observer {
            Utils.showDialogWithListener(
                requireContext().getString(R.string.gatt_null_user_msg),
                requireContext().getString(R.string.exit_setup),
                requireContext(),
                { dialog, which ->
                    if (Utils.setup?.setupDevice != null) {
                        // Both callbacks are empty, so popBackStackRoot runs right away without
                        // waiting for exitSetup to finish.
                        Utils.setup?.exitSetup({

                        }, {

                        })
                        onboardPresenter.popBackStackRoot()
                    } else {
                        onboardPresenter.popBackStackRoot()
                    }
                })
        })

        onboardPresenter.responseToken.observe(viewLifecycleOwner, Observer {
            Log.d("TOKENSETUP", it.toString())
        })
        onboardPresenter.responseWifiList.observe(viewLifecycleOwner, Observer {
            _binding.wifiIssueLayout.visibility = View.VISIBLE
            _binding.progress.visibility = View.GONE
            Log.d("APLISTTT", ApList.toString())
            // The list is cached before rendering so that a recreated view can draw it without
            // starting a new scan.
            ApList = it
            fetchWifiNetworksToConnect(it)
        })
        onboardPresenter.isInternetAvailable.observe(viewLifecycleOwner, Observer {
            if (!it) {
                Toast.makeText(
                    requireContext(),
                    R.string.internet_unavailable_msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Builds a fresh adapter for the given scan results; list!! throws if it is null.
     */
    private fun fetchWifiNetworksToConnect(list: AylaWifiScanResults?) {
        _binding.recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        Log.d("adapter!!", list?.results.toString())
        // Each deviceInfo entry overwrites topText, so the last entry's instruction message is the
        // one shown.
        for (item in onboardPresenter.deviceInfo) {
            Utils.getStringResource(item.name, requireContext())
            _binding.topText.text =
                (Utils.getStringResource(
                    item.setup.setup_wifi_selection!!.instruction_message,
                    requireContext()
                ))
        }
        _binding.topText.setTextViewStyle(
            Fonts.heading().fontName,
            Fonts.heading().fontSize,
            Fonts.heading().color
        )
        // The divider is prepared but never attached to the list
        val decoration = DividerItemDecoration(_binding.recycler.context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.horizontal)!!)
        val adapter = DeviceWiFiScanResultAdapter(
            this@GuidedSetupWifiSelectionScreen,
            onboardPresenter,
            list!!,
            object : OnSelectCallback<AylaWifiScanResults.Result> {
                // Sends an event with the signal strength and the DSN (empty if no device is set
                // up), then moves to the password screen.
                override fun onSelected(selected: AylaWifiScanResults.Result) {
                    EventUtils.wifiSelectionRequestEvent(
                        selected.signal.toString(),
                        Utils.setup?.setupDevice?.dsn ?: "",
                        onboardPresenter.onboardingDeviceSubType ?: "",
                        onboardPresenter.deviceOnboardType
                    )
                    onboardPresenter.openWifiSavePasswordScreen(selected, setupToken)
                }
            })
        _binding.recycler.adapter = adapter

    }

    /**
     * Starts a new scan instead of reusing cached results; the presenter answers through isLoading
     * and responseWifiList.
     */
    private fun fetchWifiNetworksToConnect() {
        _binding.swipeLayout.visibility = View.VISIBLE
        _binding.swipeLayout.setRefreshing(false)
        // Stays 0 when deviceInfo is empty; otherwise it takes the last entry's timeout, for
        // example entries with 10 and 20 give 20.
        var mFetchWifiAccessPointsTimeout = 0
        for (item in onboardPresenter.deviceInfo) {
            mFetchWifiAccessPointsTimeout =
                item.setup.setupParams!!.fetchWifiAccessPointsTimeout
        }
        _setup = Utils.setup
        // With no setup object no request is sent, so the spinner from registerObserver stays on
        // screen.
        if (_setup != null) {
            onboardPresenter.fetchAccessPoints(_setup!!, mFetchWifiAccessPointsTimeout)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before handleActionMenu or onViewCreated touch the views.
        binding = GuidedSetupWifiSelectionBinding.inflate(inflater, container, false)
        handleActionMenu(true, false, true)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        return _binding.root
    }

    /**
     * Any exception while hiding the keyboard is only printed, so a missing window token does not
     * abort view setup.
     */
    fun hideSoftKeyBoard(context: Context, view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)
        hideSoftKeyBoard(requireContext(), view)
        // The cast throws ClassCastException if the application's module is of another type.
        onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter
        // Replaces the toolbar's navigation action with the shared exit dialog for as long as this
        // screen is shown.
        MainActivity.__sharedInstance!!.binding.toolbar.setNavigationOnClickListener(
            View.OnClickListener {
                Utils.showExitDialog(MainActivity.__sharedInstance!!)
                mProgressBarHelper?.hide()
            }
        )
        // As with topText, the last deviceInfo entry decides the title.
        for (item in onboardPresenter.deviceInfo) {
            setTitle(Utils.getStringResource(item.setup.setup_wifi_selection!!.title, requireContext()))
        }
        AppContainer.currentScreenId = ScreenIds.PROVISIONING_WIFI_SELECTION_SCREEN.id
        EventUtils.screenViewRequestEvent(ScreenIds.PROVISIONING_WIFI_SELECTION_SCREEN.id,Utils.setup?.setupDevice?.dsn ?: "",onboardPresenter.onboardingDeviceSubType
            ?: "",onboardPresenter.deviceOnboardType)
        EventUtils.postConnectDeviceDsnEvent(Utils.setup?.setupDevice?.dsn ?:"",onboardPresenter.onboardingDeviceSubType
            ?: "",onboardPresenter.deviceOnboardType, EventMetrics.deviceProvisioningStarted)
        Log.d("APLISTTT", "${ApList}")
        registerObserver()
        // A null cache means no scan has finished since the last onDestroy, so a fetch starts;
        // otherwise the cached results are drawn right away.
        if (ApList == null) {
            fetchWifiNetworksToConnect()
        } else {
            _binding.wifiIssueLayout.visibility = View.VISIBLE
            _binding.progress.visibility = View.GONE
            fetchWifiNetworksToConnect(ApList)
        }
        // Pulling to refresh hides the swipe layout; the fetch then shows it again and turns its
        // indicator off before the presenter replies.
        _binding.swipeLayout.setOnRefreshListener {
            _binding.swipeLayout.setRefreshing(true)
            _binding.swipeLayout.visibility = View.GONE
            fetchWifiNetworksToConnect()
        }


        // Logs the tap, then opens the router-help screen.
        _binding.tapWifiIssue.setOnClickListener {
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PROVISIONING_WIFI_SELECTION_TAP_HERE_BUTTON.id)
            onboardPresenter.openRouterHelpScreen()
        }

        setupView()

    }

    /**
     * Applies the themed fonts and the primary tint; it runs after registerObserver, so it
     * restyles topText even if a cached list has already set its text.
     */
    private fun setupView(){
        val colorAdapter = OnboardingConstants.Colors()
        val headingFont = Fonts.heading()
        _binding.topText.setTextViewStyle(
            headingFont.fontName,
            headingFont.fontSize,
            headingFont.color
        )
        _binding.tapWifiIssue.setTextViewStyle(
            Fonts.actionHighlighted().fontName,
            Fonts.actionHighlighted().fontSize,
            Fonts.actionHighlighted().color
        )
        _binding.cannotfind.setTextViewStyle(
            Fonts.subHeading().fontName,
            Fonts.subHeading().fontSize,
            Fonts.subHeading().color
        )
        // The indeterminate spinner uses the themed primary colour instead of the default accent.
        _binding.connectionProgress.setIndeterminateTintList(
            ColorStateList.valueOf(colorAdapter.primary.rgbColor)
        )
        _binding.pleaseWait.setTextViewStyle(
            Fonts.subHeading().fontName,
            Fonts.subHeading().fontSize,
            Fonts.subHeading().color
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first keeps repeated menu creation from adding duplicate close items.
        menu.clear() // Clear existing menu items
        menu.add("close")
        menu.getItem(0).setIcon(R.drawable.ic_menu_close)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Applies SRC_ATOP with the secondary colour, so the icon takes that colour while keeping
        // its shape.
        for (i in 0 until menu.size()) {
            val item: MenuItem = menu.getItem(menu.getItem(i).itemId)
            val drawable = item.icon
            drawable?.setColorFilter(
                Colors.secondary().rgbColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem):Boolean {
        // Matches on the literal title given in onCreateOptionsMenu; title!! throws if an item has
        // no title.
        if (item.title!! == "close") {
            Utils.showExitDialog(MainActivity.__sharedInstance!!)
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Shared by every instance of this fragment, so a list scanned for one view is reused by
         * the next.
         */
        var ApList: AylaWifiScanResults? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the cache here makes the next instance start with a new scan.
        ApList = null
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
