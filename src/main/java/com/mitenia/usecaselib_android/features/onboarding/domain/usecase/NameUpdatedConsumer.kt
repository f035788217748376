/*
 * Publishes each name as the suggested name and flags an update when it differs from deviceName:
 * "Lamp" against "Lamp 2" gives true. It then emits true and completes. A second call would still
 * reach both subjects, but the emitter drops its value after completion.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer

/**
 * Takes the default name worked out from the connected BLE name: it becomes the suggested device
 * name, and the name must be updated when it differs from the cloud name. Emits true (go on to
 * personalize) and completes.
 */
class NameUpdatedConsumer(
    private val usecase: OnBoardingDeviceUsecase,
    private val deviceName: String,
    private val emitter: ObservableEmitter<Boolean>
) : Consumer<String> {
    override fun accept(newName: String) {
        usecase.devNameSubject.onNext(newName)
        usecase.updateNameSubject.onNext(newName != deviceName)
        emitter.onNext(true)
        emitter.onComplete()
    }
}
