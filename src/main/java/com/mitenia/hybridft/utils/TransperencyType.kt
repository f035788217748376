/*
 * Transparency levels, each carrying a float factor between 0 and 1.
 */
package com.mitenia.hybridft.utils

enum class TransperencyType(val value: Float) {
    FULL(1.0f),
    HALF(0.5f)
}
