/*
 * Fits a timer or delay stream: the Long that arrives is ignored, and each arrival starts a new
 * sendSetUpToken call with the token captured at construction.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * After the write delay, sends the same setup token again through the use case.
 */
class SendSetUpTokenRetryFunction(
    private val usecase: OnBoardingDeviceUsecase,
    private val setupToken: String
) : Function<Long, ObservableSource<NetworkResponse<AylaSetupTokenGattCharacteristic>>> {
    override fun apply(delay: Long): ObservableSource<NetworkResponse<AylaSetupTokenGattCharacteristic>> =
        usecase.sendSetUpToken(setupToken)
}
