/*
 * Holds a user-defined lightstrip effect and keeps three views of its colors in step: the flat
 * color and saturation lists, the per-segment effectSegments used when version is "2.0", and the
 * editable segments list. prepareSegments builds segments from whichever stored form the version
 * selects. prepareColorAndSaturationSegments writes segments back into that form. toJson reads
 * only the stored forms, so edits to segments reach the output only after
 * prepareColorAndSaturationSegments has run.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.getTAG
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class DIYEffect(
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

    /**
     * Built at construction by pairing each color with the saturation at the same index; a
     * colorSaturation list shorter than colorSegments throws IndexOutOfBoundsException here.
     */
    var segments = colorSegments.mapIndexed { index, colorInt ->
        LightstripSegment(index, LightStripColor(RGBColor(colorInt), colorSaturation[index]))
    }

    var isFromLocal = true

    companion object {
        /**
         * Placeholder effect with empty id and name, index -1, zero brightness and speed, empty
         * lists and the default empty version.
         */
        fun defaultObject() = DIYEffect(
            "",
            "",
            EffectType.none,
            0,
            false,
            -1,
            0,
            listOf(),
            listOf(),
            listOf()
        )
    }

    fun prepareSegments() {
        // Only the exact string "2.0" takes the per-segment path; any other version, including the
        // empty default, uses the flat lists.
        val isD72 = version == "2.0"
        if (isD72) {
            effectSegments?.mapIndexed { index, effectSegment ->
                var selectedMode: LightStripColorType = LightStripColorType.color
                var lightStripColor: LightStripColor? = null
                var lightStripWhite: LightStripWhite? = null
                // A mode other than "c" or "w" yields a segment with neither color nor white set
                // and selectedMode left as color.
                when (effectSegment.mode) {
                    "c" -> {
                        selectedMode = LightStripColorType.color
                        lightStripColor = LightStripColor(
                            RGBColor(effectSegment.color),
                            effectSegment.colorSaturation, brightness
                        )
                    }

                    "w" -> {
                        selectedMode = LightStripColorType.white
                        lightStripWhite = LightStripWhite(
                            RGBColor(effectSegment.color),
                            LightStripColorType.white,
                            brightness, effectSegment.temperature
                        )
                    }
                }
                LightstripSegment(
                    index,
                    lightStripWhite,
                    lightStripColor,
                    selectedMode,
                    false
                )
            }?.let {
                // When effectSegments is null the map is skipped and segments keeps its earlier
                // value.
                segments = it
            }
        } else {
            colorSegments?.let { colorSegments ->
                colorSaturation?.let { _ ->
                    val list =  colorSegments.mapIndexed { index, i ->
                        val sat = try {
                            // Unlike the initializer, a missing saturation here is logged and
                            // replaced by 0 instead of throwing.
                            colorSaturation[index]
                        } catch (e: Exception) {
                            AylaLog.e(getTAG(this), "prepareSegments error in reading StaticEffect saturation")
                            0
                        }
                        LightstripSegment(
                            index,
                            null,
                            LightStripColor(
                                RGBColor(i), sat, brightness
                            ),
                            LightStripColorType.color,
                            false
                        )
                    }

                    segments = list
                }
            }
        }
    }

    fun prepareColorAndSaturationSegments() {
        if (version == "2.0") {
            // Null color or white parts fall back to 0, so every segment still yields exactly one
            // entry.
            effectSegments = segments.map {
                when (it.selectedMode) {
                    LightStripColorType.color -> {
                        EffectSegment(
                            mode = "c",
                            color = it.lightStripColor?.color?.intValue ?: 0,
                            temperature = 0,
                            colorSaturation = it.lightStripColor?.saturation ?: 0
                        )
                    }

                    LightStripColorType.white -> {
                        EffectSegment(
                            mode = "w",
                            color = it.lightStripWhite?.color?.intValue ?: 0,
                            temperature = it.lightStripWhite?.temprature ?: 0,
                            colorSaturation = 0
                        )
                    }
                }
            }
        } else {
            val colorSegmentsArray = mutableListOf<Int>()
            val colorSaturationArray = mutableListOf<Int>()
            // Both lists grow by one value per segment, which keeps them index-aligned.
            segments.map { lightstripSegment ->
                when (lightstripSegment.selectedMode) {
                    LightStripColorType.color -> {
                        colorSegmentsArray.add(lightstripSegment.lightStripColor?.color?.intValue ?: 0)
                        colorSaturationArray.add(lightstripSegment.lightStripColor?.saturation ?: 0)
                    }

                    LightStripColorType.white -> {
                        colorSegmentsArray.add(lightstripSegment.lightStripWhite?.color?.intValue ?: 0)
                        // White segments take their saturation from lightStripColor when one is
                        // also set, otherwise 100.
                        colorSaturationArray.add(lightstripSegment.lightStripColor?.saturation ?: 100)
                    }
                }
            }
            colorSegments = colorSegmentsArray
            colorSaturation = colorSaturationArray
        }
    }

    fun toJson(): String? {
        val gson = Gson()
        // hashMapOf gives no fixed key order in the output; "ca" uses the same m, c, cs, t shape
        // that D72JsonConverter.convertJson packs.
        val map = hashMapOf(
            "n" to name,
            "c" to colorSegments,
            "cs" to colorSaturation,
            "b" to brightness,
            "s" to speed,
            "reset" to reset,
            "ca" to getSegmentEffectJsonList(),
            "v" to version
        )
        // Any serialization exception yields null instead of propagating to the caller.
        return try {
            gson.toJson(map)
        } catch (e: Exception) {
            null
        }
    }

    fun getSegmentEffectJsonList(): List<Map<String, Any>>? = effectSegments?.map {
        // Color entries carry c and cs and white entries only t; any other mode keeps all four
        // fields, and convertJson would skip such an entry.
        if (it.mode == "c") mapOf("m" to (it.mode as Any), "c" to it.color, "cs" to it.colorSaturation)
        else if (it.mode == "w") mapOf("m" to (it.mode as Any), "t" to it.temperature)
        else mapOf("m" to (it.mode as Any), "c" to it.color, "cs" to it.colorSaturation, "t" to it.temperature)
    }

    fun setEffectId(id: String) {
        this.id = id
        // Ids of the form diy followed by a number set index to that number, so "diy3" gives 3;
        // "diy" with no valid number, or any other prefix, gives -1.
        this.index = id.takeIf { it.startsWith("diy") }?.substringAfter("diy")?.toIntOrNull() ?: -1
    }
}
