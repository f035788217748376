package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error handler for the effect image stream.
 */
@Suppress("unused")
internal object ObserveEffectImagesErrorConsumer : Consumer<Throwable> {
    /**
     * Every error is dropped without logging, and the stream sends nothing more after it.
     */
    override fun accept(it: Throwable) {
        // Errors are ignored
    }
}
