/*
 * Mirrors the light repository's lists into the device use case, and writes light states back
 * through the repository.
 */
package com.mitenia.usecaselib_android.features.lights.domain.usecase

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.features.lights.repository.LightRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import io.reactivex.rxjava3.core.Observable

/**
 * Hands every light list to the device use case, so lights appear in the device list, and sets
 * light states.
 */
class LightUseCaseImpl(
    private val lightRepository: LightRepositoryInterface,
    private val deviceUseCase: DeviceUseCaseInterface
) {
    init {
        // The subscription starts at construction and its Disposable is not kept. An error is
        // logged and ends the updates.
        lightRepository.getLights().subscribe({ deviceUseCase.updateLights(it) },
            { AylaLog.e("LightUseCaseImpl", "light list failed: ${it.message}") })
    }

    fun getLights(): Observable<List<LightWithState>> = lightRepository.getLights()

    fun setLightState(lightWithState: LightWithState, state: SourceLightState) {
        // A new LightWithState pairs the same light with the requested state, because lightState
        // is a val and cannot be changed on the argument.
        lightRepository.setLightState(LightWithState(lightWithState.light, state))
    }
}
