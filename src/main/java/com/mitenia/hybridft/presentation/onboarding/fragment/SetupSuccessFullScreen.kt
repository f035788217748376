/*
 * Shows the last onboarding screen after a device has been set up, filling its title, image and
 * message from the setup configuration of each device the presenter returns, and logging a
 * screen-view event. The presenter is fetched from the application's onboarding module in
 * onViewCreated, so any code that uses onboardPresenter must run after that call. The finish
 * button logs a click, posts whether the registered device is online or offline, and then returns
 * to the root of the back stack. The current screen id is set when the view is created and cleared
 * in onDestroy, and onBackPressed always returns true.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.databinding.SetupSuccessFullScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds

import unnamed.OnboardingPresenter

class SetupSuccessFullScreen : BaseFragment() {
    /**
     * Stays null until onCreateView inflates the layout; safeBinding throws a NullPointerException
     * if it is read before then.
     */
    private  var binding: SetupSuccessFullScreenBinding? = null
    private val safeBinding get() = binding!!

    /**
     * Assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onboardPresenter: OnboardingPresenter
    lateinit var onboardingModule: OnboardingModule
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetupSuccessFullScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, true, true)
        // Paired with onDestroy, which resets the id to an empty string.
        AppContainer.setCurrentScreenId(ScreenIds.ONBOARDING_SUCCESS_SCREEN.id)
        return safeBinding.root
    }

    override fun onDestroy() {
        AppContainer.setCurrentScreenId("")
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)

        // The casts assume the application is a HybridFTApplication and its onboardModule is an
        // OnboardingModule; any other type throws ClassCastException.
        onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter
        // A missing setup, device or subtype is sent as an empty string rather than null.
        val deviceName = Utils.setup?.setupDevice?.dsn ?: ""
        val deviceSubType = onboardPresenter.onboardingDeviceSubType ?: ""
        EventUtils.screenViewRequestEvent(
            ScreenIds.ONBOARDING_SUCCESS_SCREEN.id,
            deviceName,
            deviceSubType,
            onboardPresenter.deviceOnboardType
        )
        // Every entry overwrites the same views, so with two devices the second one's title, image
        // and message remain; with none, the layout's own values stay. The !! on setup_successfull
        // throws if that section is absent.
        onboardPresenter.getDeviceInfo().forEach { device ->
            setTitle(title = Utils.getStringResource(device.setup.setup_successfull!!.title, context!!))
            // Light strips below firmware 2.x show the configured image, everything else the default one
            if (onboardPresenter.registeredDevice != null && onboardPresenter.registeredDevice!!.swVersion.let {
                    // A null registeredDevice short-circuits to the default image, so the
                    // configured image needs both a registered device and an older light strip
                    // version.
                    Utils.isLightStripVersionBelow2X(
                        it
                    )
                }){
                // The image name from the configuration is resolved to a drawable id at runtime.
                safeBinding.successImage.setImageResource(
                    Utils.resIdByName(
                        device.setup.setup_successfull.descriptive_image,
                        context!!
                    )
                )
            }else{
                safeBinding.successImage.setImageResource(R.drawable.registration_success_color)
            }
            safeBinding.successMessage.text =
                Utils.getStringResource(device.setup.setup_successfull!!.instruction_message, context!!)
        }

        safeBinding.successButton.setOnClickListener {
            // These values are read again at click time, so they reflect the presenter's state
            // when the button is pressed, not when the view was built.
            val deviceNameId = Utils.setup?.setupDevice?.dsn ?: ""
            val deviceSubTypeId = onboardPresenter.onboardingDeviceSubType ?: ""
            EventUtils.buttonClickRequestEvent(
                deviceNameId,
                deviceSubTypeId,
                onboardPresenter.deviceOnboardType,
                buttonId = OnboardingScreensButtonIds.ONBOARDING_SUCCESS_FINISH_BUTTON.id
            )
            // A null registeredDevice falls into the OFFLINE branch, where dsn and swVersion
            // become the literal text "null" through toString on a null value.
            if (onboardPresenter.registeredDevice!= null && onboardPresenter.registeredDevice!!.isOnline){
                EventUtils.postOnBoardingDeviceStatus(
                    onboardPresenter.registeredDevice?.dsn.toString(),
                    onboardPresenter.registeredDevice?.swVersion.toString(),
                    onboardPresenter.onboardingDeviceSubType?: "",
                    onboardPresenter.deviceOnboardType,
                    AppConstant.ONLINE,
                    EventMetrics.postOnboardDeviceStatus
                )
            }else{
                EventUtils.postOnBoardingDeviceStatus(
                    onboardPresenter.registeredDevice?.dsn.toString(),
                    onboardPresenter.registeredDevice?.swVersion.toString(),
                    onboardPresenter.onboardingDeviceSubType?: "",
                    onboardPresenter.deviceOnboardType,
                    AppConstant.OFFLINE,
                    EventMetrics.postOnboardDeviceStatus
                )
            }

            // The status events are posted before this call, while the presenter still holds the
            // device.
            onboardPresenter.popBackStackRoot()
        }
        // The OTA title and message are only ever made visible here; when no update is needed they
        // keep the visibility set in the layout.
        if (onboardPresenter.isOTAUpdateRequired()) {
            safeBinding.otaTitle.visibility = View.VISIBLE
            safeBinding.otaMessage.visibility = View.VISIBLE
        }
        setupView()
    }

    private fun setupView() {



        val headingFont= OnboardingConstants.Font().heading
        OnboardingConstants.Font()
        val subHeadingFont=  FontConstants.Fonts.subHeading()
        val bodyFont= FontConstants.Fonts.body()


        // The success message takes the subheading font, the same style the OTA title receives
        // below.
        setTextViewStyle(
            safeBinding.successMessage,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )

        setTextViewStyle(
            safeBinding.otaTitle,
            subHeadingFont.fontName,
            subHeadingFont.fontSize,
            subHeadingFont.color
        )

        setTextViewStyle(
            safeBinding.otaMessage,
            bodyFont.fontName,
            bodyFont.fontSize,
            bodyFont.color
        )

        // Both arrays hold four entries in matching order: index 0 pairs the action text colour
        // with the enabled background, indices 1 and 2 pair the highlighted colour with the tint,
        // and index 3 pairs the action colour with the tint.
        val buttonPrimaryTextColor = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.action().color
        )
        val buttonPrimaryStates = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )

        // The action font's alpha is passed as saturation, so the button's fade comes from the
        // font settings, not the button colours.
        setButtonStyle(
            safeBinding.successButton,
            buttonPrimaryTextColor,
            buttonPrimaryStates,
            fontName= FontConstants.Fonts.action().fontName,
            fontSize = FontConstants.Fonts.action().fontSize,
            saturation = FontConstants.Fonts.action().alpha
            )
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
