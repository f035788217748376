/*
 * Declares the contract for two jobs: watching which account devices match given models, and
 * pulling one property's cloud history into the local store.
 */
package com.mitenia.usecaselib_android.features.history.data.robot

import io.reactivex.rxjava3.core.Observable
import java.util.Date

interface HistoryRobotUseCaseInterface {
    /** The ids of the account's devices whose OEM model is one of models, on every list change. */
    fun trackedDevices(models: List<String>): Observable<List<String>>

    /** Fetches the property's cloud history of the device from the date on into the store. */
    fun refreshHistory(deviceId: String, propertyName: String, from: Date)
}
