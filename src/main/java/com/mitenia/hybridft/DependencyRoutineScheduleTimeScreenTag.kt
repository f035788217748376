/*
 * Supplies, on each call, the tag string DependencyTag.getTagName builds from "routines", the
 * schedule_time_details tag name and version HFT_1_0.
 */
package com.mitenia.hybridft

import com.mitenia.hybridft.presentation.routines.RoutineConstants

internal object DependencyRoutineScheduleTimeScreenTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName("routines",
            RoutineConstants.DependencyTag.schedule_time_details.tagname,
            RoutineConstants.DependencyTagVersion.HFT_1_0.tagversion)
    }
}
