/*
 * Sits between the use cases and GroupDataSourceInterface. Writes pass straight through. Reads
 * expose the data source's group stream either as is or converted into sorted GroupWithState
 * lists.
 */
package com.mitenia.usecaselib_android.features.group.repository

import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.features.group.datasource.GroupDataSourceInterface
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** Passes group changes to the data source and maps its groups to GroupWithState, by name. */
class GroupRepositoryImpl(private val dataSource: GroupDataSourceInterface) : GroupRepositoryInterface {
    override val sourceGroups: Observable<List<SourceGroup>> = dataSource.groups
    /**
     * Converts each emitted list item by item and sorts it ignoring case, e.g. "beta", "Alpha"
     * become "Alpha", "beta". sortedBy is stable, so names that are equal ignoring case keep their
     * source order.
     */
    override val groupsWithState: Observable<List<GroupWithState>> =
        dataSource.groups.map { list -> list.map { it.toGroupWithState() }.sortedBy { it.name.lowercase() } }

    /**
     * This and the members below add no scheduling, error handling or mapping; the returned Rx
     * types are the data source's own.
     */
    override fun queryGroups() = dataSource.queryGroups()
    override fun clearGroupList() = dataSource.clearGroupList()
    override fun createGroup(group: SourceGroup) = dataSource.createGroup(group)
    override fun updateGroup(group: SourceGroup) = dataSource.updateGroup(group)
    override fun editGroupName(groupId: String, name: String) = dataSource.editGroupName(groupId, name)
    override fun removeGroup(groupId: String) = dataSource.removeGroup(groupId)
    override fun updateGroupAttributes(groupId: String, attributes: Map<String, String>) =
        dataSource.updateGroupAttributes(groupId, attributes)
    override fun removeGroupAttribute(group: SourceGroup, attributeName: String) =
        dataSource.removeGroupAttribute(group, attributeName)
    override fun setDevicesProperties(deviceIds: List<String>, properties: Map<String, Any>) =
        dataSource.setDevicesProperties(deviceIds, properties)
    override fun updateSchedule(groupId: String, schedule: AylaCollectionSchedule?) =
        dataSource.updateSchedule(groupId, schedule)
}
