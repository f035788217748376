/*
 * Feeds HistoryRobot. trackedDevices turns the device list into the ids of devices whose model or
 * oemModel is in the given list. refreshHistory asks the repository for one property's datapoints
 * starting from a date.
 */
package com.mitenia.usecaselib_android.features.history.data.robot

import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.repository.HistoryrepositoryInterface
import io.reactivex.rxjava3.core.Observable
import java.util.Date

class HistoryRobotUseCaseImpl(
    private val repository: HistoryrepositoryInterface,
    private val deviceUseCase: DeviceUseCaseInterface
) : HistoryRobotUseCaseInterface {

    /**
     * A throw from reading oemModel counts as no match. distinctUntilChanged drops emissions whose
     * id list equals the previous one, so other device changes do not cause another refresh. For
     * example, with models [A], devices d1 (model A), d2 (oemModel A) and d3 (model B) give [d1,
     * d2].
     */
    override fun trackedDevices(models: List<String>): Observable<List<String>> =
        deviceUseCase.getAllDevices()
            .map { devices -> devices.filter { it.model in models || runCatching { it.oemModel in models }.getOrDefault(false) }.map { it.id } }
            .distinctUntilChanged()

    override fun refreshHistory(deviceId: String, propertyName: String, from: Date) {
        // Any value returned by fetchHistory is discarded here.
        repository.fetchHistory(DatapointKey(deviceId, propertyName), from)
    }
}
