/*
 * Sealed, so a when over it covers PairResult and BooleanResult without needing an else branch.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.entities

/**
 * What the personalize step needs next: a (name, dsn) pair to rename, or a plain yes to go on.
 */
sealed class NameUpdateResult {
    data class PairResult(val pair: Pair<String, String>) : NameUpdateResult()
    data class BooleanResult(val value: Boolean) : NameUpdateResult()
}
