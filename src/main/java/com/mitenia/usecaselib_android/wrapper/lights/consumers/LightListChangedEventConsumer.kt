/*
 * Filters each device list event down to lights and publishes them as SourceLight values. Its
 * companion builds a light and its state from an AylaDevice, and LightStatesChangedEventConsumer
 * uses the same builder.
 */
package com.mitenia.usecaselib_android.wrapper.lights.consumers

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lights.LightEventConstant
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLight
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import io.reactivex.rxjava3.subjects.Subject

/**
 * Publishes the lights of each device list: devices of a light model (LightEventConstant) that
 * the light strip feature (supportedOEMModels) does not handle.
 */
class LightListChangedEventConsumer(
    val getLightListChangedObservable: Subject<List<SourceLight>>,
    val supportedOEMModels: List<String>
) : EventConsumer(LightEventConstant.lightEventMethod, SourceEvent.Event.lightListChange.eventName) {

    /**
     * With the default list, "philips-hue-bulb" counts unless the constructor list also names it;
     * a null model never counts.
     */
    fun isLight(oemModel: String?) =
        oemModel in LightEventConstant.supportedOEMModels && oemModel !in supportedOEMModels

    override fun handle(sourceEvent: SourceEvent) {
        val devices = (sourceEvent as? DeviceListSourceEvent)?.deviceList ?: return
        // Publishes even when no device matches, so subscribers get an empty list after the last
        // light goes.
        getLightListChangedObservable.onNext(devices.filter { isLight(it.oemModel) }.map { toSourceLight(it) })
    }

    companion object {
        /**
         * A missing DSN, name, model or software version becomes "".
         */
        fun toSourceLight(device: AylaDevice) = SourceLight(
            device.dsn ?: "", device.productName ?: "", device.oemModel ?: "", device.swVersion ?: "",
            stateOf(device)
        )

        fun stateOf(device: AylaDevice): SourceLightState {
            // A missing property or a non-numeric value gives null. A null power counts as off and
            // any non-zero power as on. Color needs both coordinates, so x alone gives no color.
            fun number(name: String) = (device.getProperty(name)?.value as? Number)
            val x = number("color_x")
            val y = number("color_y")
            return SourceLightState(
                device.dsn ?: "",
                isOn = (number("power")?.toInt() ?: 0) != 0,
                isOnline = device.isOnline,
                brightness = number("brightness")?.toFloat(),
                color = if (x != null && y != null) SourceLightState.Color(x.toDouble(), y.toDouble()) else null
            )
        }
    }
}
