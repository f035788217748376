/*
 * Declares what a group backend must provide: a stream of group lists, a query and a clear that
 * return nothing, and writes that return Rx types for the caller to subscribe to.
 * GroupRepositoryImpl delegates every member to it without change.
 */
package com.mitenia.usecaselib_android.features.group.datasource

import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface GroupDataSourceInterface {
    /** The latest group list, with state changes of single groups merged in. */
    val groups: Observable<List<SourceGroup>>
    /**
     * Returns no value, so its outcome reaches callers through groups.
     */
    fun queryGroups()
    fun clearGroupList()
    fun createGroup(group: SourceGroup): Observable<String>
    fun updateGroup(group: SourceGroup): Completable
    fun editGroupName(groupId: String, name: String): Completable
    fun removeGroup(groupId: String): Completable
    fun updateGroupAttributes(groupId: String, attributes: Map<String, String>): Completable
    fun removeGroupAttribute(group: SourceGroup, attributeName: String): Completable
    fun setDevicesProperties(deviceIds: List<String>, properties: Map<String, Any>): Completable
    fun updateSchedule(groupId: String, schedule: AylaCollectionSchedule?): Completable
}
