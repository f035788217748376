/*
 * Extends the light-strip use case contract with transformer-level streams, queries and a
 * transformer state setter, so that one implementation serves both light strips and the
 * transformers that contain them. It restates setLightstripState and gives
 * updatePicOnChangeOfNumberOfIc an empty default body, which implementers may keep or replace.
 */
package com.mitenia.usecaselib_android.features.transformers.usecase

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.transformers.common.TransformerEditableProperties
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState
import com.mitenia.usecaselib_android.features.transformers.models.TransformerWithState
import io.reactivex.rxjava3.core.Observable

interface TransformersUseCaseInterface: LightStripsUseCaseInterface {
    fun setLightStripsWithState(value: Observable<MutableList<LightStripWithState>>)

    fun getTransformersWithState(): Observable<MutableList<TransformerWithState>>
    fun getLightStripsWithState(): Observable<MutableList<LightStripWithState>>
    override fun setLightstripState(
        state: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean
    )
    /**
     * Writes one transformer property, chosen by the TransformerEditableProperties value, with the
     * same echo flag that the light-strip setters take.
     */
    fun setTransformerState(
        state: TransformerState,
        value: Any,
        property: TransformerEditableProperties,
        echo: Boolean
    )

    fun setTransformersWithState(value: Observable<MutableList<TransformerWithState>>)
    fun queryAllTransformers()
    fun queryAllLightStrips()
    /**
     * Per-transformer form of the parameterless query above; it returns that transformer's strips
     * as a stream instead of nothing.
     */
    fun queryAllLightStrips(transformerId: String): Observable<MutableList<LightStripWithState>>
    fun lightStripsCount(transformerId:String): Observable<Int>

    /**
     * Default no-op, so an implementer that calls super here gets no effect.
     */
    override fun updatePicOnChangeOfNumberOfIc(
        lightStripState: LightstripState,
        noOfIc: Int,
        noOfSegments: Int
    ) {
    }
}
