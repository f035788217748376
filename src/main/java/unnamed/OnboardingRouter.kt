/*
 * Pushes onboarding and device-setup screens by looking up a screen identifier on the
 * application's onboard module and handing it to the inherited pushScreen. Each method repeats one
 * path: cast AppContainer.application to HybridFTApplication, read appModule.onboardModule, pick
 * one property, and substitute an empty string when the lookup gives null. The router holds no
 * state, so the methods can be called in any order.
 */
package unnamed

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class OnboardingRouter : FTBaseRouter() {

    fun navigateToSetupScreen() {
        // The cast throws ClassCastException if the application is not a HybridFTApplication; a
        // null onboardModule still reaches pushScreen, with an empty identifier.
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.setupWizardScreen ?: "")
    }
    fun navigateToIntroductionScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupViewScreen ?: "")
    }

    fun navigateToSetupWifiSelectionScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupWifiSelectionScreen
            ?: "")
    }

    fun navigateToSaveWifiPassword() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupWifiEnterPasswordScreen
            ?: "")
    }

    fun navigateToSetupProgressScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupProgressScreen ?: "")
    }
    /* End of setup device screens  */

    fun navigateToRouterHelpScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftDeviceSetupHelpScreen ?: "")
    }

    /* Set user configurable values for the device  */
    fun navigateToPersonalizeScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupPersonalizeScreen
            ?: "")
    }

    fun navigateToSetupSuccessScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupSuccessfullScreen
            ?: "")
    }

    fun navigateToSetupSegmentEditScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.onboardModule?.ftSetupDeviceSegmentUpdateScreen
            ?: "")
    }
}
