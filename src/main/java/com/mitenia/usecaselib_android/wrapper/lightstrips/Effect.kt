/*
 * Defines the effect base shared by the static, dynamic and music effects, plus the helpers that
 * move data between the device's form and editable LightstripSegment lists. Version "2.0" keeps
 * one EffectSegment per segment in ca, while other versions keep parallel colour and saturation
 * lists. Each effect calls segmentsFromData when reading and segmentsToEffectSegments when writing
 * back. segmentEffectJsonList shapes ca for toJson, and effectIndexOf gives setEffectId its slot
 * number, so "dyn12" with prefix "dyn" gives 12.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.google.gson.annotations.SerializedName

/**
 * Fields every light strip effect shares. Gson reads and writes them under the short keys the
 * device stores: n, t, b, reset, i, ca and v.
 */
open class Effect(
    var id: String,
    @SerializedName("n")
    var name: String,
    var type: EffectType,
    @SerializedName("b")
    var brightness: Int,
    @SerializedName("reset")
    var reset: Boolean,
    var index: Int,
    @SerializedName("ca")
    var effectSegments: List<EffectSegment>,
    @SerializedName("v")
    var version: String = ""
) {
    /**
     * The same flag as reset: the effect is back to its factory pattern.
     */
    var isReset: Boolean
        get() = reset
        /**
         * JvmName is needed because both reset and isReset would otherwise compile to a setter
         * named setReset.
         */
        @JvmName("changeReset") set(value) {
            reset = value
        }
}

/**
 * One entry of an effect's "ca" list: mode "c" (colour and saturation) or "w" (temperature).
 */
data class EffectSegment(
    @SerializedName("m")
    var mode: String,
    @SerializedName("c")
    var color: Int,
    @SerializedName("t")
    var temperature: Int,
    @SerializedName("cs")
    var colorSaturation: Int
)

/**
 * Builds editable segments from the effect's data: from effectSegments for version "2.0" (modes
 * "c" and "w"), otherwise from the c/cs lists, a missing saturation counting as 0.
 */
internal fun Effect.segmentsFromData(colorSegments: List<Int>?, colorSaturation: List<Int>?): List<LightstripSegment> =
    if (version == "2.0") {
        (effectSegments ?: emptyList()).mapIndexed { index, segment ->
            if (segment.mode == "w") LightstripSegment(
                index,
                LightStripWhite(RGBColor(segment.color), LightStripColorType.white, brightness, segment.temperature),
                null, LightStripColorType.white, false
            ) else LightstripSegment(
                index, null,
                LightStripColor(RGBColor(segment.color), segment.colorSaturation, brightness),
                LightStripColorType.color, false
            )
        }
    } else {
        (colorSegments ?: emptyList()).mapIndexed { index, color ->
            LightstripSegment(
                index, null,
                LightStripColor(RGBColor(color), colorSaturation?.getOrNull(index) ?: 0, brightness),
                LightStripColorType.color, false
            )
        }
    }

/**
 * The reverse of segmentsFromData for version "2.0": one "c" or "w" entry per segment.
 */
internal fun segmentsToEffectSegments(segments: List<LightstripSegment>): List<EffectSegment> =
    segments.map {
        // Used as the map result, this when must cover every LightStripColorType, so adding a mode
        // fails to compile until it gets a branch.
        when (it.selectedMode) {
            // A colour segment writes temperature 0 and a white one writes saturation 0. Missing
            // data becomes 0, so a colour segment whose lightStripColor is null gives c 0 and cs
            // 0.
            LightStripColorType.color -> EffectSegment(
                "c", it.lightStripColor?.color?.intValue ?: 0, 0, it.lightStripColor?.saturation ?: 0
            )
            LightStripColorType.white -> EffectSegment(
                "w", it.lightStripWhite?.color?.intValue ?: 0, it.lightStripWhite?.temprature ?: 0, 0
            )
        }
    }

/**
 * The "ca" list in the form the device stores: colour entries without t, white entries with t only.
 */
internal fun segmentEffectJsonList(effectSegments: List<EffectSegment>?): List<Map<String, Any>>? =
    effectSegments?.map {
        // Mode "c" omits t, "w" keeps only m and t, and any other mode writes all four keys. For
        // example, EffectSegment("w", 5, 40, 0) becomes {m: w, t: 40}. A null list stays null.
        if (it.mode == "c") mapOf("m" to (it.mode as Any), "c" to it.color, "cs" to it.colorSaturation)
        else if (it.mode == "w") mapOf("m" to (it.mode as Any), "t" to it.temperature)
        else mapOf("m" to (it.mode as Any), "c" to it.color, "cs" to it.colorSaturation, "t" to it.temperature)
    }

/**
 * The slot index in an effect id such as "st07" (7); -1 when the prefix or the number is missing.
 */
internal fun effectIndexOf(id: String, prefix: String): Int =
    id.takeIf { it.startsWith(prefix) }?.substringAfter(prefix)?.toIntOrNull() ?: -1
