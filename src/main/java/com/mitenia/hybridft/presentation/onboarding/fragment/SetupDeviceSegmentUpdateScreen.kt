/*
 * Onboarding screen that asks how many ICs or segments a light strip has, checks the number
 * against a maximum from the presenter, and stores it. In onViewCreated it gets the presenter from
 * the application module, reads the strip parameters, sets labels by strip category and attaches a
 * text watcher. Each edit re-runs the range check, which enables the save button only for values
 * from 1 to the maximum. Saving multiplies the entry by iCsPerSegment, passes the result to the
 * presenter, removes the keyboard listener and opens the success screen. A layout listener gives
 * focus back to the root view when the keyboard hides, and onPause hides the keyboard.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.databinding.DeviceSegmentUpdateLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.utils.LightStripCategory
import com.mitenia.hybridft.utils.LightStripDeviceParameters
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DeviceConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import unnamed.OnboardingPresenter

class SetupDeviceSegmentUpdateScreen : BaseFragment() {
    lateinit var screenContext: Context
    private lateinit var onBoardPresenter: OnboardingPresenter
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var rootView: View
    private lateinit var lightStripDeviceParameters: LightStripDeviceParameters

    private var _binding: DeviceSegmentUpdateLayoutBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DeviceSegmentUpdateLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for toasts, error-message formatting and looking up the InputMethodManager.
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        registerForBackPressEvent(view)

        onBoardPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule).onBoardingPresenter
        // If the presenter has no parameters, lightStripDeviceParameters stays uninitialized;
        // setUpView and the text watcher test isInitialized for this case.
        onBoardPresenter.onboardingLightStripParameters?.let {
            lightStripDeviceParameters = it
        }
        handleActionMenu(true, true, true)
        handleBottomMenu(false)
        setTitle(resources.getString(R.string.device_ics))
        setUpView()
        registerTextWatcher()

        binding.saveButton.setOnClickListener {
            val textinter = binding.deviceicsET
            // Empty input shows a toast instead of saving; non-empty input reaches here only after
            // the range check has enabled the button.
            if (textinter.text?.isNotEmpty()!!) {

                // The layout listener is removed before leaving the screen so it stops moving
                // focus to rootView once this screen is gone.
                this.keyboardListener?.let { listener ->
                    rootView.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                }
                // The entry is scaled to an IC count, e.g. 5 entered with iCsPerSegment 3 sends 15
                // to the presenter.
                val noOfICS = textinter.text.toString().toInt()
                updateIcCount(noOfICS * lightStripDeviceParameters.iCsPerSegment)
                onBoardPresenter.openSetupSuccessScreen()
            } else {
                Toast.makeText(
                    screenContext,
                    resources.getString(R.string.enter_no_ics),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Moves focus back to the root view once the soft keyboard is hidden
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height

            // Keyboard height is the screen height minus the bottom of the visible frame. With a
            // 2000 px screen, a bottom of 1200 gives 800, which is over the 300 px threshold
            // (15%), so the keyboard counts as shown. A bottom of 1950 gives 50, so it counts as
            // hidden.
            val keypadHeight = screenHeight - rect.bottom
            if (keypadHeight > screenHeight * 0.15) {
                Log.d("Keyboard", "Keyboard is shown")
            } else {
                Log.d("Keyboard", "Keyboard is hidden")
                // Moving focus to the root takes it off the edit field once the keyboard closes.
                rootView.requestFocus()
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    private fun setUpView() {
        var titleStringId = R.string.device_ics
        // Save starts disabled and is enabled only by checkIfSegmentCountinRange accepting a
        // value.
        binding.saveButton.isEnabled = false
        // D16 strips are counted in segments and use the segment title and labels. Any other
        // category, or missing parameters, uses the IC and lights wording.
        if (this::lightStripDeviceParameters.isInitialized &&
            lightStripDeviceParameters.lightStripCategory == LightStripCategory.D16
        ) {
            // Setting title Segment
            binding.segmentEditSuggestion.text =
                resources.getString(R.string.enter_no_of_segments_connected)
            binding.icsInputLayout.hint = resources.getString(R.string.no_of_segments)
            titleStringId = R.string.device_segments
        } else {
            //IC Setting title
            binding.segmentEditSuggestion.text =
                resources.getString(R.string.enter_no_of_lights_connected)
            binding.icsInputLayout.hint = resources.getString(R.string.no_of_ics)
        }
        setTitle(resources.getString(titleStringId))

        val titleTextStyleFont = DeviceConstants.Font()

        // Text colours for the button states, handed to setButtonStyle together with stateList.
        // The disabled entry has the alpha from FontConstants applied.
        val color = intArrayOf(
            titleTextStyleFont.action.color,
            titleTextStyleFont.actionHighlighted.color,
            getColorWithAlpha(
                FontConstants.Fonts.actionDisabled().color,
                FontConstants.Fonts.actionDisabled().alpha
            ),
            titleTextStyleFont.action.color

        )

        val stateList: IntArray = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
        )

        setButtonStyle(
            binding.saveButton,
            color,
            stateList,
            titleTextStyleFont.action.fontName,
            titleTextStyleFont.action.fontSize
        )

        setTextInputLayout(binding.icsInputLayout)
        setTextViewStyle(
            binding.icEditTimeTv,
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
    }

    private fun updateIcCount(icCount: Int) {
        onBoardPresenter.updateLightStripNoOfIcs(icCount)
    }

    private fun registerTextWatcher() {
        binding.deviceicsET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Without strip parameters there is no maximum to check against, so no validation
                // runs and save stays disabled.
                if (this@SetupDeviceSegmentUpdateScreen::lightStripDeviceParameters.isInitialized) {
                    val maxSegments = s.toString()
                    checkIfSegmentCountinRange(maxSegments)
                }
            }

        })
    }

    private fun checkIfSegmentCountinRange(icCountStr: String) {
        val maxSegments = lightStripDeviceParameters.maxSegments
        val segmentCountErrorMsg = if (lightStripDeviceParameters.lightStripCategory == LightStripCategory.D16) {
            R.string.segment_count_error_msg
        } else {
            R.string.lights_count_error_msg
        }
        // The upper bound comes from the presenter, based on maxSegments. The accepted range is
        // inclusive, so with a maximum of 50, values 1 and 50 pass while 0 and 51 are rejected.
        val maxRGBLightsCount = onBoardPresenter.maxNoOfRGBIcsProperty(maxSegments)
        if (icCountStr.isNotEmpty()) {
            val icCount = Integer.parseInt(icCountStr)
            if (icCount in 1..maxRGBLightsCount) {
                binding.icsInputLayout.setBoxStrokeErrorColor(null)
                // Both the error stroke colour and the error text are cleared so a previous
                // out-of-range message disappears.
                binding.icsInputLayout.error = ""
                binding.saveButton.isEnabled = true
            } else {
                binding.icsInputLayout.setBoxStrokeErrorColor(
                    ColorStateList.valueOf(
                        FontConstants.Fonts.actionHighlighted().color
                    )
                )
                // The message is formatted with the bounds 1 and maxRGBLightsCount as its two
                // arguments.
                val errorMessage = screenContext.resources?.getString(segmentCountErrorMsg, 1, maxRGBLightsCount)
                binding.icsInputLayout.error = errorMessage
                binding.saveButton.isEnabled = false
            }
        } else {
            // An emptied field is treated as out of range: the error is shown and save is disabled
            // again.
            binding.icsInputLayout.setBoxStrokeErrorColor(
                ColorStateList.valueOf(
                    FontConstants.Fonts.actionHighlighted().color
                )
            )
            val errorMessage = screenContext.resources?.getString(segmentCountErrorMsg, 1, maxRGBLightsCount)
            binding.icsInputLayout.error = errorMessage
            binding.saveButton.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus is put on the fragment's root view when the screen resumes.
        requireView().requestFocus()
    }

    override fun onPause() {
        super.onPause()
        // Hides any open soft keyboard before the screen leaves the foreground.
        dismissKeyboard()
    }

    private fun dismissKeyboard() {
        val inputMethodManager: InputMethodManager =
            screenContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing is hidden when the activity has no focused view; otherwise that view's window
        // token identifies the keyboard's window.
        requireActivity().currentFocus?.let {
            inputMethodManager.hideSoftInputFromWindow(
                it.windowToken,
                0
            )
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
