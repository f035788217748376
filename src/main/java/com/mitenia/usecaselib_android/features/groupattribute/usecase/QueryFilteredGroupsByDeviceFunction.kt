/*
 * Returns the current home's attributed groups that list a given device among their subDevices,
 * sorted by name. It combines an optional home with all groups, and the home's associated group
 * ids decide which groups qualify.
 */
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
        // An empty Optional or a home with no associated groups yields an empty result.
        val assocGroups = currentHome.value?.associatedGroups ?: emptyList()
        val groupIds: List<String> = assocGroups.map { it.id }
        // Groups not associated with the current home are dropped here, before any subDevices
        // check.
        val groupsForIds = attributedGroupsWithState.filter { groupIds.contains(it.id) }
        // A group whose subDevices is missing or not a String fails the test, because a null
        // result is not equal to true.
        val filteredDeviceGroups = groupsForIds.filter {
            val devices = it.customAttributes["subDevices"] as? String
            // A comma-separated entry must equal deviceId whole (a hub sub-device "dsn:fix_1"), or
            // have it as its part before ':' (a device "dsn" listed as "dsn:power").
            devices?.split(",")?.any { entry -> entry == deviceId || entry.substringBefore(":") == deviceId } == true
        }
        // Id breaks ties between equal names so the order stays stable: groups (name "Hall", id
        // "2") and ("Hall", id "1") come out as id 1 then id 2.
        return filteredDeviceGroups.sortedWith(compareBy({ it.name }, { it.id }))
    }
}
