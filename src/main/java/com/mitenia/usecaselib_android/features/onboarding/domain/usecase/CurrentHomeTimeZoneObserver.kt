/*
 * Relays a home stream into a String emitter. Every home value, present or empty, yields the
 * phone's default zone ID, such as "Europe/Paris", while errors and completion pass straight
 * through. tryOnError keeps an error from reaching the global handler after disposal, and the
 * Disposable from onSubscribe is not kept.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.TimeZone

/**
 * Answers the time zone for the current home: homes keep no zone of their own, so it is the
 * zone the phone is in. Errors pass through.
 */
class CurrentHomeTimeZoneObserver(
    private val emitter: ObservableEmitter<String>
) : Observer<Optional<HomeWithState>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: Optional<HomeWithState>) {
        emitter.onNext(TimeZone.getDefault().id)
    }

    override fun onError(e: Throwable) {
        emitter.tryOnError(e)
    }

    override fun onComplete() {
        emitter.onComplete()
    }
}
