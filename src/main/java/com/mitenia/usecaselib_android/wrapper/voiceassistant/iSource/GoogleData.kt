package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

/**
 * The app's Google Home App Flip settings (the "googleVoiceConfig" object of the configuration):
 * the client id the Google app sends, and the package and certificate fingerprint it must have.
 */
data class GoogleData(
    val clientId: String = "",
    val packageName: String = "com.google.android.googlequicksearchbox",
    val fingerPrint: String = "",
    val algorithm: String = "SHA-256"
)
