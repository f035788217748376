/*
 * Holds the light strip event method and the cloud-only list. lightstripEventMethod is built from
 * instanceName, so renaming that changes the method too.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * cloudOnlyPropertyNames are sent through the cloud even when the strip is reachable on the LAN.
 */
object LightstripConstants {
    val instanceName = "Lightstrips"
    /**
     * Resolves to "Lightstrips.Event".
     */
    val lightstripEventMethod = "$instanceName.${ResponseTypeConstants.event}"
    val cloudOnlyPropertyNames = listOf<String>()
}
