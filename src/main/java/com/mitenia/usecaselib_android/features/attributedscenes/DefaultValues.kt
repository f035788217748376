/*
 * Re-exports the attributed-group defaults. @JvmField makes each value a plain static field for
 * Java callers, and the two getters return the same values to callers that use calls.
 */
package com.mitenia.usecaselib_android.features.attributedscenes

/**
 * Attributed scenes start from the same presets, shows and routine state as attributed groups
 * (groupattribute.DefaultValues); the getters serve callers that ask for them as functions.
 */
object DefaultValues {
    /**
     * Each field is read from the group object once, when this object is initialised, and keeps
     * that value afterwards.
     */
    @JvmField val defaultPresetsJson = com.mitenia.usecaselib_android.features.groupattribute.DefaultValues.defaultPresetsJson
    @JvmField val defaultShowsJson = com.mitenia.usecaselib_android.features.groupattribute.DefaultValues.defaultShowsJson
    @JvmField val defaultRoutineJson = com.mitenia.usecaselib_android.features.groupattribute.DefaultValues.defaultRoutineJson
    @JvmField val inistialPresetData = com.mitenia.usecaselib_android.features.groupattribute.DefaultValues.inistialPresetData
    @JvmField val initialShowData = com.mitenia.usecaselib_android.features.groupattribute.DefaultValues.initialShowData

    fun getDefaultPresetsJson(): String = defaultPresetsJson
    fun getDefaultShowsJson(): String = defaultShowsJson
}
