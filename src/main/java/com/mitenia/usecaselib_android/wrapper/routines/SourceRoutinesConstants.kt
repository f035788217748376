/*
 * Builds the routine event method from the SDK's scene collection type, so routine consumers share
 * the scenes' method and differ only by event name.
 */
package com.mitenia.usecaselib_android.wrapper.routines

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/** Routines are scenes ("SCENE.event") marked sceneType ROUTINE. */
object SourceRoutinesConstants {
    val routineEventMethod = AylaCollection.TYPE_SCENE + "." + ResponseTypeConstants.event
}
