/*
 * Mutable settings: only retryCount is required, other fields have defaults, temperature bounds
 * default to null.
 */
package com.mitenia.usecaselib_android.common

data class AppConfiguration(
    var retryCount: Long,
    var checkForUpdate: Boolean = false,
    var whiteModeMinTemperature: Int? = null,
    var whiteModeMaxTemperature: Int? = null,
    var autoEmptySceneDelete: Boolean = true
)
