/*
 * Passes every light call straight to the data source, with no caching or state of its own. The
 * data source therefore decides what each stream emits and when.
 */
package com.mitenia.usecaselib_android.features.lights.repository

import com.mitenia.usecaselib_android.features.lights.data.datasource.LightsDataSourceInterface
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

class LightRepositoryImpl(
    private val lightDataSource: LightsDataSourceInterface
) : LightRepositoryInterface {
    override fun getLights(): Observable<List<LightWithState>> = lightDataSource.getLights()

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = lightDataSource.getStateSignal()

    override fun setLightState(lightWithState: LightWithState) = lightDataSource.setLightState(lightWithState)
}
