package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import io.reactivex.rxjava3.functions.Predicate

/**
 * Lets only non-empty effect image names through.
 */
@Suppress("unused")
internal object ObserveEffectImagesNonEmptyPredicate : Predicate<String> {
    /**
     * An empty name returns false and is dropped, so later steps never get a blank name.
     */
    override fun test(it: String): Boolean = it.isNotEmpty()
}
