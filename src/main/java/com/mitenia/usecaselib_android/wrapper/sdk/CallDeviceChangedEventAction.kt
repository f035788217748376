/*
 * Sorts a changed device by its OEM model string into a device-state event and hands that event to
 * the interactor's event dispatcher. The event is written into a Ref.ObjectRef that the caller
 * supplies, so the caller can read what was dispatched after invoke returns. As a () -> Unit, the
 * action can be queued or posted and run later.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.change.Change
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateChangeEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import kotlin.jvm.internal.Ref

class CallDeviceChangedEventAction(
    private val device: AylaDevice?,
    private val changeEvent: Ref.ObjectRef<DeviceStateChangeEvent?>,
    private val change: Change?,
    private val interactor: SdkInteractor
)  : ()-> Unit
{
    override fun invoke() {
        // A null device, null oemModel or unlisted model writes nothing, so the reference stays
        // cleared and nothing is dispatched.
        changeEvent.element = null
        device?.oemModel?.let {
            // Matching is exact and case-sensitive: oemModel "rgbic-hdmi" gives
            // lightstripStateChange, while "RGBIC" matches no branch.
            when (it) {
                "Transformer-dev", "Transformer" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.hubStateChange)
                "rgbic-hdmi", "rgbic" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.lightstripStateChange)
                "AylaShield" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.deviceStateChange)
                "camera-dev", "camera", "ring-stickupCamera" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.cameraStateChange)
                "hue-color-ambiance", "philips-hue-bulb" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.lightStateChange)
                "yale-lock" ->
                    changeEvent.element = DeviceStateChangeEvent(change, device, SourceEvent.Event.lockStateChange)
                "honeywell-thermostat" ->
                    changeEvent.element = DeviceStateChangeEvent(change!!, device, SourceEvent.Event.thermostatStateChange)
            }
        }
        // Dispatch happens only when one of the branches above set the reference.
        changeEvent.element?.let { interactor.eventDispatcher.handleSourceEvent(it) }
    }
}
