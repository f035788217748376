/*
 * Derives attributed-group views from the general group stream. attributedGroups keeps the groups
 * that have a subDevices key and converts them. The queries then combineLatest that stream with
 * the current-home publisher or the device list, so each query emits only after all of its sources
 * have emitted, and again whenever any of them changes. The per-device matching is done by
 * QueryFilteredGroupsByDeviceFunction, QueryAssociatedDevicesForAllGroupFunction and
 * QueryUnAssociatedDevicesFunction.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import io.reactivex.rxjava3.core.Observable

/**
 * Attributed groups are the groups that carry a "subDevices" attribute; a home's groups are the
 * ones the current home lists.
 */
class AttributedGroupsUsecaseImpl(
    private val groupUsecase: GroupUsecaseInterface,
    private val homesUsecase: HomesUseCaseInterface,
    private val deviceUsecase: DeviceUseCaseInterface,
    private val sceneUpdateUsecase: SceneUpdateUsecaseInterface,
    private val groupUpdateUsecase: GroupUpdateUsecaseInterface,
    private val routineUseCase: RoutineUseCaseImpl
) : AttributedGroupsUsecaseInterface {

    /**
     * Built once at construction, and each subscriber runs its own map over getGroupsWithState. A
     * group with null customAttributes is left out because the check compares the result with
     * true.
     */
    private val attributedGroups: Observable<List<AttributedGroupWithState>> =
        groupUsecase.getGroupsWithState().map { groups ->
            groups.filter { it.customAttributes?.containsKey("subDevices") == true }
                .map { AttributedGroupWithState.from(it) }
        }

    override fun queryHomeAttributedGroups(): Observable<List<AttributedGroupWithState>> =
        Observable.combineLatest(homesUsecase.getCurrentHomePublisher(), attributedGroups) { home, groups ->
            val ids = home.value?.associatedGroups?.map { it.id }
            // When the home or its associatedGroups list is null, all attributed groups are
            // returned rather than none. For example, home groups [g1] with attributed groups g1
            // and g2 gives [g1].
            if (ids == null) groups else groups.filter { it.id in ids }
        }

    /**
     * The current home and the attributed groups are both handed to the function, which matches
     * them against deviceId.
     */
    override fun queryAssociatedGroups(deviceId: String): Observable<List<AttributedGroupWithState>> =
        Observable.combineLatest(homesUsecase.getCurrentHomePublisher(), attributedGroups,
            QueryFilteredGroupsByDeviceFunction(deviceId))

    /**
     * Built on queryHomeAttributedGroups, so only the current home's groups are counted.
     */
    override fun queryAssociatedDevicesForAllGroups(): Observable<List<AttributedGroup>> =
        Observable.combineLatest(deviceUsecase.getAllDevices(), queryHomeAttributedGroups(),
            QueryAssociatedDevicesForAllGroupFunction)

    override fun queryUnAssociatedDevices(): Observable<List<DeviceWithState>> =
        Observable.combineLatest(deviceUsecase.getAllDevices(), queryHomeAttributedGroups(),
            QueryUnAssociatedDevicesFunction)
}
