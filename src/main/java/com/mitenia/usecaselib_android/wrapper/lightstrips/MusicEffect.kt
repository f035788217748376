/*
 * Models a music light strip effect read by Gson and edited through segments, in the same cycle as
 * the other effects. prepareSegments fills segments from c and cs or, for version "2.0", from ca,
 * and prepareColorAndSaturationSegments writes them back before toJson runs.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A music pattern (mus00..mus05): colours that follow the microphone, with its sensitivity "s".
 */
class MusicEffect(
    id: String,
    name: String,
    type: EffectType,
    brightness: Int,
    reset: Boolean,
    index: Int,
    @SerializedName("s")
    var micSensitivity: Int,
    @SerializedName("c")
    var colorSegments: List<Int>,
    @SerializedName("cs")
    var colorSaturation: List<Int>,
    effectSegments: List<EffectSegment>,
    version: String = ""
) : Effect(id, name, type, brightness, reset, index, effectSegments, version) {

    var segments: List<LightstripSegment> = segmentsFromData(colorSegments, colorSaturation)
    var isFromLocal = true

    companion object {
        /**
         * Unlike the other placeholders this one is typed music, with index -1 and empty lists.
         */
        fun defaultObject() = MusicEffect("", "", EffectType.music, 0, false, -1, 0, listOf(), listOf(), listOf())
    }

    fun prepareSegments() {
        segments = segmentsFromData(colorSegments, colorSaturation)
    }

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
     * Writes s from micSensitivity alongside every other key, both c/cs and ca. A Gson error gives
     * null.
     */
    fun toJson(): String? = try {
        Gson().toJson(
            hashMapOf(
                "n" to name, "c" to colorSegments, "cs" to colorSaturation, "b" to brightness,
                "s" to micSensitivity, "reset" to reset, "ca" to segmentEffectJsonList(effectSegments), "v" to version
            )
        )
    } catch (e: Exception) {
        null
    }

    fun setEffectId(id: String) {
        this.id = id
        // An id without the "mus" prefix, such as "dyn02", gives index -1.
        this.index = effectIndexOf(id, "mus")
    }
}
