/*
 * Holds the values an App Flip request is checked against. Package and algorithm start from
 * GoogleData's defaults until apply copies a configuration over all four fields.
 */
package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

/**
 * What a Google App Flip request must match: the client id, and the calling app's package and
 * signing-certificate fingerprint (upper-case hex joined by colons, digest by algorithem). Set
 * from the configured GoogleData.
 */
object VoiceConfig {
    var expectedClient: String = ""
    var expectedPackage: String = GoogleData().packageName
    var expectedFingerPrint: String = ""
    var algorithem: String = GoogleData().algorithm

    fun apply(googleData: GoogleData?) {
        // A null configuration leaves the current values in place, whether those are the defaults
        // or an earlier apply.
        googleData ?: return
        expectedClient = googleData.clientId
        expectedPackage = googleData.packageName
        expectedFingerPrint = googleData.fingerPrint
        algorithem = googleData.algorithm
    }
}
