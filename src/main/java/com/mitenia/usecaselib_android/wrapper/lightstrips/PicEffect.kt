/*
 * Represents a picture-style lighting effect as per-segment colour entries and converts it between
 * three forms: editable LightstripSegment objects, the EffectSegment list held by the Effect base
 * class, and a JSON payload. prepareSegments must run before prepareColorAndSaturationSegments,
 * because the latter rebuilds effectSegments from segments, which starts empty.
 * updateStripDataToSegmentData reshapes effectSegments to a strip's IC and segment counts. toJson
 * serialises whatever effectSegments holds at that moment.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.google.gson.Gson

class PicEffect(
    id: String,
    name: String,
    type: EffectType,
    brightness: Int,
    reset: Boolean,
    index: Int,
    effectSegments: List<EffectSegment>,
    version: String = ""
) : Effect(id, name, type, brightness, reset, index, effectSegments, version) {

    var isFromLocal = true
    var segments: List<LightstripSegment> = emptyList()

    /**
     * Each entry keeps its list position as its index and takes the effect-wide brightness. Mode
     * "c" fills only the colour part and "w" only the white part with its temperature. Any other
     * mode leaves both parts null while the entry is still marked as colour.
     */
    fun prepareSegments() {
        segments = effectSegments.mapIndexed { index, effectSegment ->
            var colorInteger: LightStripColorType = LightStripColorType.color
            var lightStripWhite: LightStripWhite? = null
            var lightStripColor: LightStripColor? = null
            if (effectSegment.mode == "c") {
                lightStripColor = LightStripColor(
                    RGBColor(effectSegment.color),
                    effectSegment.colorSaturation,
                    brightness
                )
                colorInteger = LightStripColorType.color
            } else if (effectSegment.mode == "w") {
                colorInteger = LightStripColorType.white
                lightStripWhite = LightStripWhite(
                    RGBColor(effectSegment.color),
                    LightStripColorType.white,
                    brightness,
                    effectSegment.temperature
                )
            }
            LightstripSegment(index, lightStripWhite, lightStripColor, colorInteger, false)
        }
    }

    /**
     * Colour segments write temperature 0 and white segments write saturation 0. A missing colour
     * or white part turns its values into 0.
     */
    fun prepareColorAndSaturationSegments() {
        effectSegments = segments.map { segment ->
            when (segment.selectedMode) {
                LightStripColorType.color ->
                    EffectSegment(
                        "c",
                        segment.lightStripColor?.color?.intValue ?: 0,
                        0,
                        segment.lightStripColor?.saturation ?: 0
                    )

                LightStripColorType.white ->
                    EffectSegment(
                        "w",
                        segment.lightStripWhite?.color?.intValue ?: 0,
                        segment.lightStripWhite?.temprature ?: 0,
                        0
                    )
            }
        }
    }

    /**
     * Samples or pads effectSegments to noOfSegments, then trims or stretches the result to
     * noOfIc. Example with 10 entries and 4 segments: segmentSize is 2 and the remainder is 2. The
     * first two picks therefore advance by 3 and later ones by 2, which picks indices 0, 3, 6 and
     * 8.
     */
    fun updateStripDataToSegmentData(noOfIc: Int, noOfSegments: Int) {
        val segmentList = mutableListOf<EffectSegment>()
        val actualSegmentCount =
            if (effectSegments.size < noOfSegments) effectSegments.size else noOfSegments
        val segmentSize = if (actualSegmentCount == 0) 0 else effectSegments.size / actualSegmentCount
        val colorSegmentAdd = if (actualSegmentCount == 0) 0 else effectSegments.size % actualSegmentCount
        if (effectSegments.size > noOfSegments) {
            // Pick evenly spaced segments, spreading the remainder over the first picks
            var count: Int
            var i = 0
            while (i < effectSegments.size) {
                if (segmentList.size == actualSegmentCount)
                    break
                else
                    segmentList.add(effectSegments[i])
                count = if (segmentList.size <= colorSegmentAdd) segmentSize + 1 else segmentSize
                i += count
            }
        } else {
            segmentList.addAll(effectSegments)
        }
        // Short lists are padded with a fixed colour entry, so from here the list holds exactly
        // noOfSegments items in every case.
        if (segmentList.size < noOfSegments) {
            val remainingSegmentCount = noOfSegments - segmentList.size
            for (i in 0 until remainingSegmentCount) {
                segmentList.add(EffectSegment("c", 16777215, 0, 0))
            }
        }
        // With no more ICs than segments, only the first noOfIc entries are kept; otherwise each
        // segment is spread over several ICs.
        effectSegments =
            if (noOfIc <= noOfSegments)
                segmentList.subList(0, noOfIc)
            else
                updateSegmentDataToStripData(segmentList, noOfIc, noOfSegments)
    }

    /**
     * This is only reached when noOfIc exceeds noOfSegments, so each entry repeats noOfIc /
     * noOfSegments times, and the first noOfIc % noOfSegments entries repeat once more. For
     * example, 4 entries on 10 ICs give runs of 3, 3, 2 and 2, totalling 10.
     */
    private fun updateSegmentDataToStripData(
        effectSegments: List<EffectSegment>,
        noOfIc: Int,
        noOfSegments: Int
    ): ArrayList<EffectSegment> {
        var actualSegmentCount: Int
        var updatedSegmentList = arrayListOf<EffectSegment>()
        effectSegments.forEachIndexed { index, effectSegment ->
            actualSegmentCount = if (noOfIc < noOfSegments) noOfIc else noOfSegments
            var actualSegmentSize = noOfIc / actualSegmentCount
            if (index < noOfIc % actualSegmentCount) {
                actualSegmentSize++
            }
            for (i in 0 until actualSegmentSize) {
                updatedSegmentList.add(effectSegment)
            }
        }
        return updatedSegmentList
    }

    /**
     * Builds a map with short keys, serialises it with Gson and passes the text through
     * D72JsonConverter.convertJson. Any exception along the way returns null.
     */
    fun toJson(): String? {
        val gson = Gson()
        val map = hashMapOf(
            "n" to name,
            "b" to brightness,
            "reset" to reset,
            "ca" to getSegmentEffectJsonList(),
            "v" to version
        )
        return try {
            val effectString = gson.toJson(map)
            D72JsonConverter.convertJson(effectString)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Colour entries emit m, c and cs, white entries emit only m and t, and any other mode emits
     * all four fields.
     */
    fun getSegmentEffectJsonList(): List<Map<String, Any>?>? {
        return effectSegments?.map {
            var map: Map<String, Any>? = null
            when (it.mode) {
                "c" -> {
                    map = mapOf("m" to it.mode as Any, "c" to it.color, "cs" to it.colorSaturation)
                }

                "w" -> {
                    map = mapOf("m" to it.mode as Any, "t" to it.temperature)
                }

                else -> {
                    map = mapOf(
                        "m" to it.mode as Any,
                        "c" to it.color,
                        "cs" to it.colorSaturation,
                        "t" to it.temperature
                    )
                }
            }
            map
        }
    }

    /**
     * Derives index from the digits after a leading "pic": "pic3" gives 3, while "picX" or an id
     * without that prefix gives -1.
     */
    fun setEffectId(id: String) {
        this.id = id
        var index = -1
        if (id.startsWith("pic")) {
            index =
                id.substringAfter("pic").toIntOrNull() ?: -1
        }
        super.id = id
        super.index = index
    }

    companion object
    {
        fun defaultObject(): PicEffect {
            return PicEffect("", "", EffectType.Custom, 0, true, -1, emptyList())
        }
    }
}
