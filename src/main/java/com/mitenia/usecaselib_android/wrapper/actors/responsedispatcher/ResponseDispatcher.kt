/*
 * Writes one AylaLog error line per response, tagged "ResponseDispatcher", naming the source type
 * and, when there is one, the error's message.
 */
package com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceManagerErrorEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * Receives the SDK's failure responses and records them in the log.
 */
class ResponseDispatcher : ResponseDispatcherInterface {
    override fun handleSourceResponse(sourceResponse: SourceEvent) {
        // Only a DeviceManagerErrorEvent carries an error; for any other event the logged message
        // reads null.
        val error = (sourceResponse as? DeviceManagerErrorEvent)?.sourceAylaError
        AylaLog.e("ResponseDispatcher", "${sourceResponse.sourceType} response: ${error?.message}")
    }
}
