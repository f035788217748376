/*
 * Defines what the app sees of firmware updates. setOTADeviceTobeUpdated must come before
 * checkOtaUpdate, checkAndTriggerOtaUpdate or isOTAUpdateRequired means anything, and
 * setAccessToken before an automatic update can check a device's connection.
 */
package com.mitenia.usecaselib_android.features.otaupdate.domain.usecase

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import io.reactivex.rxjava3.core.Observable

/**
 * Firmware updates: whether a device needs one, the update jobs waiting for the user's consent,
 * and starting them.
 */
interface OTAUsecaseInterface {
    /** Status of the device set with setOTADeviceTobeUpdated; replays the latest. */
    val otaStatus: Observable<OTAStatus>
    /** The jobs waiting for consent; replays the latest list. */
    val deviceOTAJobs: Observable<List<UserConsentOTAJob>>

    fun setOTADeviceTobeUpdated(otaDevice: OTADevice)
    fun setAccessToken(accessToken: String)
    fun checkOtaUpdate()
    fun checkAndTriggerOtaUpdate()
    fun isOTAUpdateRequired(): Boolean
    fun finishedTroubleShoot()
    fun triggerUserConsentJob(deviceId: String)
    fun fetchUserconsentOtaJobs()
    /**
     * Waits for the first non-empty device list, so it can be called before devices have loaded.
     */
    fun addDevicesToCheckOTAStatus()
}
