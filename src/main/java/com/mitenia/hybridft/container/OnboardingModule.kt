/*
 * Sets up the device onboarding flow: a router, a presenter built from that router plus the
 * onboarding and device use cases taken from the application, and nine setup screens stored as
 * class-name strings. setDependencyContainer must be called before registerDependencies, which
 * fills the container. After that, the getters and get-functions resolve entries from that
 * container on each call. Registration keys are DependencyTag constants, while most lookups use
 * tags from AppModule.getTag with either the "device_onboarding_common" or the
 * "device_onboarding_ble" key.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.onboarding.fragment.FTSetupScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupEnterPasswordScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupWifiSelectionScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.RouterHelpScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupDeviceSegmentUpdateScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupPersonalizeScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupProgressScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupSuccessFullScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupWizardScreen
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecaseInterface

import unnamed.OnboardingPresenter
import unnamed.OnboardingRouter

class OnboardingModule : Module() {

    /**
     * Shared by every register and resolve call below. Reading it before setDependencyContainer
     * throws UninitializedPropertyAccessException.
     */
    lateinit var container: AppDependencyContainer
    /**
     * Each tag field is computed once when the module is built, pairing a module key with a
     * constant name. The key varies by tag: presenter and router use the common key, while
     * discovery, pairing help, pairing, permission and setup progress use the ble key.
     */
    private val onboardPresenterTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.presenter.tagname)
    private val onboardRouterTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.router.tagname)

    private val ftSetupScreenTag = AppModule.getTag("device_onboarding_ble",
        OnboardingConstants.DependencyTag.discovery.tagname)
    /**
     * This tag, like the pairing and permission tags, is read only by a get-function below.
     * registerScreens adds no DependencyTag entry for those three screens.
     */
    private val ftDeviceInstructionScreenTag = AppModule.getTag("device_onboarding_ble",
        OnboardingConstants.DependencyTag.pairing_help.tagname)
    private val ftDeviceSetupHelpScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.wifi_help.tagname)
    private val ftDeviceConnectingScreenTag = AppModule.getTag("device_onboarding_ble",
        OnboardingConstants.DependencyTag.pairing.tagname)
    private val ftSetupWifiSelectionScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.provisioning_ssid_listing.tagname)
    private val ftPermissionScreenTag = AppModule.getTag("device_onboarding_ble",
        OnboardingConstants.DependencyTag.permission.tagname)
    private val ftSetupProgressScreenTag = AppModule.getTag("device_onboarding_ble",
        OnboardingConstants.DependencyTag.setup_progress.tagname)
    private val ftSetupPersonalizeScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.personalization.tagname)
    private val ftSetupSuccessfullScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.success.tagname)
    private val ftSetupWifiEnterPasswordScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.provisioning_ssid_password_input.tagname)
    private val ftSetupDeviceSegmentUpdateScreenTag = AppModule.getTag("device_onboarding_common",
        OnboardingConstants.DependencyTag.update_segments.tagname)


    /**
     * Sets the dependency container, only if none is set yet
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        // The first container wins, and any later call leaves the existing one in place.
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    /**
     * Register dependencies
     */
    override fun registerDependencies() {
        // Screens do not depend on the presenter step, since they are plain strings. The order
        // that matters is the router-then-presenter sequence inside registerPresenter.
        registerPresenter()
        registerScreens()
    }

    /**
     * Register presenter
     */
    override fun registerPresenter() {
        // Registered before the presenter, because the presenter's router argument is resolved
        // back from the container right after.
        container.register(
            DependencyTag.onBoardRouter,
            OnboardingRouter()
        )
        // The presenter is created once, here, so both use cases are read at registration time.
        // The application cast throws ClassCastException if the running application is not a
        // HybridFTApplication.
        container.register(
            DependencyTag.ftOnBoardPresenter,
            OnboardingPresenter(
                router = container.resolve(DependencyTag.onBoardRouter) as OnboardingRouter,
                onboardingUseCase = (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.onboardingModule.usecase,
                ftDeviceUsecase = (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.deviceModule.usecase
            )
        )
    }


    /**
     * Register Screen
     */
     private fun registerScreens() {
        // Each screen is registered as its fully qualified class name. For example,
        // SetupWizardScreen becomes
        // "com.mitenia.hybridft.presentation.onboarding.fragment.SetupWizardScreen", and the
        // getters return these strings unchanged.
        container.register(
            DependencyTag.setupWizardScreen,
            SetupWizardScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupScreen,
            FTSetupScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupSuccessfullScreen,
            SetupSuccessFullScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupPersonalizeScreen,
            SetupPersonalizeScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupWifiSelectionScreen,
            GuidedSetupWifiSelectionScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupWifiEnterPasswordScreen,
            GuidedSetupEnterPasswordScreen::class.qualifiedName.toString()
        )
        // RouterHelpScreen is the class stored under the device setup help constant. The
        // ftDeviceSetupHelpScreen getter looks up the wifi_help tag instead.
        container.register(
            DependencyTag.ftDeviceSetupHelpScreen,
            RouterHelpScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupProgressScreen,
            SetupProgressScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftSetupDeviceSegmentUpdateScreen,
            SetupDeviceSegmentUpdateScreen::class.qualifiedName.toString()
        )

    }

    /**
     * Goes straight to the application's use case library on every call, bypassing the container.
     * It follows the same chain that supplies the onboarding use case to the presenter in
     * registerPresenter.
     */
    fun getOnboaringUsecase(): OnBoardingDeviceUsecaseInterface {
        return (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.onboardingModule.usecase
    }

    /**
     * Casts to OnboardingRouter, so a different object under this tag throws ClassCastException.
     */
    fun getOnBoardingRouter(): OnboardingRouter {
        return container.resolve(onboardRouterTag) as OnboardingRouter
    }

    /**
     * Resolved on each read rather than cached in a field.
     */
    val onBoardingPresenter: OnboardingPresenter get() {
        return container.resolve(onboardPresenterTag) as OnboardingPresenter
    }


    /**
     * Looks up the DependencyTag constant it was registered under, not a tag built by getTag.
     */
    val setupWizardScreen: String get() {
        return container.resolve(DependencyTag.setupWizardScreen) as String
    }

    val ftSetupViewScreen: String get() {
        return container.resolve(ftSetupScreenTag) as String
    }

    /**
     * Kept as a function, like getFtDeviceConnectingScreen and getFtPermissionScreen, while the
     * other screens are properties. All three read ble-keyed tags.
     */
    fun getFtDeviceInstructionScreen(): String {
        return container.resolve(ftDeviceInstructionScreenTag) as String
    }

    val ftDeviceSetupHelpScreen: String get() {
        return container.resolve(ftDeviceSetupHelpScreenTag) as String
    }

    fun getFtDeviceConnectingScreen(): String {
        return container.resolve(ftDeviceConnectingScreenTag) as String
    }

    val ftSetupWifiSelectionScreen: String get() {
        return container.resolve(ftSetupWifiSelectionScreenTag) as String
    }

    fun getFtPermissionScreen(): String {
        return container.resolve(ftPermissionScreenTag) as String
    }

    val ftSetupWifiEnterPasswordScreen: String get() {
        return container.resolve(ftSetupWifiEnterPasswordScreenTag) as String
    }

    val ftSetupProgressScreen: String get() {
        return container.resolve(ftSetupProgressScreenTag) as String
    }

    val ftSetupPersonalizeScreen: String get() {
        return container.resolve(ftSetupPersonalizeScreenTag) as String
    }

    val ftSetupSuccessfullScreen: String get() {
        return container.resolve(ftSetupSuccessfullScreenTag) as String
    }

    val ftSetupDeviceSegmentUpdateScreen: String get() {
        return container.resolve(ftSetupDeviceSegmentUpdateScreenTag) as String
    }

    /**
     * The body is empty, so calling it has no effect for this module.
     */
    override fun fetchInitialData() {

    }
}
