/*
 * Declares read-only Observable queries over attributed groups. It also defines AttributedGroup, a
 * flat result that pairs a group's name, icon and id with resolved device objects instead of id
 * strings.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState
import io.reactivex.rxjava3.core.Observable

interface AttributedGroupsUsecaseInterface {
    /** The attributed groups that belong to the current home. */
    fun queryHomeAttributedGroups(): Observable<List<AttributedGroupWithState>>
    /** The current home's groups whose "subDevices" name the device. */
    fun queryAssociatedGroups(deviceId: String): Observable<List<AttributedGroupWithState>>
    /**
     * Each result is an AttributedGroup whose devices list holds DeviceWithState objects.
     */
    fun queryAssociatedDevicesForAllGroups(): Observable<List<AttributedGroup>>
    fun queryUnAssociatedDevices(): Observable<List<DeviceWithState>>
}

/** A group with the devices named in its "subDevices" attribute. */
data class AttributedGroup(
    val name: String,
    val icon: String,
    val devices: List<DeviceWithState>,
    val id: String
)
