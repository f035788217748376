/*
 * Holds a hub's identity, network details, firmware, OTA progress, wattage figures and sub-device
 * maps as a data class, and can pair the hub with the HubState it carries.
 */
package com.mitenia.usecaselib_android.features.hubs.models

data class Hub(
    val id: String = "",
    val name: String = "",
    val model: String = "",
    val oemModel: String = "",
    var swVersion: String = "",
    val ssid: String = "",
    val lanIp: String = "",
    val connectionStatus: String = "",
    val otaPer: Int = 0,
    val isOTATobeRetried: Boolean = false,
    var parentId: String? = null,
    var isHidden: Boolean? = false,
    var maxWattage: Int = 0,
    var currentWattage: Int = 0,
    var subDevices : MutableMap<String, String> = mutableMapOf(),
    var subDeviceStates : MutableMap<String, String> = mutableMapOf(),
    var hubState: HubState = HubState(),
) {
    /**
     * Built from this hub and whatever hubState refers to at the moment of the call.
     */
    fun toHubWithState(): HubWithState {
        return HubWithState(
            hub = this,
            hubState = this.hubState
        )
    }
}
