/*
 * Turns authentication-flow navigation requests into screen identifiers and hands them to the
 * inherited FTBaseRouter calls. Each method casts the global AppContainer.application to
 * HybridFTApplication, reads one screen identifier from the auth, device or schedule module of its
 * appModule, and passes it on. The Google consent route instead builds its identifier from
 * NavigationConstants.packageName and AppContainer.ftGoogleAppScreen. When a module is null, the
 * identifier becomes an empty string rather than failing here.
 */
package com.mitenia.hybridft.presentation.authentication

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.whitelabel.NavigationConstants

class FTAuthenticationRouter: FTBaseRouter() {

    fun gotoHomeScreen()
    {
        // The cast throws ClassCastException if the running application is not a
        // HybridFTApplication, and every method except goToGoogleConsentScreen repeats it.
        val application = AppContainer.application as HybridFTApplication
        val ftHomeScreen: String = application.appModule.authModule?.ftHomeScreen ?: ""
        launchHomeScreen(ftHomeScreen)
    }
    fun gotoSignInScreen()
    {
        val application = AppContainer.application as HybridFTApplication
        val ftSignInScreen: String = application.appModule.authModule?.ftSignInScreen ?: ""
        // Sign-in goes through launchSignInScreenFromStartfragment rather than pushScreen, unlike
        // the other auth screens.
        launchSignInScreenFromStartfragment(ftSignInScreen)
    }
    fun goToVerificationCodeScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftVerificationCodeScreen: String = application.appModule.authModule?.ftVerificationCodeScreen ?: ""
        pushScreen(ftVerificationCodeScreen)
    }

    fun goToForgotPasswordScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftForgotPasswordScreen = application.appModule.authModule?.ftForgotPasswordScreen ?: ""
        pushScreen(ftForgotPasswordScreen)
    }

    fun goToForgotPasswordResendEmailScreen() {
        val application = AppContainer.application as HybridFTApplication
        // The identifier comes from ftCopilotForgotPasswordResend, whose name differs from this
        // method's.
        val ftForgotPasswordResendEmailScreen = application.appModule.authModule?.ftCopilotForgotPasswordResend ?: ""
        pushScreen(ftForgotPasswordResendEmailScreen)
    }

    fun goToSignUpScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftSignUpScreen = application.appModule.authModule?.ftSignUpScreen ?: ""
        pushScreen(ftSignUpScreen)
    }

    fun goToSignUpSuccessScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftSignUpSuccessScreen = application.appModule.authModule?.ftAccountVerifyScreen ?: ""
        pushScreen(ftSignUpSuccessScreen)
    }
    fun goToResetPasswordScreen() {
        val application = AppContainer.application as HybridFTApplication
        // Despite the local name, the value comes from ftResetPasswordScreen.
        val ftSignUpSuccessScreen = application.appModule.authModule?.ftResetPasswordScreen ?: ""
        pushScreen(ftSignUpSuccessScreen)
    }
    fun goToResetPasswordConformationScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftPasswordChangeConformationScreen = application.appModule.authModule?.ftResetPasswordConfirmationScreen ?: ""
        pushScreen(ftPasswordChangeConformationScreen)
    }
    fun gotoDeviceListScreen() {
        val application = AppContainer.application as HybridFTApplication
        val deviceListScreen = application.appModule.deviceModule?.devicesListScreen?:""
        // Unlike the auth routes, the device list reads deviceModule and is shown with
        // clearStackAndPushScreen.
        clearStackAndPushScreen(deviceListScreen)
    }

    fun gotoScheduleScreen() {
        val application = AppContainer.application as HybridFTApplication
        val ftScheduleModuleScreen = application.appModule.scheduleModule?.ftScheduleListScreen ?: ""
        // Only this route passes a second argument, true, to pushScreen.
        pushScreen(ftScheduleModuleScreen, true)
    }

    fun goToGoogleConsentScreen() {
        val packageName = NavigationConstants.packageName
        val path = AppContainer.ftGoogleAppScreen
        // The two parts are joined with a dot, so package "a.b" and path "C" give "a.b.C".
        pushScreen("$packageName.$path")
    }

    fun goToSignInScreenOnSessionclose(){
        val application = AppContainer.application as HybridFTApplication
        // Uses the same ftSignInScreen identifier as gotoSignInScreen but routes it through
        // pushSignInOnSessionClose.
        pushSignInOnSessionClose(application.appModule.authModule?.ftSignInScreen ?:"")
    }


}
