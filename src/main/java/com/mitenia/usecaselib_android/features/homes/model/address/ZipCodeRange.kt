/*
 * With the defaults only 0 passes, and a min above max passes nothing.
 */
package com.mitenia.usecaselib_android.features.homes.model.address

/**
 * The lowest and highest zip code of a state, both included.
 */
data class ZipCodeRange(
    var min: Int = 0,
    var max: Int = 0
) {
    operator fun contains(zip: Int): Boolean = zip in min..max
}
