/*
 * Contract for editing a routine's lightstrip action: seed it from a state, apply property edits
 * one at a time, then read back the result or null.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState

interface RoutineActionInterface {
    fun setActionProperties(state: LightstripState)
    /**
     * The new value arrives as Any, so implementers must cast it to suit the given property.
     */
    fun getUpdatedActionProperties(
        editableProperties: LightstripEditableProperties,
        editablePropertyValue: Any
    )

    fun getEditableProperties(): LightStripWithState?
}
