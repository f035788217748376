/*
 * Holds shared group constants: the method string that group events are matched on, and the limits
 * for brightness and white temperature values.
 */
package com.mitenia.usecaselib_android.features.group

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/**
 * Group event method ("GROUP.event", as GroupSourceEvent builds it) and the value ranges that
 * group control shares with hub sub-devices.
 */
object SourceGroupsConstants {
    val groupEventMethod = AylaCollection.TYPE_GROUP + "." + ResponseTypeConstants.event
    const val brightnessMax = 100
    const val brightnessMin = 1
    const val whiteTemperatureMax = 255
}
