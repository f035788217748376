/*
 * An onErrorResumeNext-style function for the confirmation step. It logs the failure and replaces
 * any error with an AylaDeviceSetupError tagged confirmConnectionFailed that keeps the cause. A
 * cause with no message therefore yields the message "confirmConnectionFailed".
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.entities.AylaDeviceSetupError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Turns a failed cloud confirmation into an AylaDeviceSetupError that keeps the cause.
 */
object ConfirmConnectionErrorHandler :
    Function<Throwable, ObservableSource<NetworkResponse<AylaBLEWiFiSetupDevice>>> {
    override fun apply(error: Throwable): ObservableSource<NetworkResponse<AylaBLEWiFiSetupDevice>> {
        AylaLog.e("OnBoardingUsecase", "Confirm connection failed ${error.message}")
        return Observable.error(
            AylaDeviceSetupError(AylaDeviceSetupError.SetupError.confirmConnectionFailed, error)
        )
    }
}
