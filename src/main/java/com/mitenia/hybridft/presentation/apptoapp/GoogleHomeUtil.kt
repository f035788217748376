/*
 * Holds string constants for the Google app-to-app flow: the digest algorithm name, expected
 * caller values, intent keys and the client ID.
 */
package com.mitenia.hybridft.presentation.apptoapp

object GoogleHomeUtil {

    const val ALGORITHM = "SHA-256"
    const val EXPECTED_PACKAGE = "com.google.android.googlequicksearchbox"
    const val PRIVACY_POLICY_URL = "https://policies.google.com/"
    const val ERROR_TYPE = "ERROR_TYPE"
    const val GOOGLE_AUTHORIZATION_CODE = "AUTHORIZATION_CODE"
    /**
     * Formats one byte as two uppercase hex digits; such pairs joined by the separator below take
     * the colon-delimited shape of EXPECTED_FINGERPRINT.
     */
    const val GOOGLE_APP_FLIP_FINGER_PRINT = "%02X"
    const val GOOGLE_APP_FLIP_FINGER_PRINT_SEPERATOR = ":"

    const val EXPECTED_CLIENT = "3bdfc81de8be30ea3f0d0a34691248c773c91b1c964166b89b6b64d66eb3831b"

    const val EXPECTED_FINGERPRINT =
        "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83"

    const val GOOGLE_CONSENT_CLIENT_ID =
        "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
}
