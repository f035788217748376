/*
 * Repository layer for transformers that hands out the data source's transformer list stream
 * directly, without caching or changing it.
 */
package com.mitenia.usecaselib_android.features.transformers.repository

import com.mitenia.usecaselib_android.features.transformers.datasource.TransformersDataSourceInterface
import com.mitenia.usecaselib_android.features.transformers.models.Transformer
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState

import io.reactivex.rxjava3.core.Observable

class TransformersRepositoryImpl(
    private val transformerDataSourceInterface: TransformersDataSourceInterface
): TransformersRepositoryInterface {

    override fun setTransformerState(
        state: TransformerState,
        value: Any,
        property: String,
        echo: Boolean
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Each read returns the data source's transformerListChanged observable, so subscribers get
     * that stream itself; assigning through the setter has no effect.
     */
    override var transformers: Observable<List<Transformer>>
        get() = transformerDataSourceInterface.transformerListChanged
        set(value) {}
}
