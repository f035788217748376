/*
 * Turns a device metadata event into DeviceEffectImageData on the given subject, registered under
 * the light strip event method and the metadata event name.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips.consumer

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceMetadataSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripConstants
import io.reactivex.rxjava3.subjects.Subject

/**
 * Publishes the metadata (key to value) fetched for one device, such as its custom effect images.
 */
class DeviceMetadataChangedEventConsumer(
    var publisher: Subject<DeviceEffectImageData>
) : EventConsumer(LightstripConstants.lightstripEventMethod, EventNameConstants.deviceMetadataChangedEventName) {

    override fun handle(sourceEvent: SourceEvent) {
        // Any other SourceEvent subtype is dropped silently, so nothing is published for it.
        val metadataEvent = sourceEvent as? DeviceMetadataSourceEvent ?: return
        // associate keeps the last value for a repeated key, and a null value becomes an empty
        // string.
        publisher.onNext(
            DeviceEffectImageData(
                metadataEvent.deviceId,
                metadataEvent.metadata.associate { it.key to (it.value ?: "") }
            )
        )
    }
}
