/*
 * Declares the transformer repository: a replaceable stream of transformer lists and a write that
 * sends one property value along with a state.
 */
package com.mitenia.usecaselib_android.features.transformers.repository

import com.mitenia.usecaselib_android.features.transformers.models.Transformer
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState
import io.reactivex.rxjava3.core.Observable

interface TransformersRepositoryInterface {
    var transformers: Observable<List<Transformer>>
    /**
     * value is typed Any, so nothing here ties its type to the property named.
     */
    fun setTransformerState(state: TransformerState, value: Any, property: String, echo: Boolean)
}
