/*
 * Models a static light strip effect that Gson reads from the device and the app edits through
 * segments. prepareSegments turns the device form (c and cs, or ca for version "2.0") into
 * segments. prepareColorAndSaturationSegments writes edits back into that same form, so it runs
 * before toJson. setEffectId keeps index in step with id, and the preset constructor fills only
 * the animation fields and segments.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.mitenia.usecaselib_android.features.attributedscenes.model.PrestShowType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A static pattern (st00..st15): a fixed colour per segment. Presets of a hub fixture use the
 * second constructor and carry presetType and isEnabled.
 */
class StaticEffect(
    id: String,
    name: String,
    type: EffectType,
    brightness: Int,
    reset: Boolean,
    index: Int,
    @SerializedName("c")
    var colorSegments: List<Int>,
    @SerializedName("cs")
    var colorSaturation: List<Int>,
    effectSegments: List<EffectSegment>,
    version: String = ""
) : Effect(id, name, type, brightness, reset, index, effectSegments, version) {

    /**
     * Derived from the lists at construction. Assigning colorSegments later does not refresh it
     * until prepareSegments runs.
     */
    var segments: List<LightstripSegment> = segmentsFromData(colorSegments, colorSaturation)
    var isFromLocal = true
    var presetType: PrestShowType = PrestShowType.predefined
    var isEnabled: Boolean = true
    var delay: Int = 0
    var animationRunning: Boolean = false
    var animationIndex: Int = -1
    var colorsList: List<Int> = emptyList()
    var skipColorAnimation: List<Int> = emptyList()

    /**
     * A preset: delay carries the preset's brightness where its caller passes it there.
     */
    constructor(
        id: String,
        name: String,
        type: EffectType,
        delay: Int,
        animationRunning: Boolean,
        animationIndex: Int,
        colorsList: List<Int>,
        skipColorAnimation: List<Int>,
        segments: List<LightstripSegment>
    ) : this(id, name, type, 0, false, effectIndexOf(id, "st"), listOf<Int>(), listOf<Int>(), listOf<EffectSegment>()) {
        this.delay = delay
        this.animationRunning = animationRunning
        this.animationIndex = animationIndex
        this.colorsList = colorsList
        this.skipColorAnimation = skipColorAnimation
        // Replaces the segments built from the empty lists, which were an empty list.
        this.segments = segments
    }

    companion object {
        fun defaultObject() = StaticEffect("", "", EffectType.none, 0, false, -1, listOf<Int>(), listOf<Int>(), listOf<EffectSegment>())
    }

    fun prepareSegments() {
        segments = segmentsFromData(colorSegments, colorSaturation)
    }

    /**
     * Version "2.0" rebuilds only ca, while other versions rebuild only c and cs. In that case a
     * white segment gets its preset colour and, with no colour data, saturation 100.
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
     * Unlike the dynamic and music effects no s key is written. c/cs and ca are both sent whatever
     * the version, and a Gson error yields null.
     */
    fun toJson(): String? = try {
        Gson().toJson(
            hashMapOf(
                "n" to name, "c" to colorSegments, "cs" to colorSaturation, "b" to brightness,
                "reset" to reset, "ca" to segmentEffectJsonList(effectSegments), "v" to version
            )
        )
    } catch (e: Exception) {
        null
    }

    fun setEffectId(id: String) {
        this.id = id
        this.index = effectIndexOf(id, "st")
    }
}
