package com.mitenia.usecaselib_android.features.routines.models

/**
 * The light state a routine sets on hub sub-devices, in the form of its "propertiesJson"
 * (see DefaultValues.defaultRoutineJson): P power, M mode, C colour, CB colour brightness,
 * CW/WW cold and warm white, BW white brightness, and the selected Preset and Show.
 */
data class AttributedRoutineWithState(
    val P: Int? = null,
    val M: String? = null,
    val C: Int? = null,
    val CB: Int? = null,
    val CW: Int? = null,
    val WW: Int? = null,
    val BW: Int? = null,
    val Preset: Map<String, Any?>? = null,
    val Show: Show? = null
)

/** One step of a show: colour mode and values. */
data class S1(
    val PM: String? = null,
    val C: Int? = null,
    val CS: Int? = null,
    val CB: Int? = null,
    val CW: Int? = null,
    val WW: Int? = null,
    val enabled: Boolean = true
)
