/*
 * Holds app-wide values: device model keys, prefixes, intent-extra keys, a session name, a phone
 * number and a log file name. Two members are mutable globals.
 */
package com.mitenia.hybridft.core.util

/*
 * Constants class
 */
object Constants {
    const val OEM_MODEL_RING_CAMERA = "ring-stickupCamera"
    const val OEM_MODEL_HUE_PHILLIPS = "philips-hue-bulb"
    const val OEM_MODEL_YALE_LOCK = "yale-lock"
    const val OEM_MODEL_THERMOSTAT = "honeywell-thermostat"

    const val FAVORITE_PREFIX = "FT_FAVORITE_"

    const val SCENE_IMAGE_PREFIX = "SCENE_IMAGE"

    /**
     * This is a var, not a const, so any code can reassign it at runtime, and every later reader
     * sees the new value.
     */
    var BASE_URL = "https://ads-field.example/"

    const val DEBOUNCE_TIME_IN_OBSERVING_DEVICE_LIST = 100L

    /** Intent Extras **/
    const val BUNDLE_KEY_DEVICE_NAME = "deviceName"
    const val BUNDLE_KEY_DISCOVER_GOTO_SCENES = "gotoScenes"
    const val BUNDLE_KEY_DISCOVER_GOTO_AUTOMATION = "gotoAutomation"
    const val BUNDLE_KEY_SHOULD_OPEN_AUTOMATIONS = "shouldOpenAutomations"

    // Ayla Session Keys
    const val SESSION_NAME = "AylaFastTrackSession"

    /**
     * Mutable flag shared by every reader; nothing here resets it.
     */
    var IS_PIN_FORGOT = false

    const val CALL_US_NUMBER = "800101"

    const val SSL_HANDSHAKE_EXCEPTION = "SSLHandshakeException"

    const val LOG_FILE_NAME = "acme_smart_lighting_logs"
}
