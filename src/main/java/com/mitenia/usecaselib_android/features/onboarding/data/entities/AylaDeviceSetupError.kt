/*
 * Exception for a failed setup step. Its message is the cause's message, or the step's name, such
 * as "registrationFailed", when the cause has none.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.entities

/**
 * A failed BLE setup step: which step failed and the error the SDK gave for it.
 */
class AylaDeviceSetupError(
    val setupError: SetupError,
    val error: Throwable?
) : Exception(error?.message ?: setupError.name, error) {

    enum class SetupError {
        connectingToDevice,
        sendSetupTokenFailed,
        confirmConnectionFailed,
        registrationFailed
    }
}
