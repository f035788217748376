/*
 * Models a dynamic light strip effect that Gson reads from the device and the app edits through
 * segments. prepareSegments fills segments from the device form (c and cs, or ca for version
 * "2.0"). prepareColorAndSaturationSegments writes edits back to that form and must run before
 * toJson. setEffectId keeps index in step with id.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.mitenia.usecaselib_android.features.attributedscenes.model.PrestShowType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A dynamic pattern (dyn00..dyn15): colours that move along the strip at speed "s". Shows of a
 * hub fixture use the second constructor and carry showType and isEnabled.
 */
class DynamicEffect(
    id: String,
    name: String,
    type: EffectType,
    brightness: Int,
    reset: Boolean,
    index: Int,
    @SerializedName("s")
    var speed: Int,
    @SerializedName("c")
    var colorSegments: List<Int>,
    @SerializedName("cs")
    var colorSaturation: List<Int>,
    effectSegments: List<EffectSegment>,
    version: String = ""
) : Effect(id, name, type, brightness, reset, index, effectSegments, version) {

    var segments: List<LightstripSegment> = segmentsFromData(colorSegments, colorSaturation)
    var isFromLocal = true
    var showType: PrestShowType = PrestShowType.predefined
    var isEnabled: Boolean = true
    var delay: Int = 0
    var animationRunning: Boolean = false
    var animationIndex: Int = -1
    var colorsList: List<Int> = emptyList()
    var skipColorAnimation: List<Int> = emptyList()

    /**
     * Starts from brightness 0, no reset and empty lists, and takes index from the id, so "dyn03"
     * gives 3. It then swaps in the given segments.
     */
    constructor(
        id: String,
        name: String,
        type: EffectType,
        delay: Int,
        animationRunning: Boolean,
        animationIndex: Int,
        colorsList: List<Int>,
        speed: Int,
        skipColorAnimation: List<Int>,
        segments: List<LightstripSegment>
    ) : this(id, name, type, 0, false, effectIndexOf(id, "dyn"), speed, listOf(), listOf(), listOf()) {
        this.delay = delay
        this.animationRunning = animationRunning
        this.animationIndex = animationIndex
        this.colorsList = colorsList
        this.skipColorAnimation = skipColorAnimation
        this.segments = segments
    }

    companion object {
        /**
         * Placeholder with index -1, whose empty lists yield an empty segment list.
         */
        fun defaultObject() = DynamicEffect("", "", EffectType.none, 0, false, -1, 0, listOf(), listOf(), listOf())
    }

    fun prepareSegments() {
        segments = segmentsFromData(colorSegments, colorSaturation)
    }

    /**
     * Only the version's own form is rebuilt and the other is left as it was. A white segment
     * writes its preset colour and, without colour data, saturation 100.
     */
    fun prepareColorAndSaturationSegments() {
        if (version == "2.0") {
            effectSegments = segmentsToEffectSegments(segments)
        } else {
            colorSegments = segments.map {
                if (it.selectedMode == LightStripColorType.white) it.lightStripWhite?.color?.intValue ?: 0
                else it.lightStripColor?.color?.intValue ?: 0
            }
            colorSaturation = segments.map { it.lightStripColor?.saturation ?: if (it.selectedMode == LightStripColorType.white) 100 else 0 }
        }
    }

    /**
     * Writes both c/cs and ca whatever the version, and returns null instead of throwing when Gson
     * fails.
     */
    fun toJson(): String? = try {
        Gson().toJson(
            hashMapOf(
                "n" to name, "c" to colorSegments, "cs" to colorSaturation, "b" to brightness,
                "s" to speed, "reset" to reset, "ca" to segmentEffectJsonList(effectSegments), "v" to version
            )
        )
    } catch (e: Exception) {
        null
    }

    fun setEffectId(id: String) {
        this.id = id
        // An id with another prefix, such as "st03", gives index -1.
        this.index = effectIndexOf(id, "dyn")
    }
}
