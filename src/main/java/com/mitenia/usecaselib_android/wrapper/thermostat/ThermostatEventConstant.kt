/*
 * Holds the OEM thermostat models, a list that any caller may replace.
 */
package com.mitenia.usecaselib_android.wrapper.thermostat

object ThermostatEventConstant {

    var supportedOEMModels: List<String> = listOf("honeywell-thermostat")
}
