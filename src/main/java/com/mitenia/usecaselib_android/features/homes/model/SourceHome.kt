package com.mitenia.usecaselib_android.features.homes.model

import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.address.Address

/**
 * A home in the form the SDK interactor writes to the cloud as a group collection.
 */
data class SourceHome(
    val id: String,
    val name: String,
    val icon: String,
    val associatedDevices: List<String>,
    val associatedGroups: List<GroupWithState>?,
    val address: Address?
)
