/*
 * Immutable light strip model settings: BLE name, segment limits, category, default name.
 */
package com.mitenia.hybridft.utils

data class LightStripDeviceParameters(
    val bleName: String,
    val maxSegments: Int,
    val iCsPerSegment: Int,
    val lightStripCategory: LightStripCategory,
    val segmentsCanBeModified: Boolean,
    val defaultName: String
)
