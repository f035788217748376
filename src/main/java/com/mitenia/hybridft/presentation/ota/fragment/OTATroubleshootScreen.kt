/*
 * Shows a troubleshooting screen in the OTA flow and logs a screen-view event when its view is
 * built. Once the view exists, it takes the OTA presenter from the application's module graph and
 * asks it for the OTA status. It then wires two buttons: one logs a click and notifies the
 * presenter, and the other logs a click and opens a contact page in a browser. Finally it applies
 * white-label fonts and colours, and onBackPressed returns true for every back press.
 */
package com.mitenia.hybridft.presentation.ota.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OTAModule
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.databinding.OtaTroubleshootScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.ota.presenter.OTAPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds

class OTATroubleshootScreen : BaseFragment() {
    private var binding: OtaTroubleshootScreenBinding? = null

    private val _binding: OtaTroubleshootScreenBinding get() = binding!!

    lateinit var otaModule: OTAModule
    private lateinit var otaPresenter: OTAPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OtaTroubleshootScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, true, false)
        // The fragment contributes no options menu entries of its own.
        setHasOptionsMenu(false)
        val title: String = getString(R.string.troubleshoot)
        setTitle(title)

        // Because this runs in onCreateView, the event is sent again whenever the view is
        // recreated, for example on returning from the back stack.
        EventUtils.screenViewRequestEvent(ScreenIds.OTA_TROUBLESHOOT_SCREEN.id)

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerForBackPressEvent(view)

        val usecaseModule =
            (requireActivity().application as HybridFTApplication).appModule
        otaModule = usecaseModule.otaModule as OTAModule
        // Presenter references are refreshed on every view creation, so they always match the
        // application's current module.
        otaPresenter = otaModule.getOtaPresenter()

        // Asks the presenter for the OTA status each time the view is created, before the buttons
        // are wired.
        otaPresenter.getOTAStatus()

        _binding.btnOkay.setOnClickListener {
            // The click event is sent before the presenter is notified, so it is recorded
            // regardless of what troubleshootOkClicked does.
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.OTA_TROUBLESHOOT_GOT_IT_BUTTON.id)
            otaPresenter.troubleshootOkClicked()
        }

        _binding.contactus.setOnClickListener() {
            // The try covers both event logging and startActivity; for example, if no app can
            // handle the view intent, startActivity throws ActivityNotFoundException and the error
            // is only logged.
            try {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.OTA_TROUBLESHOOT_CONTACT_US_BUTTON.id)
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://vendor.example/smartlighting/contact/")
                )
                // FLAG_ACTIVITY_NEW_TASK starts the browser in a task of its own.
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(browserIntent)
            } catch (e: Exception) {
                AylaLog.e(TAG, "Caught exception in OTATroubleshootScreen: " + e.localizedMessage)
            }
        }

        setupView()
    }

    /**
     * The unplug and onboard titles use headingHighlighted, the main heading uses heading, and the
     * body lines use subHeading. The contact link uses actionHighlighted. The okay button follows
     * the same colour pattern as the consent screen: action colours with actionHighlighted in the
     * two middle slots, plus the enabled colour followed by the tint three times.
     */
    private fun setupView() {
        val subHeading = FontConstants.Fonts.subHeading()
        val heading = FontConstants.Fonts.heading()
        val btnTint =
            ColorsConstants.Button().let {
                intArrayOf(
                    it.enabled().rgbColor, it.tint(),
                    it.tint(), it.tint()
                )
            }
        var action = FontConstants.Fonts.action()
        var actionHighlighted = FontConstants.Fonts.actionHighlighted()
        var headingHighlighted = FontConstants.Fonts.headingHighlighted()

        setTextViewStyle(
            _binding.tvUnplugTitle,
            headingHighlighted.fontName,
            headingHighlighted.fontSize,
            headingHighlighted.color
        )
        setTextViewStyle(
            _binding.tvOnboardTitle,
            headingHighlighted.fontName,
            headingHighlighted.fontSize,
            headingHighlighted.color
        )
        setTextViewStyle(
            _binding.tvTroubleshootHeading,
            heading.fontName,
            heading.fontSize, heading.color
        )
        setTextViewStyle(
            _binding.tvTroubleshootEnd,
            subHeading.fontName,
            subHeading.fontSize,
            subHeading.color
        )
        setTextViewStyle(
            _binding.tvUnplugInfo,
            subHeading.fontName, subHeading.fontSize, subHeading.color
        )
        setTextViewStyle(
            _binding.tvOnboardInfo,
            subHeading.fontName, subHeading.fontSize, subHeading.color
        )
        setTextViewStyle(
            _binding.stillNeedHelp,
            subHeading.fontName, subHeading.fontSize, subHeading.color
        )
        setTextViewStyle(
            _binding.contactus,
            actionHighlighted.fontName, actionHighlighted.fontSize, actionHighlighted.color
        )
        val titleColors = intArrayOf(
            action.color,
            actionHighlighted.color,
            actionHighlighted.color,
            action.color
        )
        setButtonStyle(
            _binding.btnOkay,
            titleColors, btnTint,
            action.fontName, action.fontSize
        )
    }

    /**
     * Returns true unconditionally; how that result is acted on is decided by the base fragment.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
