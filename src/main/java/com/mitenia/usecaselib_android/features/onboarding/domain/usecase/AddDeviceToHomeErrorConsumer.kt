/*
 * Turns a Throwable from the home-update call into an error on the wrapped CompletableEmitter,
 * ending that Completable.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.functions.Consumer

internal class AddDeviceToHomeErrorConsumer constructor(private val emitter: CompletableEmitter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        emitter.onError(error)
    }

}
