/*
 * Describes a hub's live state: identity, firmware, network, OTA progress, wattage, sub-device
 * maps and a changed-field set. It also holds two lightstrip configurations whose patterns match
 * fix_ plus a number from 0 to 100, allowing leading zeros, ending in _table or _conf. Equality
 * looks only at id, name and the two wattage fields, and the hash uses id alone.
 */
package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

class HubState(
    var id: String = "",
    var name: String = "",
    val model: String = "",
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
    val subDeviceConfiguration:  SubDeviceConfiguration<DeviceWithState> = SubDeviceConfiguration(
        "^fix_0*(?:[0-9][0-9]?|100)_table$", DeviceType.lightstrip
    ),
    val subDeviceStateConfiguration: SubDeviceConfiguration<DeviceWithState> = SubDeviceConfiguration(
        "^fix_0*(?:[0-9][0-9]?|100)_conf$", DeviceType.lightstrip),
    var deviceState: HubDeviceStateType? = null,
    var changedFieldNames :Set<String> = emptySet()
) {

    /**
     * Hashing only id keeps to the equals contract, because equal states always share an id.
     */
    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    /**
     * For example, two states with id "a", the same name and the same wattages but different
     * swVersion compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as HubState

        if (id != other.id) return false
        if (name != other.name) return false
        if (maxWattage != other.maxWattage) return false
        if (currentWattage != other.currentWattage) return false

        return true
    }
}
