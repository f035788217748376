/*
 * Each call passes its argument unchanged to AttributedSceneUtility and returns that result as is.
 * Any change to scene parsing therefore changes groups too.
 */
package com.mitenia.usecaselib_android.features.groupattribute

import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect

/**
 * Attributed groups keep presets, shows and properties in the same JSON form as attributed
 * scenes, so the scene utility does the work.
 */
object AttributedGroupUtility {
    /**
     * Called with no argument, the empty default string goes straight through to the scene parser.
     */
    fun parsePresets(jsonstring: String = ""): LightstripStateEffect.LightstripEffectModeStatic =
        AttributedSceneUtility.parsePresets(jsonstring)

    fun parseShows(jsonstring: String = ""): LightstripStateEffect.LightstripEffectModeDynamic =
        AttributedSceneUtility.parseShows(jsonstring)

    /**
     * The declared return type is Any, so callers must cast the result before using it.
     */
    fun createDefaultAttributedDeviceProperties(deviceId: String): Any =
        AttributedSceneUtility.createDefaultAttributedDeviceProperties(deviceId)
}
