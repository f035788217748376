/*
 * The one entry point through which SDK responses reach a dispatcher.
 */
package com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher

import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

interface ResponseDispatcherInterface {
    fun handleSourceResponse(sourceResponse: SourceEvent)
}
