/*
 * Shared lightstrip values: a history property name that is always null, and a replaceable list of
 * supported model strings.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

object LightStripEventConstant {
    val fetchHistoryForProperty: String? = null

    var supportedOEMModels: List<String> = listOf("rgbic", "rgbic-dev", "rgbic-hdmi", "rgbic-hdmi-dev")
}
