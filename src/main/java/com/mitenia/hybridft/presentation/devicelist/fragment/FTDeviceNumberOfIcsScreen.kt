/*
 * Shows and edits how many ICs, or segments for D16 light strips, the selected light strip has.
 * When the view is created it takes the presenter from the application's device module, observes
 * loading and device state, and fills the input with the presenter's IC count divided by ICs per
 * segment. Every edit is checked against the range 1 to maxSegments, which sets the error text and
 * enables or disables save. Save asks for confirmation in a dialog, then multiplies the number
 * back into ICs and sends it. lightstripWithState is set only once the observed device is a light
 * strip, so validation checks that it is initialized first.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.databinding.DeviceNoOfIcsLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.utils.LightStripCategory
import com.mitenia.hybridft.utils.LightStripDeviceParameters
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DeviceConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState

class FTDeviceNumberOfIcsScreen : BaseFragment() {

    private var _binding: DeviceNoOfIcsLayoutBinding? = null
    /**
     * Non-null access to the view binding; it throws if read before onCreateView has inflated the
     * layout.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach, so toasts and string lookups can use it before the view exists.
     */
    lateinit var screenContext : Context
    private lateinit var ftDevicePresenter: DevicePresenter
    private var countDownTimer: CountDownTimer? = null
    lateinit var lightstripWithState: LightStripWithState
    /**
     * Loaded in observers(). When it is null, the code uses 1 IC per segment, a maximum of 1 and
     * the IC wording rather than the segment wording.
     */
    var lightStripDeviceParameters: LightStripDeviceParameters? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DeviceNoOfIcsLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter comes from the application-wide device module, and observers() reads it,
        // so this assignment must come before that call.
        ftDevicePresenter = ((requireActivity().application as HybridFTApplication).appModule.deviceModule as DeviceModule).devicePresenter
        observers()
        // Observers are attached before this request, so their callbacks are already in place when
        // the device info is asked for.
        ftDevicePresenter.getDeviceInfo(ftDevicePresenter.selectedDeviceDSN)
        handleActionMenu(true,true)
        handleBottomMenu(false)

        setTitle(resources.getString(R.string.device_ics))
        setUpView()
        registerTextWatcher()
        binding.saveButton.setOnClickListener {
            // Only empty input is caught here and answered with a toast. Text that is not a number
            // or is out of range already leaves save disabled through checkIfICCountinRange.
            if (binding.deviceicsET.text!!.isNotEmpty()){
                var tittle = R.string.device_ics
                var msgId = R.string.device_ic_change_message

                // D16 strips use segment wording in the dialog; every other category uses IC
                // wording.
                if(lightStripDeviceParameters?.lightStripCategory == LightStripCategory.D16){
                    tittle = R.string.device_segments
                    msgId = R.string.device_segment_change_message
                }

                val message = resources.getString(msgId)
                ftDevicePresenter.pushDialog(
                    resources.getString(tittle),
                    message,
                    FTDialog.Companion.DialogConst.none,
                    {
                        // Runs only on the dialog's Yes action. The typed number is in segments,
                        // or in ICs when there is one IC per segment, and updateIcCount converts
                        // it.
                        updateIcCount(
                            Integer.parseInt(binding.deviceicsET.text.toString())
                        )
                    },
                    true,
                    screenContext.getString(R.string.Yes),
                    screenContext.getString(R.string.No)
                )
            }
            else {
                Toast.makeText(
                    screenContext, resources.getString(R.string.enter_no_ics), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    private fun setUpView() {
        val font = DeviceConstants.Font()
        setButtonStyle(
            binding.saveButton,
            intArrayOf(
                font.action.color, font.actionHighlighted.color,
                getColorWithAlpha(FontConstants.Fonts.actionDisabled().color, FontConstants.Fonts.actionDisabled().alpha),
                font.action.color
            ),
            intArrayOf(
                ColorsConstants.Button().enabled().rgbColor, ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(), ColorsConstants.Button().tint()
            ),
            font.action.fontName,
            font.action.fontSize
        )

        setTextInputLayout(binding.icsInputLayout)

        // label color
        setTextViewStyle(
            binding.icEditTimeTv,
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
    }
    internal fun updateIcCount(newCount: Int) {
        // The input is multiplied by ICs per segment, which defaults to 1 so plain IC counts pass
        // through unchanged. Example: 5 segments at 3 ICs each gives 15 ICs.
        val x = lightStripDeviceParameters?.iCsPerSegment ?: 1
        val icCount = newCount * x

        // A product below the device's min_ic_count is dropped without any message and without
        // recording an edit time.
        if (icCount < lightstripWithState.lightstripState.min_ic_count)
            return

        ftDevicePresenter.updateLightStripNoOfIcs(
            icCount, ftDevicePresenter.selectedDeviceDSN,12)

        // The key is built from the light strip id, so id 7 gives "ic_count_edit_time_+7".
        ftDevicePresenter.putICCountEditTime("ic_count_edit_time_+" + lightstripWithState.id, System.currentTimeMillis())
    }

    /**
     * Runs each time a light strip state arrives. It sets the title and hint for the category,
     * then locks the input when the device is on the not-editable list or offline. Otherwise it
     * re-validates the current text so the save button matches it.
     */
    private fun setUpUI() {
        var tittle = R.string.device_ics
        var hint = R.string.device_ics
        if(lightStripDeviceParameters?.lightStripCategory == LightStripCategory.D16){
            tittle = R.string.device_segments
            hint = R.string.device_segments
        }

        setTitle(resources.getString(tittle))
        binding.icsInputLayout.hint = resources.getString(hint)

        if (this::lightstripWithState.isInitialized) {
            if (AppConstant.ICCountNotEditableList.contains(lightstripWithState.lightstripState.device_id) ||
                !lightstripWithState.lightstripState.isOnline
            ) {
                enableViews(false)
            } else {
                enableViews(true)
                checkIfICCountinRange(binding.deviceicsET.text.toString())
            }
        }
    }
    private fun registerTextWatcher() {
        binding.deviceicsET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Validation is skipped until a light strip state has arrived; setUpUI validates
                // the text once it does.
                if (this@FTDeviceNumberOfIcsScreen::lightstripWithState.isInitialized) {
                    checkIfICCountinRange(s.toString())
                }
            }
        })
    }
    private fun showSegmentCountFromDevice(icCount: String) {
        if (icCount.isNotEmpty()) {
            val ICCountfromDevice = Integer.parseInt(icCount)
            lightStripDeviceParameters?.let{
                val segments = ICCountfromDevice / it.iCsPerSegment
                checkIfICCountinRange(segments.toString())
            }
        }
    }
    /**
     * Accepts only an integer from 1 to maxSegments, or 1 when parameters are missing. Example
     * with maxSegments 10: "0", "11" or "x" show the error and disable save, while "4" clears the
     * error and enables save. Empty text also shows the error.
     */
    private fun checkIfICCountinRange(s: String) {
        var tittle = R.string.ic_count_error_msg

        if(lightStripDeviceParameters?.lightStripCategory == LightStripCategory.D16){
            tittle = R.string.segment_count_error_msg
        }

        val maxICCount = lightStripDeviceParameters?.maxSegments ?: 1

        if (s.isNotEmpty()) {
            val icCount = s.toIntOrNull()
            if (icCount == null || icCount < 1 || icCount > maxICCount) {
                binding.icsInputLayout.boxStrokeErrorColor = ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color)
                // The format string receives the lower bound 1 and the upper bound as arguments.
                val mst:String? = screenContext.resources?.getString(tittle, 1, maxICCount)
                binding.icsInputLayout.error = mst

                binding.saveButton.isEnabled = false
            } else {
                binding.icsInputLayout.setBoxStrokeErrorColor(null)
                binding.icsInputLayout.error = ""
                binding.saveButton.isEnabled = true
            }
        } else {
            binding.icsInputLayout.boxStrokeErrorColor = ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color)
            val mst:String? = screenContext.resources?.getString(tittle, 1, maxICCount)
            binding.icsInputLayout.error = mst
            binding.saveButton.isEnabled = false
        }
    }
    /**
     * Switches the save button and the input layout together, so a locked device cannot be edited
     * or saved.
     */
    private fun enableViews(flag: Boolean) {
        binding.saveButton.isEnabled = flag
        binding.icsInputLayout.isEnabled = flag
    }

    private fun observers() {
        // Casts the host to MainActivity to show or hide its loading indicator, so this screen
        // expects to be hosted there.
        ftDevicePresenter.isLoading.observe(viewLifecycleOwner){
            if(it){
                (requireActivity() as MainActivity).startLoading()
            }else{
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        // Parameters are read before the device observer is attached, so setUpUI and validation
        // see the right category and limits.
        lightStripDeviceParameters = ftDevicePresenter.getOnboardingLightStripParameters(ftDevicePresenter.selectedDeviceDSN)
        // Only light strip devices are stored; any other device type leaves the screen unchanged.
        ftDevicePresenter.deviceWithState.observe(viewLifecycleOwner) {
            if (it.deviceType == DeviceType.lightstrip) {
                lightstripWithState = it as LightStripWithState
                setUpUI()
            }
        }
        val icsPerSegment = lightStripDeviceParameters?.iCsPerSegment ?: 1
        // Uses integer division, so 16 ICs at 3 per segment shows 5. Setting the text fires the
        // text watcher, which skips validation until the light strip state is known.
        val segments = ftDevicePresenter.getICsCount() / icsPerSegment
        binding.deviceicsET.setText(segments.toString());
    }
}
