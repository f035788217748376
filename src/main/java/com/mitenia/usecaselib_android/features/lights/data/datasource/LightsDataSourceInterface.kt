/*
 * The light repository reads through this contract: a stream of light lists, a stream of SDK
 * signaling events, and a call that writes one light's state and returns nothing.
 */
package com.mitenia.usecaselib_android.features.lights.data.datasource

import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface LightsDataSourceInterface {
    fun getLights(): Observable<List<LightWithState>>
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun setLightState(lightWithState: LightWithState)
}
