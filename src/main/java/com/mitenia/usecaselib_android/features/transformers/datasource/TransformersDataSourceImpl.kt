/*
 * Keeps the transformer list in a BehaviorSubject seeded with an empty list, so every subscriber
 * gets the current list at once. queryTransformers merges each state update into that list, sorts
 * the result and pushes it back into the same subject.
 */
package com.mitenia.usecaselib_android.features.transformers.datasource

import com.mitenia.usecaselib_android.features.transformers.models.Transformer
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TransformersDataSourceImpl : TransformersDataSourceInterface {

    private var transformerListSubject: BehaviorSubject<List<Transformer>> = BehaviorSubject.createDefault(emptyList())

    /**
     * The setter discards any value, so this always reads the subject.
     */
    override var transformerListChanged: Observable<List<Transformer>>
        get() = transformerListSubject
        set(value) {

        }

    override var transformerStateChanged: Observable<TransformerState>
        get() = TODO("Not yet implemented")
        set(value) {
        }

    override var transformerOptimisticState: Observable<TransformerState>
        get() = TODO("Not yet implemented")
        set(value) {
        }

    override fun setTransformerState(state: TransformerState, property: String, echo: Boolean) {
        TODO("Not yet implemented")
    }

    override fun queryTransformers(): Observable<List<Transformer>> {
        return Observable
            .combineLatest(
                transformerListChanged.distinctUntilChanged(),
                transformerStateChanged,
                BiFunction<List<Transformer>, TransformerState, List<Transformer>> { transformerList, transformerState ->
                    transformerList.map {
                        return@map if (it.id == transformerState.id) {
                            // A matching entry is rebuilt with the state's id and name, the old
                            // model and addresses, an empty software version and default OTA
                            // fields.
                            Transformer(
                                transformerState.id,
                                transformerState.name,
                                it.model,
                                it.macAddress,
                                it.ipAddress,
                                "",
                                transformerState = transformerState,
                            )
                        } else {
                            it
                        }
                    }.sortedWith(compareBy<Transformer> { it.name }.thenBy { it.id }).also {
                        // The merged, sorted list goes to the subject, but the emitted value is
                        // the unmerged input. For example, with input [B(id 2), A(id 1)] and a
                        // state for id 2 named C, the subject gets [A, C] while subscribers here
                        // receive [B, A].
                        transformerListSubject.onNext(it)
                    }
                    transformerList
                }
            )
    }


    override var isHomeReady: Observable<Boolean>
        get() = TODO("Not yet implemented")
        set(value) {

        }

    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = TODO("Not yet implemented")
        set(value) {

        }

}
