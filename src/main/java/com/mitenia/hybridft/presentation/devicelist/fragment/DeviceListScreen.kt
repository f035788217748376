/*
 * Shows the user's devices in a list and turns taps on rows and row buttons into presenter calls:
 * detail screens, dialogs, OTA status changes and light strip power toggles. When the view is
 * created, it takes its presenters from the application's app module, subscribes to the device
 * manager's state stream, and requests all devices and the custom effect images. Once the state
 * becomes ready, it observes the device list LiveData and the effect image metadata. Both paths
 * end in createDeviceList, which copies effect images onto light strips and then creates or
 * updates the adapter. Subscriptions are held here and released in onDestroyView.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.action.DeviceListActionListener
import com.mitenia.hybridft.adapter.DeviceListAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.OTAModule
import com.mitenia.hybridft.databinding.DeviceListScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.ota.presenter.OTAPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class DeviceListScreen : BaseFragment(), DeviceListActionListener {
    private var _binding: DeviceListScreenBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if it is read before onCreateView assigns
     * _binding.
     */
    private val viewBinding get() = _binding!!
    /**
     * Captured in onAttach and used only for the syncing toast, so the toast is skipped when no
     * context has been attached.
     */
    private var screenContext: Context? = null
    /**
     * Holds the state stream subscription. clear() in onDestroyView disposes it but leaves the
     * container usable for the next view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so observeEffectImageMetaData can dispose the previous
     * subscription before it subscribes again, because the ready state can be emitted more than
     * once.
     */
    private var effectImageDisposable: Disposable? = null
    /**
     * Assigned either from the presenter's cached list in observers or by the LiveData observer.
     * The click handlers index into it with adapter positions, and reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var deviceList: List<DeviceWithState>
    private val TAG = DeviceListScreen::class.simpleName

    //Light strip
    private lateinit var ftLightStripPresenter: LightStripsPresenter
    /**
     * Both light strip presenter fields are read from the same
     * lightStripModule.lightStripPresenter property.
     */
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var otaPresenter: OTAPresenter
    var handler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DeviceListScreenBinding.inflate(inflater, container, false)
        // Runs on the main looper so the delayed event is posted on the UI thread.
        handler = Handler(Looper.getMainLooper())
        // The screen view event fires after 1000 ms. If onPause comes first,
        // removeCallbacksAndMessages(null) cancels it, and it is not posted again on resume
        // because only onCreateView posts it.
        handler?.postDelayed({
            EventUtils.screenViewRequestEvent(ScreenIds.DEVICE_LIST_SCREEN.id)
        }, 1000)
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Subscriptions are released before super tears down the view, so callbacks stop touching
        // viewBinding.
        disposables.clear()
        effectImageDisposable?.dispose()
        effectImageDisposable = null
        super.onDestroyView()
    }

    // Set up the presenters and the actionBar title.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, false)
        handleBottomMenu(true)
        setHasOptionsMenu(true)
        // These casts to concrete module classes throw ClassCastException if the app module holds
        // other implementations.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        (appModule.deviceModule as DeviceModule).let {
            setTitle(it.getTitle())
            ftDevicePresenter = it.devicePresenter
        }
        (appModule.lightStripModule as FTLightStripModule).let {
            lightStripDeviceDetailPresenter = it.lightStripPresenter
        }
        (appModule.lightStripModule as FTLightStripModule).let {
            ftLightStripPresenter = it.lightStripPresenter
        }
        (appModule.otaModule as OTAModule).let {
            otaPresenter = it.otaPresenter
        }
        // The state subscription is set up before the device and effect image fetches are
        // requested.
        observers()
        ftDevicePresenter.allDevices()
        ftLightStripPresenter.queryCustomEffectImages()
        setupView()
    }

    private fun setupView() {
        FontConstants.Fonts.subHeading().let {
            setTextViewStyle(viewBinding.empty, it.fontName, it.fontSize, it.color)
        }
    }

    private fun observers() {
        (requireActivity() as MainActivity).stopLoading()
        // Seeds the screen from whatever list the presenter already holds, so cached devices show
        // without waiting for the ready state. A null or empty value leaves deviceList unassigned.
        val deviceList = ftDevicePresenter.deviceListWithState.value
        if (deviceList != null && deviceList.size > 0) {
            this.deviceList = deviceList
            createDeviceList()
        }
        val stateDisposable = ftDevicePresenter.deviceManagerStateChange.subscribe { state: SdkInteractor.SDKDeviceManagerState ->
            when (state) {
                SdkInteractor.SDKDeviceManagerState.ready -> {
                    observeDeviceList()
                    observeEffectImageMetaData()
                }

                SdkInteractor.SDKDeviceManagerState.fetchingDeviceProperties,
                SdkInteractor.SDKDeviceManagerState.fetchingDeviceList -> {
                    if (isResumed) {
                        screenContext?.let {
                            Toast.makeText(it, it.getString(R.string.syncing), Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }

                else -> {
                    viewBinding.listProgress.visibility = View.VISIBLE
                }
            }
        }
        disposables.add(stateDisposable)
    }

    private fun observeDeviceList() {
        view?.let {
            // The observer is bound to viewLifecycleOwner, so LiveData removes it when the view is
            // destroyed. It also delivers the current value on registration, so an existing list
            // renders at once.
            ftDevicePresenter.deviceListWithState.observe(
                viewLifecycleOwner
            ) { list ->
                Log.d("HomeFragment ", "Device List ${list.size}")
                deviceList = list
                // Stops the pull-to-refresh spinner that the swipe listener in createDeviceList
                // started.
                viewBinding.swipeLayout.isRefreshing = false
                createDeviceList()
            }

        }
    }

    private fun observeEffectImageMetaData() {
        effectImageDisposable?.dispose()
        // Emissions are moved to the main thread because createDeviceList changes views.
        effectImageDisposable = lightStripDeviceDetailPresenter.effectImageMetaData.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(Consumer { array: List<DeviceEffectImageMetaData> ->
            if (array.isNotEmpty() && ::deviceList.isInitialized) {
                effectImageList = array
                createDeviceList()
            }
        }, Consumer { throwable: Throwable -> })
    }

    /**
     * The last non-empty metadata received. It is applied again on every createDeviceList, so
     * lists that arrive later still get their images.
     */
    private var
            effectImageList = emptyList<DeviceEffectImageMetaData>()

    private fun createDeviceList() {
        viewBinding.listProgress.visibility = View.GONE
        // An empty list shows the empty label and hides the recycler. The pull-to-refresh listener
        // is attached only in the non-empty branch.
        if (deviceList.isEmpty()) {
            viewBinding.empty.visibility = View.VISIBLE
            viewBinding.recyclerView.visibility = View.GONE
        } else {
            // Attach the custom effect images to the light strips with the same id
            for (item in effectImageList) {
                // Matching is by id. For example, metadata with id X is copied onto every device
                // whose id is X, and the cast assumes each such device is a LightStripWithState.
                deviceList.filter {
                    item.id == it.id
                }.forEach {
                    (it as LightStripWithState).effectImageMetaData =
                        item.effectImageMetaData
                }
            }
            viewBinding.empty.visibility = View.INVISIBLE
            // The listener is reattached on every rebuild. forceFetchDevices results come back
            // through the LiveData observer, which clears isRefreshing.
            viewBinding.swipeLayout.setOnRefreshListener {
                AylaLog.d(TAG,"forceFetchDevices device list screen Pulled to refresh")
                ftDevicePresenter.forceFetchDevices()
            }

            if (viewBinding.recyclerView.visibility == View.GONE) {
                viewBinding.recyclerView.visibility = View.VISIBLE
            }

            // The adapter is built once per RecyclerView. Later lists are passed through setList
            // instead of replacing the adapter.
            if (viewBinding.recyclerView.adapter == null) {
                viewBinding.recyclerView.layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                viewBinding.recyclerView.adapter =
                    DeviceListAdapter(
                        requireContext(),
                        deviceList,
                        this,
                        ftDevicePresenter
                    )
                AylaLog.d(viewBinding.recyclerView.getTAG(),"create recyclerView adapter : ${deviceList.size}" )

            } else {
                AylaLog.d(TAG,"Update recyclerView adapter : ${deviceList.size}" )
                (viewBinding.recyclerView.adapter as DeviceListAdapter).setList(deviceList)
            }
        }
    }

    /**
     * A success dialog with only an OK button. Confirming just records the button click event.
     */
    override fun otaCompleted(position: Int) {
        EventUtils.screenViewRequestEvent(ScreenIds.OTA_SUCCESS_POPUP_SCREEN.id)
        ftDevicePresenter.pushDialog(getString(R.string.update_successful),
            getString(R.string.update_successful_msg),
            FTDialog.Companion.DialogConst.retry_ota,
            {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.OTA_SUCCESS_OK_BUTTON.id)
            },
            showCancelButton = false, okButtonText = getString(R.string.ok))
    }

    override fun onClick(position: Int) {
        Log.d("List Clicked", "Position $position")
        val device = deviceList[position]
        // Any of these eight OTA statuses blocks opening the device and shows a toast instead.
        if (device.otaStatus == OTAStatus.OTA_UPDATE_REQUIRED ||
            device.otaStatus == OTAStatus.OTA_TOBE_RETRIED_WITH_COMMAND_FOUND ||
            device.otaStatus == OTAStatus.OTA_TOBE_RETRIED_WITH_INPROGRESS ||
            device.otaStatus == OTAStatus.OTA_UPDATE_INITIATED ||
            device.otaStatus == OTAStatus.OTA_COMMAND_FOUND ||
            device.otaStatus == OTAStatus.OTA_UPDATE_INPROGRESS ||
            device.otaStatus == OTAStatus.OTA_RETRY ||
            device.otaStatus == OTAStatus.OTA_TROUBLESHOOT
        ) {
            Toast.makeText(
                requireContext(),
                getString(R.string.ota_update_required),
                Toast.LENGTH_LONG
            ).show()
        } else {
            // The selected DSN is stored before any navigation so the presenter knows which device
            // to show. Devices that are not light strips are only selected and open no screen.
            ftDevicePresenter.setSelectedDeviceDSN(device.id)
            if (device.deviceType == DeviceType.lightstrip) {
                (device as LightStripWithState).let {
                    // A light strip in chroma mode first asks for confirmation. Continue calls
                    // updateChromaMode, which switches the mode and then opens the details screen.
                    if (it.lightstripState.mode == LightstripMode.chroma) {
                        ftDevicePresenter.pushDialog(
                            getString(R.string.exit_razor_chroma),
                            getString(R.string.terminate_chroma_session),
                            FTDialog.Companion.DialogConst.exit_chroma,
                            { updateChromaMode(it) },
                            okButtonText = getString(R.string.label_continue)
                        )
                    } else {
                        ftDevicePresenter.pushLightStripDetailsScreen()
                    }
                }
            }
        }



    }

    /**
     * Requests static_ mode and then pushes the details screen right away, without waiting for the
     * state change to finish.
     */
    private fun updateChromaMode(lightstripState: LightStripWithState) {
        ftLightStripPresenter.setLightstripState(
            lightstripState,
            LightstripMode.static_,
            LightstripEditableProperties.mode
        )
        ftDevicePresenter.pushLightStripDetailsScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared first so it holds exactly one item, which the following lines
        // address as index 0.
        menu.clear()
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus);
        menu.getItem(0).iconTintList =
            ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is matched by its title text rather than by an id. The !! throws if the item
        // has no title.
        val id = item.title!!
        when (id) {
            resources.getString(R.string.button_add) -> {
                ftDevicePresenter.openOnboarding()
            }
        }
        // Always delegates to super, even after handling the add item.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(position: Int, view: View) {
        // Dispatches on which child view inside the row was tapped.
        if (view.id == R.id.power_switch) {
            // getOrNull ignores positions that no longer exist in the current list.
            deviceList.getOrNull(position)?.let {

                if (it.deviceType == DeviceType.lightstrip) {
                    val lightstrip = it as? LightStripWithState
                    // A missing state counts as off, so the toggle sends on. For example, isOn
                    // true sends power false.
                    val power = lightstrip?.toLightstrip()?.lightstripState?.isOn
                        ?: false
                    ftLightStripPresenter.setLightstripState(
                        lightstrip!!,
                        !power,
                        LightstripEditableProperties.power
                    )
                }
            }
        } else if (view.id == R.id.retry_troubleshoot_btn) {
            val device = deviceList[position]
            // Retry maps the status back: WITH_INPROGRESS becomes OTA_UPDATE_INPROGRESS,
            // WITH_COMMAND_FOUND becomes OTA_COMMAND_FOUND, and any other retry status becomes
            // OTA_UPDATE_REQUIRED.
            if (device.isOTATobeRetried) {
                EventUtils.screenViewRequestEvent(ScreenIds.OTA_FAILED_RETRY_POPUP_SCREEN.id)
                ftDevicePresenter.pushDialog(getString(R.string.update_failed),
                    getString(R.string.ota_retry_msg),
                    FTDialog.Companion.DialogConst.retry_ota,
                    {
                        EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.OTA_FAILED_RETRY_BUTTON.id)
                        if (device.otaStatus == OTAStatus.OTA_TOBE_RETRIED_WITH_INPROGRESS) {
                            ftDevicePresenter.changeDeviceOtaStatus(
                                device,
                                OTAStatus.OTA_UPDATE_INPROGRESS
                            )
                        } else if (device.otaStatus == OTAStatus.OTA_TOBE_RETRIED_WITH_COMMAND_FOUND) {
                            ftDevicePresenter.changeDeviceOtaStatus(
                                device,
                                OTAStatus.OTA_COMMAND_FOUND
                            )
                        } else {
                            ftDevicePresenter.changeDeviceOtaStatus(
                                device,
                                OTAStatus.OTA_UPDATE_REQUIRED
                            )
                        }

                    }, showCancelButton = false, okButtonText = getString(R.string.retry))
            } else if (device.otaStatus == OTAStatus.OTA_TROUBLESHOOT) {
                // A troubleshoot dialog that can be cancelled. Confirming opens the troubleshoot
                // screen for this device id.
                EventUtils.screenViewRequestEvent(ScreenIds.OTA_FAILED_TROUBLESHOOT_POPUP_SCREEN.id)
                ftDevicePresenter.pushDialog(getString(R.string.update_failed),
                    getString(R.string.ota_troubleshoot_msg),
                    FTDialog.Companion.DialogConst.retry_ota_troubleshoot,
                    {
                        EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.OTA_FAILED_TROUBLESHOOT_BUTTON.id)
                        ftDevicePresenter.pushOtaTroubleshootScreen(device.id)
                    }, showCancelButton = true, okButtonText = getString(R.string.troubleshoot))
            }
        } else if (view.id == R.id.update_ic) {
            val device = deviceList[position]
            // A pending consent opens the consent screen. A succeeded consent update shows a
            // confirmation dialog, and other statuses do nothing.
            if (device.otaStatus == OTAStatus.UC_OTA_CONSENT) {
                ftDevicePresenter.pushOtaUserConsentScreen(device.id)
            } else if (device.otaStatus == OTAStatus.UC_OTA_SUCCEED) {
                ftDevicePresenter.pushDialog(getString(R.string.uc_update_successful),
                    getString(R.string.uc_update_successful_msg),
                    FTDialog.Companion.DialogConst.ota_update_inprogress,
                    {
                        // On OK, the device is reset to not needing an update and its stored
                        // consent data is removed.
                        ftDevicePresenter.changeDeviceOtaStatus(
                            device,
                            OTAStatus.OTA_UPDATE_NOT_REQUIRED
                        )
                        ftDevicePresenter.removeUserConsentDataFromLocal(device)
                    }, showCancelButton = false, okButtonText = getString(R.string.ok)
                )
            }
        } else if (view.id == R.id.update_progress_view) {
            // Informational only. The OK action does nothing, so the OTA state is left unchanged.
            ftDevicePresenter.pushDialog(getString(R.string.ota_uptate_inprogress),
                getString(R.string.ota_inprogress_msg),
                FTDialog.Companion.DialogConst.ota_update_inprogress,
                {
                    //Do nothing
                }, showCancelButton = false, okButtonText = getString(R.string.ok))
        } else if (view.id == R.id.uc_update_btn) {
            val device = deviceList[position]
            ftDevicePresenter.pushOtaUserConsentScreen(device.id)

        }
    }

    /**
     * Only calls super, leaving the menu built in onCreateOptionsMenu unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so the syncing toast can be shown from the state subscription.
        screenContext = context
    }
}
