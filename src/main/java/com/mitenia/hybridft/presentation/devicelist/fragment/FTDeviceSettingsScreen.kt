/*
 * Shows the settings screen for the device the DevicePresenter has selected, and lets the user
 * remove that device. onCreateView inflates the binding, and onViewCreated then takes both
 * presenters from the application's module container and asks for the device info. After that it
 * registers the LiveData observers, fills the settings list and styles the remove button, so
 * requireBinding and the presenters must be ready before those steps run. The deviceWithState
 * observer sets a flag that decides whether removal goes through the share presenter or the device
 * presenter. The removal result either navigates back or shows a toast.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.action.OnSettingClickListener
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.DeviceSettingsScreenBinding
import com.mitenia.hybridft.databinding.SettingItemBinding
import com.mitenia.hybridft.model.SettingMenu
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.viewtype.SettingViewType
import com.mitenia.hybridft.whitelabel.ColorsConstants.Button
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

/**
 * Implements OnSettingClickListener so the GenericAdapter can report row taps back to this
 * fragment.
 */
class FTDeviceSettingsScreen : BaseFragment(), OnSettingClickListener<SettingMenu> {

    private var binding: DeviceSettingsScreenBinding? = null
    /**
     * Throws a NullPointerException if it is read while binding is null, which is the case before
     * onCreateView assigns it.
     */
    private val requireBinding get() = binding!!
    private lateinit var devicePresenter: DevicePresenter
    private lateinit var deviceSharePresenter: DeviceSharePresenter
    /**
     * The adapter is supplied through the lazyN delegate, with this fragment passed as its
     * listener for setting clicks.
     */
    private val adapterSettings by lazyN { GenericAdapter<ViewType<*>>(listener = this) }
    /**
     * Saved in onAttach so that getResult can read resources and build a toast; if it is null, the
     * message falls back to an empty string.
     */
    private var screenContext: Context? = null
    /**
     * Stays false until deviceWithState emits a lightstrip whose state is marked as a received
     * share. A device that is not a lightstrip never changes it.
     */
    private var isReceivedShareDevice = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceSettingsScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return requireBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These casts assume the application is a HybridFTApplication and that both modules have
        // the concrete types named here; any other type throws a ClassCastException.
        val appModule = (AppContainer.application as HybridFTApplication).appModule
        deviceSharePresenter =
            (appModule.deviceShareModule as DeviceShareModule).shareDevicePresenter
        devicePresenter = (appModule.deviceModule as DeviceModule).getDevicePresenter()
        // Requests info for the selected DSN; the result reaches this screen through the
        // deviceWithState observer registered next.
        devicePresenter.getDeviceInfo(devicePresenter.selectedDeviceDSN)
        observers()
        setupAdapter()
        val title = getString(R.string.device_settings)
        setTitle(title)
        setUpView()
        requireBinding.removeDeviceButton.setOnClickListener {
            removeDevice()
        }
    }

    private fun setUpView() {
        // Remove Device Button
        val removeDeviceFontColors = intArrayOf(
            Fonts.ftAction().color,
            Fonts.ftActionHighlighted().color,
            Fonts.ftActionHighlighted().color,
            Fonts.ftAction().color
        )
        // Each tint is paired by position with the font color at the same index above: the first
        // slot uses the enabled button color, and the other three use the button tint.
        val tintList = intArrayOf(
            Button().enabled().rgbColor,
            Button().tint(),
            Button().tint(),
            Button().tint()
        )

        setButtonStyle(
            requireBinding.removeDeviceButton,
            removeDeviceFontColors,
            tintList,
            Fonts.ftAction().fontName,
            Fonts.ftAction().fontSize
        )
    }

    private fun removeDevice() {
        val removeDevice = resources.getString(R.string.remove_device)
        val removeDeviceMessage = resources.getString(R.string.remove_device_alert_message)
        // The trailing lambda passed to pushDialog holds the removal work for the dialog tagged
        // removeDevice.
        devicePresenter.pushDialog(
            title = removeDevice,
            message = removeDeviceMessage,
            tag = FTDialog.Companion.DialogConst.removeDevice
        ) {
            // If deviceWithState has not emitted yet, the flag is still false, so the owned-device
            // removal path is taken.
            if (isReceivedShareDevice) {
                deviceSharePresenter.removeSharedDevice(devicePresenter.selectedDeviceDSN) {
                    getResult(it)
                }
            } else {
                devicePresenter.removeDevice(devicePresenter.selectedDeviceDSN) {
                    getResult(it)
                }
            }
        }
    }

    /**
     * Called with the removal outcome. On success it asks the presenter to pop back twice; on
     * failure it shows a long toast with the failure text.
     */
    fun getResult(isSuccess: Boolean) {
        if (isSuccess) {
            devicePresenter.popUpBack()
            devicePresenter.popUpBack()
        } else {
            val text: String =
                screenContext?.resources?.getString(R.string.remove_device_failed) ?: ""
            Toast.makeText(screenContext, text, Toast.LENGTH_LONG).show()
        }
    }

    private fun setupAdapter() {
        requireBinding.settingItemsRecycler.layoutManager =
            LinearLayoutManager(requireContext())
        requireBinding.settingItemsRecycler.setHasFixedSize(true)
        // The cast is needed for removeIf; the rows are removed from the same list object that the
        // presenter returned.
        val list = devicePresenter.getDeviceSettingsMenuList() as MutableList<SettingViewType>
        val iCsCount = devicePresenter.getICsCount()
        val deviceType = devicePresenter.getDeviceLightType()
        // Drops the row titled DEVICE_NO_OF_ICS when the IC count is -1 or the type is one of the
        // listed ones. For example, light_bar with a count of 3 loses the row, while a type not
        // listed here with a count of 3 keeps it.
        if (iCsCount == -1 ||
            deviceType == LightstripType.light_duo ||
            deviceType == LightstripType.light_bar ||
            deviceType == LightstripType.light_strip ||
            deviceType == LightstripType.light_accent_non_extendable ||
            deviceType == LightstripType.hdmi_sync_light ||
            deviceType == LightstripType.sconce_light ||
            deviceType == LightstripType.none
        ) {
            list.removeIf {
                it.data().title == AppConstant.DEVICE_NO_OF_ICS
            }
        }
        // The list is given to the adapter before the adapter is attached to the RecyclerView.
        adapterSettings.setList(list)
        binding?.settingItemsRecycler?.adapter = adapterSettings
        // Styles each SettingItemBinding row with the body font, the device-list background and
        // the primary-colored arrow. Bindings of any other type are left as they are.
        adapterSettings.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                if (itemBinding is SettingItemBinding) {
                    itemBinding.itemName.setTextViewStyle(
                        fontName = Fonts.body().fontName,
                        fontSize = Fonts.body().fontSize,
                        textColor = Fonts.body().color
                    )
                    setViewBackground(itemBinding.root, Colors.deviceListBgColor().rgbColor)
                    itemBinding.rightArrowProfile.setColorFilter(Colors.primary().rgbColor)
                }
            }
        })
    }

    private fun observers() {
        // Shows or hides the loading indicator; this assumes the host activity is MainActivity.
        devicePresenter.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        devicePresenter.deviceWithState.observe(viewLifecycleOwner) {
            // Only lightstrip devices are cast and read here, so other device types leave
            // isReceivedShareDevice unchanged.
            if (it.deviceType == DeviceType.lightstrip) {
                it as LightStripWithState
                val light = it.toLightstrip()
                light.let {
                    isReceivedShareDevice = it.lightstripState.isReceivedShareDevice
                }
            }
        }
    }

    /**
     * A null screenName is turned into an empty string before it is passed to pushScreen.
     */
    override fun onSettingClicked(position: Int, item: SettingMenu) {
        var screenName = item.screenName
        if (screenName == null) {
            screenName = ""
        }
        devicePresenter.pushScreen(screenName)
    }

    /**
     * Does nothing; the only navigation in this screen happens in onSettingClicked.
     */
    override fun onItemClicked(position: Int) {
    }
}
