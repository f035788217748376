/*
 * Contract for reading lights as Rx streams and writing one light's state back through the SDK.
 */
package com.mitenia.usecaselib_android.wrapper.lights

import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLight
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

/**
 * The lights of the account as the SDK reports them, and writes of their state.
 */
interface iSourceLightInterface {
    /**
     * The latest light list, each light with its latest state.
     */
    fun getLights(): Observable<List<SourceLight>>
    /**
     * Emits the SDK's signalling events, separate from the light list stream.
     */
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun setLightState(state: SourceLightState)
}
