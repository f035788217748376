/*
 * Has the shape Observable.onErrorResumeNext takes: every registration error is logged and
 * replaced by an error stream of one type, AylaDeviceSetupError with registrationFailed, whatever
 * the cause was.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.entities.AylaDeviceSetupError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Turns a failed registration into an AylaDeviceSetupError that keeps the cause.
 */
object RegisterErrorHandler : Function<Throwable, ObservableSource<NetworkResponse<AylaDevice>>> {
    override fun apply(error: Throwable): ObservableSource<NetworkResponse<AylaDevice>> {
        AylaLog.e("OnBoardingUsecase", "Register device failed ${error.message}")
        // Never recovers with an item, so the chain still ends in error.
        return Observable.error(
            AylaDeviceSetupError(AylaDeviceSetupError.SetupError.registrationFailed, error)
        )
    }
}
