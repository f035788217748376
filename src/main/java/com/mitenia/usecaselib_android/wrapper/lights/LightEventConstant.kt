/*
 * Holds the names and lists the light feature shares: its dispatcher name, the bulb models it
 * treats as lights and the properties it watches.
 */
package com.mitenia.usecaselib_android.wrapper.lights

import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/**
 * supportedOEMModels is a var, so the bulb model list can be replaced at runtime.
 */
object LightEventConstant {
    val instanceName = "Lights"
    /**
     * Resolves to "Lights.Event".
     */
    val lightEventMethod = "$instanceName.${ResponseTypeConstants.event}"
    /**
     * Read on each isLight call.
     */
    var supportedOEMModels: List<String> = listOf("philips-hue-bulb")

    /**
     * The properties a light reports and takes.
     */
    val watchProperties = listOf("power", "brightness", "color_x", "color_y")
}
