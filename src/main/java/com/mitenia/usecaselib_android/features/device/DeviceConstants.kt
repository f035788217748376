/*
 * Each enum holds one constant. LIGHT_STRIP's value is lower case with no underscore, unlike its
 * name.
 */
package com.mitenia.usecaselib_android.features.device

/**
 * Device ids as the app's configuration (fasttrack.json) names them, and how much of a device
 * a state update carries.
 */
object DeviceConstants {
    enum class DevicesId(val value: String) {
        LIGHT_STRIP("lightstrip")
    }

    /**
     * ALL sends the whole state of a fixture.
     */
    enum class UpdateType {
        ALL
    }
}
