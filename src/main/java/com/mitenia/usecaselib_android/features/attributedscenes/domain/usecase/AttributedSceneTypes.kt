package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.functions.BiFunction

/** A scene with the devices named in its "subDevices" attribute. */
data class AttributedScene(
    val name: String,
    val icon: String,
    val devices: List<DeviceWithState>,
    val id: String
)

/** What the scene screens show when there is nothing to list. */
enum class EmptyState {
    noHome, noDevices, none
}

/** No current home, a home without devices, or neither. */
internal val emptyStateFunction =
    BiFunction<Optional<HomeWithState>, List<DeviceWithState>, EmptyState> { home, devices ->
        when {
            home.value == null -> EmptyState.noHome
            devices.isEmpty() -> EmptyState.noDevices
            else -> EmptyState.none
        }
    }

/** The attributed scene that is the selected scene (same id), or none while the list lacks it. */
internal val selectedSceneFunction =
    BiFunction<com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState,
        List<com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState>,
        List<com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState>> { selected, scenes ->
        listOfNotNull(scenes.firstOrNull { it.id == selected.id })
    }

internal fun filteredScenesByDevice(deviceId: String) = FilteredScenesByDevice(deviceId)

internal val associatedDevicesForAllSceneFunction = AssociatedDevicesForAllSceneCombiner

internal val unAssociatedDevicesFunction = UnAssociatedDevicesFilter

/** The scenes with their devices, then the devices in no scene under an unnamed entry. */
internal val associatedAndUnAssociatedFunction =
    BiFunction<List<AttributedScene>, List<DeviceWithState>, List<AttributedScene>> { scenes, unassociated ->
        if (unassociated.isEmpty()) scenes else scenes + AttributedScene("", "", unassociated, "")
    }

/** Hands on the scenes whose ids are among the given ones (a home's scenes). */
internal fun queryAllScenesConsumer(
    usecase: AttributedScenesUsecaseInterface,
    emitter: io.reactivex.rxjava3.core.ObservableEmitter<List<com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState>>,
    ids: List<String>
) = io.reactivex.rxjava3.functions.Consumer<List<com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState>> { scenes ->
    emitter.onNext(scenes.filter { it.id in ids })
}
