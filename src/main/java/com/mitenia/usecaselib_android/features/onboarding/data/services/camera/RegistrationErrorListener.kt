/*
 * Adapts Ayla registration failures to the RxJava stream built in CameraSetupService.register: the
 * received AylaError is cast to Throwable and passed to onError, which ends the stream, and the
 * error is then logged under the service's TAG.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.camera

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.ObservableEmitter

internal class RegistrationErrorListener(
    private val emitter: ObservableEmitter<NetworkResponse<AylaDevice>>,
    private val service: CameraSetupService,
) :
    ErrorListener {
    override fun onErrorResponse(error: AylaError?) {
        emitter.onError(error as Throwable)
        AylaLog.d(service.TAG, "error during registration: " + '\n' + error)

    }
}
