/*
 * An editable copy of a Home with an edit flag and a share intent. It converts to a draft or back
 * to a Home, and compares by field values.
 */
package com.mitenia.usecaselib_android.features.homes.model

import com.mitenia.usecaselib_android.features.deviceshare.domain.models.HomeShareIntent
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.address.Address

/**
 * A home for the screens and the other features: the home's fields, copied so that they can be
 * changed without touching the repository's Home, and whether it is being edited.
 */
open class HomeWithState(home: Home, var isBeingEdited: Boolean = false) {
    var id: String = home.id
    var name: String = home.name
    var icon: String = home.icon
    var associatedGroups: List<GroupWithState>? = home.associatedGroups
    /**
     * A fresh mutable list, so device edits here never change the Home's list. associatedGroups,
     * by contrast, refers to the same list as the Home.
     */
    var associatedDevices: List<String> = home.associatedDevices.toMutableList()
    var isActive: Boolean = home.isActive
    var index: Int = home.index
    var address: Address? = home.address
    var shareIntent: HomeShareIntent? = null

    /**
     * shareIntent is not carried into the draft.
     */
    fun toHomeDraftWithState(): HomeDraftWithState = HomeDraftWithState(
        id = id,
        name = name,
        icon = icon,
        associatedGroups = associatedGroups,
        associatedDevices = associatedDevices,
        isActive = isActive,
        isBeingEdited = isBeingEdited,
        index = index,
        address = address
    )

    /**
     * toList copies the devices, so later edits here do not reach the returned Home.
     */
    fun toHome(): Home =
        Home(id, name, icon, associatedGroups, associatedDevices.toList(), isActive, index, address)

    /**
     * Groups are compared by their ids only, and shareIntent is left out.
     */
    override fun equals(other: Any?): Boolean =
        other is HomeWithState && other.id == id && other.name == name && other.icon == icon &&
                other.associatedGroups?.map { it.id } == associatedGroups?.map { it.id } &&
                other.associatedDevices == associatedDevices && other.isActive == isActive &&
                other.isBeingEdited == isBeingEdited && other.index == index &&
                other.address == address

    /**
     * Built from id alone, which equal objects always share.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "HomeWithState(id=$id, name=$name, devices=$associatedDevices, active=$isActive)"
}
