/*
 * Formats with %01d, which never pads: 7 gives "7" and 42 gives "42".
 */
package com.mitenia.hybridft.presentation.util

fun Int.toSingleDigitString(): String {
    return String.format("%01d", this)
}
