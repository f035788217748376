package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.functions.BiFunction

internal class FilteredScenesByDevice(
    private val deviceId: String
) : BiFunction<Optional<HomeWithState>, List<AttributedSceneWithState>, List<AttributedSceneWithState>> {
    override fun apply(
        currentHome: Optional<HomeWithState>,
        attributedScenesWithState: List<AttributedSceneWithState>
    ): List<AttributedSceneWithState> {

        // A null Optional or an empty value gives no groups, so every scene is filtered out.
        val associatedGroups = currentHome?.value?.associatedGroups ?: emptyList()

        return attributedScenesWithState.filter {
            // Keeps only scenes whose id matches a group id of the current home.
            associatedGroups.map { group -> group.id }.contains(it.id)
        }.filter {
            // A comma-separated entry must equal deviceId whole (a hub sub-device "dsn:fix_1"), or
            // have it as its part before ':' (a device "dsn" listed as "dsn:power"). A missing or
            // non-String attribute drops the scene.
            val inValue =
                it.customAttributes["subDevices"] as? String
            //Check device id is associated with scene
            inValue?.split(",")?.any { entry -> entry == deviceId || entry.substringBefore(":") == deviceId } == true
        }
            //Order by name, then by id
            .sortedWith(compareBy({ it.name }, { it.id }))
    }
}
