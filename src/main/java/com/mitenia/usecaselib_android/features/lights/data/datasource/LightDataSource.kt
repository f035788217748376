/*
 * Adapts the SDK light source to the light data-source contract. Each list the source emits is
 * mapped to LightWithState entries, whose state defaults to each light's own state. Signaling
 * events pass through unchanged.
 */
package com.mitenia.usecaselib_android.features.lights.data.datasource

import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.lights.iSourceLightInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

class LightDataSource(
    private val iSourceLightInterface: iSourceLightInterface,
    private val eventDispatcherInterface: EventDispatcherInterface
) : LightsDataSourceInterface {

    override fun getLights(): Observable<List<LightWithState>> =
        iSourceLightInterface.getLights().map { lights -> lights.map { LightWithState(it) } }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = iSourceLightInterface.getStateSignal()

    override fun setLightState(lightWithState: LightWithState) {
        // Only lightState reaches the source; the wrapped SourceLight is not passed on.
        iSourceLightInterface.setLightState(lightWithState.lightState)
    }
}
