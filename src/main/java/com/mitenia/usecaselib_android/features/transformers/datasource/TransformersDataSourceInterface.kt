/*
 * Declares the transformer data source. It has replaceable streams for list changes, confirmed
 * state, optimistic state, home readiness and SDK signals, plus one write and one query.
 */
package com.mitenia.usecaselib_android.features.transformers.datasource

import com.mitenia.usecaselib_android.features.transformers.models.Transformer
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface TransformersDataSourceInterface {
    var transformerListChanged: Observable<List<Transformer>>
    var transformerStateChanged: Observable<TransformerState>
    var transformerOptimisticState: Observable<TransformerState>
    var isHomeReady: Observable<Boolean>
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    /**
     * Unlike TransformersRepositoryInterface.setTransformerState, this takes no separate value
     * argument.
     */
    fun setTransformerState(state: TransformerState, property: String, echo: Boolean)
    fun queryTransformers(): Observable<List<Transformer>>
}
