/*
 * Wraps an Ayla device change as a device-type SourceEvent, keeping the device and an event method
 * string derived from its type.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.change.Change
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

open class DeviceSourceEvent(changeType: Change?,  event: Event?, device: AylaDevice?) :
    SourceEvent(event, SourceType.device) {

    init{
        super.setChangeType(changeType)
    }

    var device: AylaDevice?
    var eventMethod: String?

    init {
        this.device = device
        // A deviceType of "lamp" gives "lamp." plus the event constant. A null device gives
        // "null." plus the constant.
        eventMethod = device?.deviceType + "." + ResponseTypeConstants.event
    }

    constructor(changeType: Change?, device: AylaDevice?, event: Event) : this(changeType, event, device){

    }


}
