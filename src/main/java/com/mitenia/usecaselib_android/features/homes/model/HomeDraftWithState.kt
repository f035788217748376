package com.mitenia.usecaselib_android.features.homes.model

import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.address.Address

/**
 * A home being created or changed, handed to the homes update use case.
 */
class HomeDraftWithState(
    id: String,
    name: String,
    icon: String,
    associatedGroups: List<GroupWithState>?,
    associatedDevices: List<String>,
    isActive: Boolean,
    isBeingEdited: Boolean = true,
    index: Int = 0,
    address: Address? = null
) : HomeWithState(
    Home(id, name, icon, associatedGroups, associatedDevices, isActive, index, address),
    isBeingEdited
)
