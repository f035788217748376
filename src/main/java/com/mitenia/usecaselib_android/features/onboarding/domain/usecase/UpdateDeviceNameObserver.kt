/*
 * Forwards a rename result to the caller's emitter. A true result first publishes the registered
 * device on deviceNameUpdatedSubject, then emits true. A false result emits nothing. Errors are
 * logged and forwarded, and completion passes straight through.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class UpdateDeviceNameObserver constructor(
    private val usecase: OnBoardingDeviceUsecase,
    private val emitter: ObservableEmitter<Boolean>
) : Observer<Boolean> {

    override fun onNext(isDeviceNameUpdated: Boolean) {
        if (isDeviceNameUpdated) {
            // blockingFirst waits until the registered-device subject has a value, and an empty
            // Optional makes the cast throw.
            usecase.deviceNameUpdatedSubject.onNext(
                usecase.getRegisteredDevice().blockingFirst().value as AylaDevice
            )
            emitter.onNext(isDeviceNameUpdated)
        }
    }

    override fun onError(error: Throwable) {
        AylaLog.e(
            "RETRY_ERROR_CHECKING", "Onboarding DeviceUsecase: onError: updateDeviceName; " +
                    "error = ${error.message}"
        )
        emitter.onError(error)
    }

    override fun onComplete() {
        emitter.onComplete()
    }

    override fun onSubscribe(d: Disposable) {

    }

}
