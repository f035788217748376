/*
 * Holds one editable segment. Both data fields may be set at once, and the effects use
 * selectedMode alone to decide which one they write back.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * One segment of an effect: white or colour data, which of them is shown (selectedMode), and
 * whether it is enabled (for a scene update: changed, so it is included). id and segmentName are
 * set for preset segments and scene updates (the device's id and name) only.
 */
class LightstripSegment(
    segmentNumber: Int,
    white: LightStripWhite?,
    color: LightStripColor?,
    segmentType: LightStripColorType = LightStripColorType.color,
    changed: Boolean = false,
    deviceID: String = "",
    deviceName: String = ""
) {
    /**
     * Position in the effect's lists, which segmentsFromData sets to the list index starting at 0.
     */
    var index: Int = segmentNumber
    var lightStripWhite: LightStripWhite? = white
    var lightStripColor: LightStripColor? = color
    var selectedMode: LightStripColorType = segmentType
    /**
     * Defaults to false, so a new segment counts as unchanged until a caller sets it.
     */
    var isEnabled: Boolean = changed
    var id: String = deviceID
    var segmentName: String = deviceName

    /**
     * A colour-only segment, as an effect's c/cs lists describe it.
     */
    constructor(index: Int, lightStripColor: LightStripColor) :
            this(index, null, lightStripColor, LightStripColorType.color, false)
}
