/*
 * The repository's home value, with conversions to the editable HomeWithState and to the
 * SourceHome written to the cloud.
 */
package com.mitenia.usecaselib_android.features.homes.model

import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.address.Address

/**
 * A home as kept in the repository: a cloud group collection with an address, the groups and
 * devices it holds, and its place (index) in the user's list.
 */
data class Home(
    var id: String,
    var name: String,
    var icon: String,
    var associatedGroups: List<GroupWithState>?,
    var associatedDevices: List<String>,
    var isActive: Boolean,
    var index: Int,
    var address: Address? = null
) {
    /**
     * isBeingEdited starts false.
     */
    fun toHomeWithState(): HomeWithState = HomeWithState(home = this)

    /**
     * isActive and index are not part of SourceHome and are dropped.
     */
    fun toSourceHome(): SourceHome =
        SourceHome(id, name, icon, associatedDevices, associatedGroups, address)
}
