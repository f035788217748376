/*
 * Supplies, on each call, the tag string DependencyTag.getTagName builds from "routines", the
 * add_devices tag name and version HFT_1_0.
 */
package com.mitenia.hybridft

import com.mitenia.hybridft.presentation.routines.RoutineConstants

internal object DependencyRoutineAddMoreDevicesTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName("routines",
            RoutineConstants.DependencyTag.add_devices.tagname,
            RoutineConstants.DependencyTagVersion.HFT_1_0.tagversion)
    }
}
