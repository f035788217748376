package com.mitenia.hybridft.presentation.apptoapp.presenter

import android.util.Log
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.apptoapp.VoiceAssistantRouter
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AmazonAuth
import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AylaAuthorisation
import com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase.VoiceAssistantUsecaseInterface
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

private const val TAG = "AppToAppPresenter"

class VoiceAssistantPresenter(
    var alexaRouter: VoiceAssistantRouter,
    private var alexaUsecase: VoiceAssistantUsecaseInterface
) : BasePresenter() {

    /**
     * Set to true when the Alexa link flow succeeds and false when any step of it fails.
     */
    val alexaAppLinkStatus = SingleLiveEvent<Boolean>()
    val aylaAuthCode = SingleLiveEvent<String>()

    // Google app flip use case variables
    var googleAppClientId: String? = null

    var googleAppRedirectUrl: String? = null

    var currentEditingRoutine: RoutineWithState? = null

    /**
     * A LinkedHashSet keeps devices in insertion order and drops duplicates.
     */
    var selectedDevices: LinkedHashSet<DeviceWithState>? = null

    override fun getDefaultLaunchScreen(): String = ""

    override fun menuLaunchScreen() {
        alexaRouter.navigateToIntegrationsScreen()
    }

    fun pushScreen(screen: String) {
        alexaRouter.pushScreen(screen)
    }

    fun gotoRoutineSelection() {
        alexaRouter.goToAlexaLinkScreen()
    }

    /**
     * Enables the Amazon skill by calling the use case with the provided Ayla auth code and Amazon access token.
     * The function sets the loading state to true and subscribes to the use case's observable.
     * If the request is successful, the function sets the alexaAppLinkStatus to true, navigates to the next screen by calling popBackStack, and logs a debug message.
     * If the request fails, the function sets the loading state to false and alexaAppLinkStatus to false, navigates to the previous screen by calling popBackStack, and logs a debug message.
     * If the request completes, the function sets the loading state to false and logs a debug message.
     * @param authCode The Ayla authorisation code.
     * @param exchangeAmazonAuthCode The Amazon access token.
     */
    fun enableAmazonSkill(authCode: String, exchangeAmazonAuthCode: String) {
        isLoading().value = true
        // Work runs on the io scheduler and callbacks on the main thread, where the live values
        // and router calls below are updated.
        alexaUsecase.enableAmazonSkill(authCode, exchangeAmazonAuthCode).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(TAG, "enableAmazonSkill onSubscribe: d : $d")
                }

                override fun onNext(t: Boolean) {
                    alexaAppLinkStatus.value = true
                    isLoading().value = false
                    // Both success and error pop the back stack, so this screen is left whatever
                    // the outcome.
                    popBackStack()
                    Log.d(TAG, "enableAmazonSkill onNext: t : $t")
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "enableAmazonSkill onError: e : $e")
                    isLoading().value = false
                    alexaAppLinkStatus.value = false
                    popBackStack()
                }

                override fun onComplete() {
                    Log.d(TAG, "enableAmazonSkill onComplete: ")
                    // Loading is already cleared in onNext; clearing again covers a stream that
                    // completes without a value.
                    isLoading().value = false
                }
            })
    }
    /**
     * Fetches an Ayla authorisation by calling the use case.
     * The function sets the loading state to true and subscribes to the use case's observable.
     * If the request is successful, the function enables the Amazon skill by calling enableAmazonSkill. It logs the response.
     * If the request fails, the function sets the loading state to false and alexaAppLinkStatus to false. It logs the error.
     * If the request completes, the function logs a debug message.
     * @param exchangeAmazonAuthCode The Amazon access token passed on to enableAmazonSkill.
     */
    fun fetchAylaAuthorisation(exchangeAmazonAuthCode: String) {
        // Loading is set again here so it stays on across the whole chain; only enableAmazonSkill
        // or an error path turns it off.
        isLoading().value = true
        alexaUsecase.fetchAylaAuthorisation().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AylaAuthorisation> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(TAG, "fetchAylaAuthorisation onSubscribe: d : $d")
                }

                override fun onNext(t: AylaAuthorisation) {
                    // Passes the code from the authorisation's query string as the Ayla auth code,
                    // together with the Amazon token received by this method.
                    enableAmazonSkill(t.queryStringParameters.code, exchangeAmazonAuthCode)
                    Log.d(TAG, "fetchAylaAuthorisation onNext: t : $t")
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "fetchAylaAuthorisation onError: e : $e")
                    isLoading().value = false
                    alexaAppLinkStatus.value = false
                    popBackStack()
                }

                // Loading is left on here because enableAmazonSkill, started in onNext, is
                // responsible for clearing it.
                override fun onComplete() {
                    Log.d(TAG, "enableAmazonSkill onComplete: ")
                }
            })
    }

    /**
     * Exchanges the Amazon authorisation code for an access token by calling the use case with the provided code.
     * The function sets the loading state to true, sets the Alexa code to an empty string, and subscribes to the use case's observable.
     * If the request is successful, the function fetches an Ayla authorisation by calling fetchAylaAuthorisation with the access token. It logs the response.
     * If the request fails, the function sets the loading state to false and alexaAppLinkStatus to false. It logs the error.
     * If the request completes, the function logs a debug message.
     * @param queryParameter The Amazon authorisation code.
     */
    fun exchangeAmazonAuthCode(queryParameter: String?) {
        // Clears the Alexa code stored on MainActivity before it is exchanged; nothing happens if
        // no shared instance exists.
        MainActivity.__sharedInstance?.setAlexaCode("")
        Log.d(TAG, "exchangeAmazonAuthCode: code : $queryParameter")
        isLoading().value = true
        // Step one of the chain: Amazon token, then Ayla authorisation, then enabling the skill.
        // queryParameter must be non-null; the !! throws before subscribing, with loading already
        // set to true.
        alexaUsecase.fetchAmazonAccessToken(queryParameter!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AmazonAuth> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(TAG, "exchangeAmazonAuthCode onSubscribe: d : $d")
                }

                override fun onNext(t: AmazonAuth) {
                    fetchAylaAuthorisation(t.access_token)
                    Log.d(TAG, "exchangeAmazonAuthCode onNext: t : $t")
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "exchangeAmazonAuthCode onError: e : $e")
                    isLoading().value = false
                    alexaAppLinkStatus.value = false
                    popBackStack()
                }

                override fun onComplete() {
                    Log.d(TAG, "exchangeAmazonAuthCode onComplete: ")
                }
            })
    }

    /**
     * Pushes an alert dialog to the screen with the provided title, message, and callback.
     * @param title The title of the alert dialog.
     * @param message The message of the alert dialog.
     * @param dialogCallBack The callback to be invoked when the alert dialog is dismissed.
     */
    fun statusDialog(title: String, message: String, dialogCallBack: (Boolean) -> Unit) {
        // Always shows the dialog as the plain alert type; dialogCallBack receives the dialog's
        // Boolean result.
        alexaRouter.pushAlertDialog(title, message, FTAlertDialog.Companion.AlertDialogConst.alert, dialogCallBack)
    }

    fun fetchAylaAuthorisationOfAppFlip() {
        // googleAppRedirectUrl must be set before this is called, or the !! throws. No loading
        // state is shown, an error is shown in a status dialog, and aylaAuthCode is only updated
        // when a code arrives.
        alexaUsecase.fetchAylaAuthorisationOfAppFlip(googleAppRedirectUrl!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(authCode: String) {
                    aylaAuthCode.value = authCode
                }

                override fun onError(e: Throwable) {
                    statusDialog("", e.message.toString()) {}
                }

                override fun onComplete() {
                }
            })
    }

    fun goToAlexaScreen(){
        alexaRouter.goToAlexaLinkScreen()
    }

    fun goToAlexaHomeScreen() {
        alexaRouter.goToAlexaHomeScreen()
    }

    fun goToGoogleHomeScreen() {
        alexaRouter.goToGoogleHomeScreen()
    }

    fun popBackStack() {
        alexaRouter.popBackstack()
    }

    fun goToChromaHomeScreen() {
        alexaRouter.goToChromaHomeScreen()
    }

    fun goToDesktopHomeScreen() {
        alexaRouter.goToDesktopHomeScreen()
    }
}
