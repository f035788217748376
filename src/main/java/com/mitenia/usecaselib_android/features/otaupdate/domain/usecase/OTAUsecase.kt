package com.mitenia.usecaselib_android.features.otaupdate.domain.usecase

import android.util.Log
import com.mitenia.usecaselib_android.common.appmodule.AppUsecaseInterface
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.otaupdate.data.repositories.OTARepositoryInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAConstants
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * A device needs an update when the cloud offers a firmware version newer than the one it runs.
 * Offered updates wait as consent jobs until the user agrees; then the cloud runs them.
 */
class OTAUsecase(
    private val otaRepository: OTARepositoryInterface,
    private val lightStripUseCase: LightStripsUseCaseInterface,
    private val deviceListUseCase: DeviceUseCaseInterface,
    private val appUseCase: AppUsecaseInterface
) : OTAUsecaseInterface {

    private val otaStatusSubject = BehaviorSubject.createDefault(OTAStatus.NONE)
    private val jobsSubject = BehaviorSubject.createDefault(emptyList<UserConsentOTAJob>())
    private var otaDevice: OTADevice? = null
    private var accessToken: String? = null
    @Volatile
    private var updateRequired = false

    override val otaStatus: Observable<OTAStatus> = otaStatusSubject.hide()
    override val deviceOTAJobs: Observable<List<UserConsentOTAJob>> = jobsSubject.hide()

    init {
        // The app asks for the consent jobs again, e.g. when it comes to the foreground.
        appUseCase.fetchUserConsentJobs.subscribe({ if (it) fetchUserconsentOtaJobs() }, {})
    }

    override fun setOTADeviceTobeUpdated(otaDevice: OTADevice) {
        this.otaDevice = otaDevice
        updateRequired = false
    }

    override fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    override fun checkOtaUpdate() {
        val device = otaDevice ?: return
        otaRepository.fetchOtaImageVersion(device.deviceId).subscribeOn(Schedulers.io())
            .subscribe({ offered ->
                updateRequired = isNewer(offered.value, device.swVersion)
                otaStatusSubject.onNext(
                    if (updateRequired) OTAStatus.OTA_UPDATE_REQUIRED else OTAStatus.OTA_UPDATE_NOT_REQUIRED
                )
            }, {
                Log.e(TAG, "checkOtaUpdate: ${it.message}")
                otaStatusSubject.onNext(OTAStatus.CONNECTION_STATUS_ERROR)
            })
    }

    /** Checks the device set for update and, when it needs one, gives consent to its job. */
    override fun checkAndTriggerOtaUpdate() {
        val device = otaDevice ?: return
        otaRepository.fetchOtaImageVersion(device.deviceId).subscribeOn(Schedulers.io())
            .subscribe({ offered ->
                updateRequired = isNewer(offered.value, device.swVersion)
                if (updateRequired) triggerUserConsentJob(device.deviceId)
                else otaStatusSubject.onNext(OTAStatus.OTA_UPDATE_NOT_REQUIRED)
            }, {
                Log.e(TAG, "checkAndTriggerOtaUpdate: ${it.message}")
                otaStatusSubject.onNext(OTAStatus.OTA_TRIGGER_ERROR)
            })
    }

    override fun isOTAUpdateRequired(): Boolean = updateRequired

    override fun finishedTroubleShoot() {
        deviceListUseCase.setOtaTroubleShootDeviceId(null)
        otaStatusSubject.onNext(OTAStatus.NONE)
    }

    /**
     * Consents to the device's waiting job (fetching the jobs first when it is not known yet),
     * remembers the consent and marks the device as updating.
     */
    override fun triggerUserConsentJob(deviceId: String) {
        val known = jobsSubject.value?.firstOrNull { it.deviceID == deviceId }
        val job = if (known != null) Observable.just(listOf(known))
        else otaRepository.fetchUserConsentOtaJobs()
        job.subscribeOn(Schedulers.io())
            .map { jobs -> jobs.first { it.deviceID == deviceId } }
            .flatMapCompletable { otaRepository.giveUserConsent(it.jobId) }
            .subscribe({
                UsecaseLibraryModule.appContext?.let { context ->
                    PreferenseUtils(context)
                    PreferenseUtils.putBoolean(deviceId + "_" + OTAConstants.USER_CONSENT_GIVEN, true)
                }
                jobsSubject.onNext(jobsSubject.value.orEmpty().filter { it.deviceID != deviceId })
                otaStatusSubject.onNext(OTAStatus.UC_OTA_PROCESSING)
                updateDeviceStatus(deviceId, OTAStatus.UC_OTA_PROCESSING)
            }, {
                Log.e(TAG, "triggerUserConsentJob: ${it.message}")
                otaStatusSubject.onNext(OTAStatus.OTA_TRIGGER_ERROR)
            })
    }

    override fun fetchUserconsentOtaJobs() {
        otaRepository.fetchUserConsentOtaJobs().subscribeOn(Schedulers.io())
            .subscribe({ jobs ->
                val pending = jobs.filter {
                    it.status.isEmpty() || it.status == OTAConstants.JOB_STATUS_PENDING
                }
                jobsSubject.onNext(pending)
                pending.forEach { updateDeviceStatus(it.deviceID, OTAStatus.UC_OTA_CONSENT) }
            }, { Log.e(TAG, "fetchUserconsentOtaJobs: ${it.message}") })
    }

    /**
     * Checks every light strip of the device list once it is known, and marks those the cloud
     * offers newer firmware to as needing an update; a strip whose update waits for the user's
     * consent (a pending consent job) is left to the consent flow.
     */
    override fun addDevicesToCheckOTAStatus() {
        Observable.zip(deviceListUseCase.getAllDevices().filter { it.isNotEmpty() }.take(1),
            otaRepository.fetchUserConsentOtaJobs().onErrorReturnItem(emptyList())) { d, jobs -> d to jobs }
            .subscribeOn(Schedulers.io())
            .subscribe({ (devices, jobs) ->
                devices.filter { d -> d.deviceType == DeviceType.lightstrip && jobs.none { it.deviceID == d.id } }.forEach { device ->
                    otaRepository.fetchOtaImageVersion(device.id).subscribe({ offered ->
                        if (isNewer(offered.value, currentVersion(device))) {
                            device.otaStatus = OTAStatus.OTA_UPDATE_REQUIRED
                            deviceListUseCase.updateDeviceListWithOtaStatus(device)
                        }
                    }, { Log.e(TAG, "OTA check of ${device.id}: ${it.message}") })
                }
            }, { Log.e(TAG, "addDevicesToCheckOTAStatus: ${it.message}") })
    }

    private fun currentVersion(device: DeviceWithState): String =
        (device as? LightStripWithState)?.lightstrip?.swVersion ?: ""

    private fun updateDeviceStatus(deviceId: String, status: OTAStatus) {
        deviceListUseCase.getAllDevices().filter { it.isNotEmpty() }.take(1).subscribe({ devices ->
            devices.firstOrNull { it.id == deviceId }?.let {
                it.otaStatus = status
                deviceListUseCase.updateDeviceListWithOtaStatus(it)
            }
        }, {})
    }

    companion object {
        private const val TAG = "OTAUsecase"

        /**
         * True when offered is a later version than current, compared number by number
         * ("2.10" is later than "2.9"); an unknown current version counts as older.
         */
        fun isNewer(offered: String?, current: String?): Boolean {
            if (offered.isNullOrBlank()) return false
            if (current.isNullOrBlank()) return true
            val a = offered.split('.', '-', '_').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            val b = current.split('.', '-', '_').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }
    }
}
