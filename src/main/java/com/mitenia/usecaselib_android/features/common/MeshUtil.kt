/*
 * Reads per-service advertisement data from a Nordic scanner result. A null result, a missing scan
 * record or an absent service gives null.
 */
package com.mitenia.usecaselib_android.features.common

import android.os.ParcelUuid
import no.nordicsemi.android.support.v18.scanner.ScanResult
import java.util.UUID

object MeshUtil {
    /**
     * The service data that the scanned device advertises under the given service, or null.
     */
    fun getServiceData(result: ScanResult?, serviceUuid: UUID): ByteArray? =
        result?.scanRecord?.getServiceData(ParcelUuid(serviceUuid))
}
