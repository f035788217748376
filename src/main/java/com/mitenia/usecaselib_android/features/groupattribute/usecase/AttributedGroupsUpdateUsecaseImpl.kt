/*
 * Bridges attributed-group operations to the group, home and hub use cases, mostly by passing
 * calls straight through. At construction it subscribes to two hub streams. Devices from the
 * group-control stream feed updateState. Removed device ids drive
 * removeDeviceFromAllAssociatedGroups, which rewrites or removes each associated group's
 * comma-separated "subDevices" attribute. updateState forwards the device state and, after a 300
 * ms timer, triggers the group when the configured trigger type is automatic. createGroup(name)
 * builds a default draft map and hands it, with the first current-home emission and the emitter,
 * to CreateGroupObserver.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import android.util.Log

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.usecase.GroupTriggerType
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.AttributedGroupUtility
import com.mitenia.usecaselib_android.features.groupattribute.DefaultValues
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupDraftWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.transformers.common.TransformersUtility

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The init block subscribes to hubsUsecase streams as soon as an instance is built, so hubsUsecase
 * must already expose them at construction time.
 */
class AttributedGroupsUpdateUsecaseImpl(
    private val groupsUpdateUsecase: GroupUpdateUsecaseInterface,
    private val homesUsecase: HomesUseCaseInterface,
    private val hubsUsecase: HubsUseCaseInterface,
    private val attributedGroupsUsecase: AttributedGroupsUsecaseInterface,
    private val groupsUsecase: GroupUsecaseInterface)
    : AttributedGroupsUpdateUsecaseInterface {

    /**
     * The Disposables of both subscriptions are not kept, so they run until the hub streams
     * themselves complete or fail.
     */
    init {
        // No scheduler is set here, so updateState runs on whatever thread the hub stream emits
        // on.
        hubsUsecase.attributedGroupControlChangeData.subscribe { lightStrip ->
            Log.d(TAG, "TRIGGER_GROUP inside AttributedGroupsUpdateUsecaseInterface deviceWithState = $lightStrip, parent id = ${lightStrip.parentId}")
            updateState(lightStrip)
        }
        // Removed-device ids are handled on the io scheduler, and errors or completion of the
        // stream are ignored.
        hubsUsecase.removeAssociatedDeviceId.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object: Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: String) {
                // An empty id is skipped, so no group query is made for it.
                if(t.isNotEmpty()) {
                    removeDeviceFromAllAssociatedGroups(deviceId = t)
                }
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Only the first list emitted for the device is used, because of take(1).
     */
    private fun removeDeviceFromAllAssociatedGroups(deviceId: String) {
        attributedGroupsUsecase.queryAssociatedGroups(deviceId)
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<AttributedGroupWithState>> {
                override fun onSubscribe(d: Disposable) {}
                // Each group whose "subDevices" value is a String has the id dropped and the
                // result written back. For example, "a,b,c" minus "b" is written as "a,c", while
                // "b" minus "b" leaves an empty string and the attribute is removed.
                override fun onNext(t: List<AttributedGroupWithState>) {
                    /* one device may be associated with multiple groups on the backend */
                    t.map { attributedGroupWithState ->
                        val subDevices = attributedGroupWithState.customAttributes["subDevices"] as? String
                        subDevices?.let { devicesList ->
                            /* get set of devices in the group attributes */
                            val associatedDevices = devicesList.split(",").toMutableSet()
                            if(associatedDevices.contains(deviceId)) {
                                associatedDevices.remove(deviceId)
                            }
                            /* create comma separated list again */
                            val associatedDeviceString = associatedDevices.joinToString(separator = ",")
                            /* group to draft with state */
                            val groupDraftWithState = attributedGroupWithState.toGroupWithState().toGroupDraftWithState()
                            /* remove group attribute if no device is associated */
                            if(associatedDeviceString.isEmpty()) {
                                // removeAttribute works on the draft form, while the update branch
                                // below needs the draft converted back to a source group.
                                groupsUpdateUsecase.removeAttribute(
                                    group = groupDraftWithState,
                                    propertyName = "subDevices",
                                    value = ""
                                ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                    .subscribe(RemoveSubDevicesCompletableObserver())
                            } else {
                                /* update group attribute */
                                groupsUsecase.updateGroupAttribute(
                                    group = groupDraftWithState.toGroup().toSourceGroup(),
                                    attributeName = "subDevices",
                                    attributeValue = associatedDeviceString
                                ).subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(UpdateSubDevicesCompletableObserver())
                            }
                        }
                    }
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Default properties, group type, presets and shows are set in a map under fixed keys before
     * the home is known.
     */
    override fun createGroup(name: String): Observable<String> {
        val groupDraftWithState = HashMap<String, Any?>()
        /* initialize properties json */
        groupDraftWithState["propertiesJson"] = AttributedGroupUtility.createDefaultAttributedDeviceProperties("")
        /* set group type*/
        groupDraftWithState["groupType"] = "homogeneous"
        /* set default presets json */
        groupDraftWithState["customPresets"] = DefaultValues.defaultPresetsJson
        /* set default shows json */
        groupDraftWithState["customShows"] = DefaultValues.defaultShowsJson

        // The Observable is lazy, so each subscription reads the current home again. Emitting the
        // created id is left to CreateGroupObserver, which receives the emitter.
        return Observable.create<String > { emitter ->
            homesUsecase.currentHome.take(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                CreateGroupObserver(
                    emitter = emitter,
                    name = name,
                    groupDraftWithState = groupDraftWithState,
                    attributedGroupsUpdateUsecaseInterface = this
                ))
        }
    }

    /**
     * The attributed draft is converted and passed on, so the returned Observable is the group use
     * case's own.
     */
    override fun createGroup(attributedDraftWithState: AttributedGroupDraftWithState): Observable<String> {
        return groupsUpdateUsecase.createGroup(attributedDraftWithState.toGroupDraftWithState())
    }

    /**
     * Validation runs when this method is called, not on subscription. Each failure constant maps
     * to an Error whose errorString is the constant's own name.
     */
    override fun validateGroupName(name: String): Observable<FormValidationResult<Empty>> {
        val formValidationResult: FormValidationResult<Empty>? = when(groupsUpdateUsecase.validateGroupName(name = name)) {
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success(true)
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(result = false, errorString = "FAIL_EMPTY_TEXT")
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(result = false, errorString = "FAIL_FIELD_LENGTH_MAX")
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(result = false, errorString = "FAIL_FIELD_LENGTH_MIN")
            else -> null
        }
        // The Observable emits one result and never calls onComplete.
        return Observable.create( ObservableOnSubscribe<FormValidationResult<Empty>> { emitter ->
            emitter.onNext(formValidationResult!!)
        })
    }
    override fun triggerAttributedGroup(): Completable {
        return groupsUpdateUsecase.triggerAttributedGroup()
    }

    /**
     * Calls the same group-use-case trigger as triggerAttributedGroup.
     */
    override fun initiateGroupDetails(): Completable {
        return groupsUpdateUsecase.triggerAttributedGroup()
    }

    /**
     * The trigger is subscribed with no observer or scheduler, so it starts on the caller's thread
     * and its outcome is not reported.
     */
    override fun groupcontrolStarted() {
        triggerAttributedGroup().subscribe()
    }

    /**
     * Behaves the same as groupcontrolStarted.
     */
    override fun groupdControlFinished() {
        triggerAttributedGroup().subscribe()
    }

    /**
     * The state is forwarded at once. The trigger decision waits for the timer.
     */
    override fun updateState(deviceWithState: DeviceWithState) {
        // log current brightness values of a light strip
        if (deviceWithState is LightStripWithState) {
            Log.d(TAG, "TRIGGER_GROUP inside AttributedGroupsUpdateUsecaseInterface : state brightness = ${deviceWithState.lightstripState.whiteModeState?.brightness}, B =  ${deviceWithState.lightstripState.colorModeState?.brightness}" )
        }
        groupsUpdateUsecase.updateState(deviceWithState)
        /* trigger the group after 300ms when automatic group triggering is supported */
        Completable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe{
            // The trigger type is read when the timer fires, not when updateState is called.
            if(Constants.supportedGroupTriggerType == GroupTriggerType.automatic) {
                triggerAttributedGroup().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(UpdateStateCompletableObserver())
            }
        }
    }

    /**
     * Passed straight to the hub use case.
     */
    override fun setGroupControlMode(groupControlMode: Boolean) {
        hubsUsecase.setGroupControlMode(groupControlMode)
    }

    /**
     * Passed straight to the group update use case.
     */
    override fun updateDevice(deviceId: String) {
        groupsUpdateUsecase.updateDevice(deviceId)
    }

    override fun updateDevice(deviceIds: List<String>) {
        groupsUpdateUsecase.updateDevice(deviceIds)
    }

    /**
     * An id rejected by TransformersUtility.validateDevice yields false without touching any
     * attributes.
     */
    override fun removeDevice(device: DeviceWithState, fromGroup: GroupWithState): Observable<Boolean> {
        if(!TransformersUtility.validateDevice(device.id)) { return Observable.just(false) }
        // If the id is non-empty and TransformersUtility reports the device as not in the group,
        // the removal result is flat-mapped through RemoveDeviceFunction with the group and this
        // instance.
        return if((device.id.isNotEmpty()) && !TransformersUtility.isDeviceInGroup(deviceId = device.id, groupId = fromGroup.id)) {
            removeFromCustomAttribute(dsn = device.id, fixtureId = "").flatMap( RemoveDeviceFunction(fromGroup, attributedGroupsUpdateUsecaseInterface = this))
         } else if(device.id.isNotEmpty()) {
            // The Observable returned here is never subscribed, and this branch emits false.
            updateCustomAttribute(dsn = device.id, fixtureId = "")
            Observable.just(false)
        } else {
            Observable.just(false)
        }
    }


    /**
     * Passed straight to the group update use case.
     */
    override fun removeGroup(): Completable {
        return groupsUpdateUsecase.removeGroup()

    }

    /**
     * The attributed draft is passed as is, with no conversion.
     */
    override fun updateGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable {
        return groupsUpdateUsecase.updateGroup(attributedDraftWithState)

    }

    /**
     * The no-argument form maps to updateAttributedGroup rather than updateGroup.
     */
    override fun updateGroup(): Completable {
        return groupsUpdateUsecase.updateAttributedGroup()
    }

    /**
     * Passed straight to the group update use case.
     */
    override fun editGroupName(name: String): Completable {
        return groupsUpdateUsecase.editGroupName(name)
    }

    override fun addDevicesToGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable {
        return Completable.complete()
    }

    /**
     * Emits a single true whatever dsn and fixtureId are.
     */
    override fun updateCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean> {
        val customAttributes = mutableMapOf<String, MutableSet<String>>()
        val fixtureIds = customAttributes.getOrPut(dsn) { mutableSetOf() }
        fixtureIds.add(fixtureId)
        return Observable.just(true)

    }
    override fun removeFromCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean> {
        val fixtureSet = mutableMapOf<String, MutableSet<String>>()[dsn]
        fixtureSet?.remove(fixtureId)
        return Observable.just(fixtureSet != null && fixtureId !in fixtureSet)
    }
}
