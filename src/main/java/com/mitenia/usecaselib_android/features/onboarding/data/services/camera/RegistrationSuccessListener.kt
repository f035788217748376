/*
 * Adapts a successful Ayla registration callback, delivered through Volley's Response.Listener, to
 * the stream from CameraSetupService.register: it logs under the service's TAG and emits the
 * device wrapped in NetworkResponse.Success, and the !! operator requires that device to be
 * non-null.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.camera

import com.android.volley.Response
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.ObservableEmitter

internal class RegistrationSuccessListener(
    private val service: CameraSetupService,
    private val emitter: ObservableEmitter<NetworkResponse<AylaDevice>>,
) :
    Response.Listener<AylaDevice?> {
    override fun onResponse(response: AylaDevice?) {
        AylaLog.d(service.TAG, "Device successfully registered")
        emitter.onNext(NetworkResponse.Success(response!!))
    }
}
