/*
 * RxJava function objects, each taking the previous one's output type, so they form one chain.
 * TransformersWithStateMapper turns a transformer list into states. TransformerWithStateForDsn
 * picks one of them by DSN. SetLightstripStateConsumer then sends a property change for the picked
 * one through TransformersUseCaseImpl.
 */
package com.mitenia.usecaselib_android.features.transformers.usecase

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.transformers.models.Transformer
import com.mitenia.usecaselib_android.features.transformers.models.TransformerWithState
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/** Each transformer with its state, in list order. */
internal class TransformersWithStateMapper : Function<List<Transformer>, MutableList<TransformerWithState>> {
    override fun apply(transformers: List<Transformer>): MutableList<TransformerWithState> =
        transformers.map { it.toTransformerWithState() }.toMutableList()
}

/** The transformer with the given DSN; fails when there is none. */
internal class TransformerWithStateForDsn(private val dsn: String?) :
    Function<MutableList<TransformerWithState>, TransformerWithState> {
    /**
     * first() throws NoSuchElementException when no id matches, and inside an Rx map this becomes
     * onError; a null dsn never matches because id is a non-null String. Example: dsn "A1" over
     * ids "B2", "A1" picks the second.
     */
    override fun apply(transformers: MutableList<TransformerWithState>): TransformerWithState =
        transformers.first { it.id == dsn }
}

/** Sends a fixture's changed property to its transformer. */
internal class SetLightstripStateConsumer(
    private val property: LightstripEditableProperties,
    private val value: Any,
    private val usecase: TransformersUseCaseImpl,
    private val echo: Boolean
) : Consumer<TransformerWithState> {
    override fun accept(transformerWithState: TransformerWithState) {
        // The property is sent as its constant name, together with the whole transformer state
        // rather than a single fixture.
        usecase.setTransformerState(transformerWithState.transformerState, value, property.name, echo)
    }
}
