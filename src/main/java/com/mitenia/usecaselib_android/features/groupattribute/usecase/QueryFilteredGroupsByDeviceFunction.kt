package com.mitenia.usecaselib_android.features.groupattribute.usecase

import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.functions.BiFunction

internal class QueryFilteredGroupsByDeviceFunction(private val deviceId: String) :
    BiFunction<Optional<HomeWithState>, List<AttributedGroupWithState>, List<AttributedGroupWithState>> {
    override fun apply(
        currentHome: Optional<HomeWithState>,
        attributedGroupsWithState: List<AttributedGroupWithState>,
    ): List<AttributedGroupWithState> {
        // With no current home, no group ids match and the result is empty.
        val assocGroups = currentHome.value?.associatedGroups ?: emptyList()
        val groupIds: List<String> = assocGroups.map { it.id }
        val groupsForIds = attributedGroupsWithState.filter { groupIds.contains(it.id) }
        val filteredDeviceGroups = groupsForIds.filter {
            val devices = it.customAttributes["subDevices"] as? String
            // Only the part after the first ':' is searched for, or the whole id if there is none
            // ("x:123" searches "123"). It is a plain text search of the raw attribute, not a
            // split list.
            devices?.contains(deviceId.substringAfter(":")) == true
        }
        // Sorting by id after name keeps the order fixed when names are equal.
        return filteredDeviceGroups.sortedWith(compareBy({ it.name }, { it.id }))
    }
}
