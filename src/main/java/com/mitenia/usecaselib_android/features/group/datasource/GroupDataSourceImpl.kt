/*
 * Keeps the app's group list in one BehaviorSubject and performs writes through the group manager
 * of the library's session. Full lists replace the value, while single groups only replace an
 * entry that is already there. Each write wraps one manager call in an Observable or Completable
 * and fails when no manager is available. On success it finishes the caller before the refetch, so
 * the subject catches up afterwards.
 */
package com.mitenia.usecaselib_android.features.group.datasource

import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.group.consumers.GroupListChangedEventConsumer
import com.mitenia.usecaselib_android.features.group.consumers.GroupStatesChangedEventConsumer
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Groups from the SDK's group manager. Construction registers both consumers with the dispatcher;
 * the list consumer's lists and the state consumer's single groups feed one group list. Every
 * change is sent through the group manager and followed by a refetch of the group list.
 */
class GroupDataSourceImpl(
    eventDispatcher: EventDispatcherInterface,
    private val consumer: GroupListChangedEventConsumer,
    private val statesEventConsumer: GroupStatesChangedEventConsumer,
    private val sdkInteractor: SdkInteractor
) : GroupDataSourceInterface {

    /**
     * Has no initial value, so groups emits nothing until the first list arrives or clearGroupList
     * is called.
     */
    private val groupList = BehaviorSubject.create<List<SourceGroup>>()

    /**
     * hide() keeps callers from pushing values into the subject.
     */
    override val groups: Observable<List<SourceGroup>> = groupList.hide()

    init {
        eventDispatcher.register(consumer)
        eventDispatcher.register(statesEventConsumer)
        // A list event replaces the whole value.
        consumer.publisher.subscribe({ groupList.onNext(it) }, {})
        statesEventConsumer.publisher.subscribe({ group ->
            val current = groupList.value ?: emptyList()
            // A state change for a group not in the list is dropped. With groups g1 and g2, an
            // event for g3 changes nothing, while one for g2 replaces g2 in place.
            if (current.any { it.groupId == group.groupId }) {
                groupList.onNext(current.map { if (it.groupId == group.groupId) group else it })
            }
        }, {})
    }

    /**
     * Null when the session or its group manager is missing; every write then fails with "Group
     * manager is null".
     */
    private fun groupManager(): AylaGroupManager? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)?.groupManager

    /** Fetches the groups and lets the SDK interactor dispatch the lists (homes and groups). */
    override fun queryGroups() {
        // Does nothing without a manager, and a failed fetch is ignored, so the list keeps its
        // last value.
        groupManager()?.fetchAllGroups({ sdkInteractor.groupList() }, { })
    }

    override fun clearGroupList() {
        groupList.onNext(emptyList())
    }

    /**
     * Completes the caller first and then starts the refetch, so the caller does not wait for the
     * new list.
     */
    private fun refreshing(emitter: () -> Unit): () -> Unit = {
        emitter()
        queryGroups()
    }

    override fun createGroup(group: SourceGroup): Observable<String> = Observable.create { emitter ->
        val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
        // Emits the new group's uuid once and completes the stream before the refetch begins.
        manager.createGroup(group.name, devices(group.mentorDeviceDsnList), null, group.customAttributes, {
            emitter.onNext(it.collectionUuid)
            emitter.onComplete()
            queryGroups()
        }, { emitter.onError(it) })
    }

    override fun updateGroup(group: SourceGroup): Completable = Completable.create { emitter ->
        val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
        // Member groups are passed as collections that carry only their uuid.
        val children = group.memberGroupIdList.map { AylaCollection().apply { collectionUuid = it } }
        manager.updateGroup(group.groupId, children.toTypedArray(), devices(group.mentorDeviceDsnList),
            group.customAttributes, {
                // Compares against the name the SDK returns. A different name needs a second call,
                // and the Completable completes only after that rename.
                if (it.name != group.name) {
                    manager.updateGroupName(group.groupId, group.name, { refreshing(emitter::onComplete)() }, { e -> emitter.onError(e) })
                } else {
                    refreshing(emitter::onComplete)()
                }
            }, { emitter.onError(it) })
    }

    override fun editGroupName(groupId: String, name: String): Completable = Completable.create { emitter ->
        val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
        manager.updateGroupName(groupId, name, { refreshing(emitter::onComplete)() }, { emitter.onError(it) })
    }

    override fun removeGroup(groupId: String): Completable = Completable.create { emitter ->
        val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
        manager.deleteGroup(groupId, {
            // Removes the group locally at once, so the list no longer shows it while the refetch
            // is pending.
            groupList.onNext((groupList.value ?: emptyList()).filter { it.groupId != groupId })
            refreshing(emitter::onComplete)()
        }, { emitter.onError(it) })
    }

    override fun updateGroupAttributes(groupId: String, attributes: Map<String, String>): Completable =
        Completable.create { emitter ->
            val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
            manager.updateAttributesForGroup(groupId, attributes, { refreshing(emitter::onComplete)() }, { emitter.onError(it) })
        }

    /** The group's attributes are written again without the removed one. */
    override fun removeGroupAttribute(group: SourceGroup, attributeName: String): Completable =
        Completable.create { emitter ->
            val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
            // Subtracting a key from a map yields a copy without it; a name not in the map leaves
            // the attributes as they are.
            manager.updateGroup(group.groupId, null, null, group.customAttributes - attributeName,
                { refreshing(emitter::onComplete)() }, { emitter.onError(it) })
        }

    /** Sends each property to every device; properties the device lacks are skipped by the SDK. */
    override fun setDevicesProperties(deviceIds: List<String>, properties: Map<String, Any>): Completable =
        Completable.fromAction {
            // Makes one call per device and property, so 2 devices and 3 properties give 6 calls.
            // The action runs on subscription and completes when the loop ends.
            deviceIds.forEach { deviceId ->
                properties.forEach { (name, value) ->
                    sdkInteractor.updateDeviceProperty(deviceId, value, name, false, false)
                }
            }
        }

    override fun updateSchedule(groupId: String, schedule: AylaCollectionSchedule?): Completable =
        Completable.create { emitter ->
            val manager = groupManager() ?: return@create emitter.onError(Throwable("Group manager is null"))
            manager.updateScheduleForGroup(groupId, schedule,
                { refreshing(emitter::onComplete)() }, { emitter.onError(it) })
        }

    /**
     * Builds collection devices that carry only their DSN.
     */
    private fun devices(dsns: List<String>): Array<AylaCollectionDevice> =
        dsns.map { AylaCollectionDevice().apply { dsn = it } }.toTypedArray()
}
