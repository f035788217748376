/*
 * Maps a Long, such as a timer tick, to a fresh connect stream for the same BLE device through the
 * use case. The Long itself is ignored, and each call builds a new connect attempt.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * After the reconnect delay, connects again through the use case, so its retry count goes on
 * counting across the whole chain.
 */
class ConnectRetryFunction(
    private val bleDevice: AylaBLEWiFiSetupDevice,
    private val usecase: OnBoardingDeviceUsecase
) : Function<Long, ObservableSource<NetworkResponse<AylaAPIRequest.EmptyResponse>>> {
    override fun apply(delay: Long): ObservableSource<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        usecase.connect(bleDevice)
}
