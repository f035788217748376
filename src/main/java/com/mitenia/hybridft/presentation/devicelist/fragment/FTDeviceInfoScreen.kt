/*
 * Shows a read-only details screen for the device the presenter has selected, and fills in the
 * fields only when that device is a lightstrip. onViewCreated takes the DevicePresenter from the
 * application's device module and registers LiveData observers. It then asks the presenter for the
 * device's info and time zone, both keyed by selectedDeviceDSN. The observers send the loading
 * flag to MainActivity's loading indicator, the time-zone string to timezoneValue and the device
 * to setUpBinding. setUpView styles the label views with the disabled subheading font and the
 * value views with the subheading font.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.databinding.FtDeviceInfoBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState

class FTDeviceInfoScreen : BaseFragment() {
    /**
     * Null until onCreateView inflates the layout; reading it through binding before then throws a
     * NullPointerException.
     */
    private var _binding: FtDeviceInfoBinding? = null
    /**
     * Assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ftDevicePresenter: DevicePresenter

    // Non-null view of the binding once the view has been inflated.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FtDeviceInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireActivity().application as HybridFTApplication
        val module = application.appModule.deviceModule as DeviceModule
        // selectedDeviceDSN is read from this presenter, so a device must already be selected on
        // it before this screen opens.
        ftDevicePresenter = module.devicePresenter
        // Observers are registered before the fetch calls below, so the values those calls produce
        // reach the views.
        observers()
        ftDevicePresenter.getDeviceInfo(ftDevicePresenter.selectedDeviceDSN)
        ftDevicePresenter.fetchDeviceTimeZone(ftDevicePresenter.selectedDeviceDSN)
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setTitle(resources.getString(R.string.device_info))
        setUpView()
    }

    /**
     * A null device gives a null deviceType, which falls into the empty else branch like any other
     * non-lightstrip type, so the fields keep their current text.
     */
    private fun setUpBinding(device: DeviceWithState?) {
        when (device?.deviceType) {
            DeviceType.lightstrip -> {
                // The cast relies on deviceType lightstrip always coming with a
                // LightStripWithState instance; any other class here throws ClassCastException.
                val lightstrip = device as LightStripWithState
                binding.apply {
                    // toLightstrip() is called again for each field, so every value is read from a
                    // fresh conversion of the same state object.
                    productNameValue.text = lightstrip.toLightstrip().name
                    oemModelValue.text = lightstrip.toLightstrip().model
                    dsnValue.text = lightstrip.toLightstrip().id
                    macaddressValue.text = lightstrip.toLightstrip().macAddress
                    externalIpValue.text = lightstrip.toLightstrip().ipAddress
                    softwareVersionValue.text = lightstrip.toLightstrip().swVersion
                }

            }
            else -> {}
        }
    }

    /**
     * Only label views get the alpha argument, which dims them; the value views below are styled
     * without alpha.
     */
    private fun setUpView() {
        val style = FontConstants.Fonts.subheadingDisabled()
        binding.apply {
            setTextViewStyle(
                productNameText,
                style.fontName,
                style.fontSize,
                style.color,
                style.alpha
            )
            setTextViewStyle(modelText, style.fontName, style.fontSize, style.color, style.alpha)
            setTextViewStyle(dsnText, style.fontName, style.fontSize, style.color, style.alpha)
            setTextViewStyle(
                macaddressText,
                style.fontName,
                style.fontSize,
                style.color,
                style.alpha
            )
            setTextViewStyle(
                externalIpText,
                style.fontName,
                style.fontSize,
                style.color,
                style.alpha
            )
            setTextViewStyle(
                softwareVersionText,
                style.fontName,
                style.fontSize,
                style.color,
                style.alpha
            )
            setTextViewStyle(
                timezoneFieldText,
                style.fontName,
                style.fontSize,
                style.color,
                style.alpha
            )
        }
        // Each value view here pairs with a label styled above; a new field needs an entry in both
        // blocks.
        val valueStyle = FontConstants.Fonts.subHeading()
        binding.apply {
            setTextViewStyle(productNameValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(oemModelValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(dsnValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(macaddressValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(externalIpValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(softwareVersionValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
            setTextViewStyle(timezoneValue, valueStyle.fontName, valueStyle.fontSize, valueStyle.color)
        }
    }

    private fun observers() {
        // The casts assume the host activity is MainActivity; any other host throws
        // ClassCastException when the loading flag changes.
        ftDevicePresenter.isLoading.observe(
            viewLifecycleOwner,
            Observer { loading ->
                if (loading) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            }
        )

        ftDevicePresenter.deviceTimeZone.observe(
            viewLifecycleOwner,
            Observer {
                // The presenter's string is shown exactly as delivered, with no formatting here.
                binding.timezoneValue.text = it
            }
        )

        // Only lightstrip devices reach setUpBinding; other types are ignored here, and
        // setUpBinding checks the type a second time.
        ftDevicePresenter.deviceWithState.observe(
            viewLifecycleOwner,
            Observer { device ->
                when (device.deviceType) {
                    DeviceType.lightstrip -> {
                        val lightstrip = device as LightStripWithState
                        setUpBinding(device)
                    }
                    else -> {}
                }
            }
        )
    }


}
