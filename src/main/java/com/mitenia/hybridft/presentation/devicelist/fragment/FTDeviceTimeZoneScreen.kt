/*
 * Shows a dropdown of every Java time zone ID for the device selected in the presenter and sends
 * the chosen ID back to that device. onAttach stores the context that is used for the title.
 * onViewCreated gets the presenter from the application's module, styles the screen, then wires
 * the adapter, observers and listeners in that order. The presenter's deviceTimeZone LiveData
 * fills the field with the device's current zone. The update button passes the field's text to
 * setDeviceTimeZone.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.FtTimezoneLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.onboarding.adapters.TimezoneAdapter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DeviceConstants
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.TimeZone

private const val TAG = "FTDeviceTimeZoneScreen"

/**
 * Time zone fragment for a device
 */
class FTDeviceTimeZoneScreen : BaseFragment(), OnItemListener {

    /**
     * Set in onCreateView. The binding getter throws IllegalStateException if it is read while
     * this is still null.
     */
    private var _binding: FtTimezoneLayoutBinding? = null

    private val binding: FtTimezoneLayoutBinding
        get() = checkNotNull(_binding)
    /**
     * Assigned in onViewCreated, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ftDevicePresenter: DevicePresenter
    lateinit var screenContext: Context
    var timezoneAdapter: TimezoneAdapter? = null

    /**
     * inflates the layout of the screen
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FtTimezoneLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * on attach of activity context initialized
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept here because onViewCreated resolves the screen title string through this context.
        screenContext = context
    }

    /**
     * on view created initialization of presenters and functions and bindings
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appModule = (requireActivity().application as HybridFTApplication).appModule
        // The !! throws NullPointerException if the application module has no device module.
        ftDevicePresenter = appModule.deviceModule!!.devicePresenter

        // Handle action bar if exists for your screen
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setTitle(screenContext.getString(R.string.timezone))

        setUpView()
        setUpBindings()
    }

    /**
     * set up of data binding and presenters functions
     */
    private fun setUpBindings() {
        val timezoneList = TimeZone.getAvailableIDs().toList()
        Log.d(TAG, "setUpBindings: timezoneList size : ${timezoneList.size}")
        // These locals are captured by the listeners below. itemNo stays -1 until the user picks
        // an entry from the dropdown, so any earlier restore of the highlight uses -1.
        var selectedItem = ""
        var itemNo = -1

        timezoneAdapter =
            TimezoneAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, timezoneList)

        // Called after the adapter is created, so the time zone observer can mark the selection in
        // it. The observer is registered before the fetch is requested.
        observers()

        // fetching device time zone property
        ftDevicePresenter.fetchDeviceTimeZone(ftDevicePresenter.selectedDeviceDSN)

        binding.timeZone.setAdapter(timezoneAdapter)

        binding.timeZone.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                itemNo = position
                // AutoCompleteTextView replaces the field text with the clicked suggestion before
                // it calls this listener, so the text here is the chosen ID.
                selectedItem = binding.timeZone.text.toString()
                timezoneAdapter?.setSelectedText(selectedItem)
            }

        binding.timeZone.setOnClickListener {
            // The highlight is restored only when the field holds an exact ID: for example
            // "Europe/Paris" matches, but a partial "Europe/Pa" leaves the list position alone.
            if (timezoneList.contains(binding.timeZone.text.toString())) {
                binding.timeZone.setListSelection(itemNo)
            }
        }

        // The end icon opens the full list whatever has been typed, then re-highlights the last
        // picked position.
        binding.timezoneDropdown.setEndIconOnClickListener {
            binding.timeZone.showDropDown()
            if (timezoneList.contains(binding.timeZone.text.toString())) {
                binding.timeZone.setListSelection(itemNo)
            }
        }

        // Sends the raw field text. It is not checked against timezoneList here, so typed text
        // reaches the presenter unchanged.
        binding.updateTimezoneButton.setOnClickListener {
            ftDevicePresenter.setDeviceTimeZone(
                binding.timeZone.text.toString(),
                ftDevicePresenter.selectedDeviceDSN
            )
        }
    }

    /**
     * ui customization functions
     */
    private fun setUpView() {
        // The two arrays pair text colors and tints by position. The text colors use the action
        // color for the first and last entries and the highlighted color for the middle two.
        val colors = intArrayOf(
            DeviceConstants.Font().action.color,
            DeviceConstants.Font().actionHighlighted.color,
            DeviceConstants.Font().actionHighlighted.color,
            DeviceConstants.Font().action.color
        )

        val tints = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            binding.updateTimezoneButton,
            colors,
            tints,
            DeviceConstants.Font().action.fontName,
            DeviceConstants.Font().action.fontSize
        )
        setTextInputLayout(binding.timezoneDropdown)
    }

    /**
     * Observes the device time zone and the state signal of the presenter
     */
    private fun observers() {
        // Each emission updates both the adapter's highlighted text and the field. The observer is
        // tied to viewLifecycleOwner, so it stops when the view is destroyed.
        ftDevicePresenter.deviceTimeZone.observe(viewLifecycleOwner) {
            timezoneAdapter?.setSelectedText(it)
            binding.timeZone.setText(it)
        }

        ftDevicePresenter.stateSignal.subscribe(object : Observer<SdkInteractor.SignalingEvent> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: SdkInteractor.SignalingEvent) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    override fun onClick(position: Int) {
    }

    override fun onClick(position: Int, view: View) {
    }
}
