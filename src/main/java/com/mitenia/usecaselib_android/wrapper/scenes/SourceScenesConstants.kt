/*
 * Joins the SDK's scene collection type and the event response type with a dot, giving the method
 * that scene events carry.
 */
package com.mitenia.usecaselib_android.wrapper.scenes

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/** Scene events carry the collection type's method, "SCENE.event". */
object SourceScenesConstants {
    val sceneEventMethod = AylaCollection.TYPE_SCENE + "." + ResponseTypeConstants.event
}
