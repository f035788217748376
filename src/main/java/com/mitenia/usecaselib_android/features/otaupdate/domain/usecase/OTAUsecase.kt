/*
 * Coordinates firmware updates in two flows. The single-device flow (setOTADeviceTobeUpdated, then
 * checkOtaUpdate or checkAndTriggerOtaUpdate) compares the offered version with the device's own
 * and reports through otaStatus; consent jobs are cached in deviceOTAJobs and answered by
 * triggerUserConsentJob. The automatic flow begins in startUpdate or a resume, keeps one entry per
 * DSN in followed, and loops follow, onJob, poll until end removes the entry. Every per-device
 * step is written back into the device list by updateDeviceStatus, and the list's OTA status
 * stream can start the automatic flow again.
 */
package com.mitenia.usecaselib_android.features.otaupdate.domain.usecase

import android.util.Log
import com.mitenia.aylasdk.MiteNia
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
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAJob
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * A device needs an update when the cloud offers a firmware version newer than the one it runs.
 * Offered updates wait as consent jobs until the user agrees; then the cloud runs them. A light
 * strip that the device list marks as needing an update (below the minimum version), and whose
 * update waits for no consent, is updated at once: the cloud's update job is followed
 * until it ends, and its steps become the device's OTA status in the device list (see onJob).
 */
class OTAUsecase(
    private val otaRepository: OTARepositoryInterface,
    private val lightStripUseCase: LightStripsUseCaseInterface,
    private val deviceListUseCase: DeviceUseCaseInterface,
    private val appUseCase: AppUsecaseInterface
) : OTAUsecaseInterface {

    /**
     * Starts at NONE, so a subscriber that arrives before any check sees NONE rather than nothing.
     */
    private val otaStatusSubject = BehaviorSubject.createDefault(OTAStatus.NONE)
    /**
     * Always replaced by a whole new list, never changed in place.
     */
    private val jobsSubject = BehaviorSubject.createDefault(emptyList<UserConsentOTAJob>())
    /**
     * While null, checkOtaUpdate and checkAndTriggerOtaUpdate return without doing anything.
     */
    private var otaDevice: OTADevice? = null
    /**
     * Read only by checkConnection; while it is unset, an empty token is sent.
     */
    private var accessToken: String? = null
    /**
     * Written from io-thread callbacks and read by isOTAUpdateRequired from any thread.
     */
    @Volatile
    private var updateRequired = false

    /**
     * hide() keeps callers from casting the stream back to the subject and pushing statuses into
     * it.
     */
    override val otaStatus: Observable<OTAStatus> = otaStatusSubject.hide()
    override val deviceOTAJobs: Observable<List<UserConsentOTAJob>> = jobsSubject.hide()

    /** A device whose update job is followed: its key (for its connection history) and the job as last seen. */
    private class Followed(val deviceKey: String, var job: OTAJob? = null)

    /** The devices whose update job is followed now, by DSN. */
    private val followed = ConcurrentHashMap<String, Followed>()

    /**
     * Both subscriptions are made at construction, so the use case reacts as soon as it exists.
     */
    init {
        // The app asks for the consent jobs again, e.g. when it comes to the foreground.
        appUseCase.fetchUserConsentJobs.subscribe({ if (it) fetchUserconsentOtaJobs() }, {})
        // Retry on a failed update's row and the end of troubleshooting set the status that the
        // update goes on from: from the start, or the failed job again at its command or install.
        deviceListUseCase.getDeviceWithStateOTAStatus().subscribe({ device ->
            if (device.isOTATobeRetried || followed.containsKey(device.id)) return@subscribe
            when (device.otaStatus) {
                // A fresh start checks the offered version first and may decide there is nothing
                // to install.
                OTAStatus.OTA_UPDATE_REQUIRED -> startUpdate(device)
                OTAStatus.OTA_COMMAND_FOUND, OTAStatus.OTA_UPDATE_INPROGRESS -> {
                    // The entry is added before the request, so further emissions for this DSN are
                    // skipped while the resume runs; its job stays null until the first answer.
                    followed[device.id] = Followed(device.deviceKey)
                    follow(device.id, otaRepository.resumeOtaJob(device.id))
                }
                else -> {}
            }
        }, { Log.e(TAG, "OTA status: ${it.message}") })
    }

    override fun setOTADeviceTobeUpdated(otaDevice: OTADevice) {
        this.otaDevice = otaDevice
        // Reset so isOTAUpdateRequired does not report the previous device's result before the new
        // check finishes.
        updateRequired = false
    }

    override fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    /**
     * Reports only and never consents. With an offered "2.10" and a device on "2.9", it emits
     * OTA_UPDATE_REQUIRED.
     */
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
                // updateRequired keeps its previous value when the check fails.
                otaStatusSubject.onNext(OTAStatus.CONNECTION_STATUS_ERROR)
            })
    }

    /** Checks the device set for update and, when it needs one, gives consent to its job. */
    override fun checkAndTriggerOtaUpdate() {
        val device = otaDevice ?: return
        otaRepository.fetchOtaImageVersion(device.deviceId).subscribeOn(Schedulers.io())
            .subscribe({ offered ->
                updateRequired = isNewer(offered.value, device.swVersion)
                // No OTA_UPDATE_REQUIRED is emitted on this path; the next status comes from
                // triggerUserConsentJob (UC_OTA_PROCESSING or OTA_TRIGGER_ERROR).
                if (updateRequired) triggerUserConsentJob(device.deviceId)
                else otaStatusSubject.onNext(OTAStatus.OTA_UPDATE_NOT_REQUIRED)
            }, {
                Log.e(TAG, "checkAndTriggerOtaUpdate: ${it.message}")
                otaStatusSubject.onNext(OTAStatus.OTA_TRIGGER_ERROR)
            })
    }

    /**
     * False until a check for the current device has succeeded.
     */
    override fun isOTAUpdateRequired(): Boolean = updateRequired

    /** The user went through troubleshooting: the device's update is taken up afresh. */
    override fun finishedTroubleShoot() {
        // The row gets OTA_UPDATE_REQUIRED with progress 0 and no retry flag, the state the init
        // subscription starts a fresh update from.
        deviceListUseCase.getOtaTroubleShootDeviceId()?.let { updateDeviceStatus(it, OTAStatus.OTA_UPDATE_REQUIRED, 0) }
        // Cleared so a second call does nothing for the same device.
        deviceListUseCase.setOtaTroubleShootDeviceId(null)
        otaStatusSubject.onNext(OTAStatus.NONE)
    }

    /**
     * Consents to the device's waiting job (fetching the jobs first when it is not known yet),
     * remembers the consent and marks the device as updating.
     */
    override fun triggerUserConsentJob(deviceId: String) {
        // The cached list is tried first to save a request; it holds only pending jobs.
        val known = jobsSubject.value?.firstOrNull { it.deviceID == deviceId }
        val job = if (known != null) Observable.just(listOf(known))
        else otaRepository.fetchUserConsentOtaJobs()
        job.subscribeOn(Schedulers.io())
            .map { jobs -> jobs.first { it.deviceID == deviceId } }
            .flatMapCompletable { otaRepository.giveUserConsent(it.jobId) }
            .subscribe({
                // The consent flag is stored only when the app context is set.
                UsecaseLibraryModule.appContext?.let { context ->
                    PreferenseUtils(context)
                    PreferenseUtils.putBoolean(deviceId + "_" + OTAConstants.USER_CONSENT_GIVEN, true)
                }
                // The consented job leaves the cached list even when it came from a fresh fetch.
                jobsSubject.onNext(jobsSubject.value.orEmpty().filter { it.deviceID != deviceId })
                otaStatusSubject.onNext(OTAStatus.UC_OTA_PROCESSING)
                // The single-device status and the device's row both move to UC_OTA_PROCESSING;
                // the row keeps its progress, since none is passed.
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
                    // For example, statuses "", "pending" and "initiated" keep only the first two.
                    it.status.isEmpty() || it.status == OTAConstants.JOB_STATUS_PENDING
                }
                jobsSubject.onNext(pending)
                // Each device with a pending job is marked UC_OTA_CONSENT.
                pending.forEach { updateDeviceStatus(it.deviceID, OTAStatus.UC_OTA_CONSENT) }
            }, { Log.e(TAG, "fetchUserconsentOtaJobs: ${it.message}") })
    }

    /**
     * Checks the light strips that the device list marks as needing an update (firmware below
     * FeaturesUtils.deviceOTAVersionToCompare) once it is known and updates those the cloud offers
     * newer firmware to (startUpdate); a strip whose update waits for the user's consent (a pending
     * consent job) is left to the consent flow, as is newer firmware for any other strip.
     */
    override fun addDevicesToCheckOTAStatus() {
        // zip pairs the first non-empty device list with the consent jobs. A failed job fetch
        // counts as no jobs, so strips can still be updated when it fails.
        Observable.zip(deviceListUseCase.getAllDevices().filter { it.isNotEmpty() }.take(1),
            otaRepository.fetchUserConsentOtaJobs().onErrorReturnItem(emptyList())) { d, jobs -> d to jobs }
            .subscribeOn(Schedulers.io())
            .subscribe({ (devices, jobs) ->
                devices.filter { d -> d.deviceType == DeviceType.lightstrip && d.otaStatus == OTAStatus.OTA_UPDATE_REQUIRED && jobs.none { it.deviceID == d.id } }
                    .forEach { startUpdate(it) }
            }, { Log.e(TAG, "addDevicesToCheckOTAStatus: ${it.message}") })
    }

    /**
     * When the cloud offers firmware newer than the device runs, has the cloud install it and
     * follows the job; with no newer image there is nothing to install.
     */
    private fun startUpdate(device: DeviceWithState) {
        // putIfAbsent is atomic, so if init and addDevicesToCheckOTAStatus reach the same DSN
        // together, only one of them proceeds.
        if (followed.putIfAbsent(device.id, Followed(device.deviceKey)) != null) return
        otaRepository.fetchOtaImageVersion(device.id).subscribeOn(Schedulers.io())
            .subscribe({ offered ->
                if (isNewer(offered.value, currentVersion(device))) follow(device.id, otaRepository.startOtaJob(device.id))
                else followed.remove(device.id)
            }, {
                Log.e(TAG, "OTA check of ${device.id}: ${it.message}")
                followed.remove(device.id)
            })
    }

    /** Follows the job that [request] (a start or a resume) answers; a refused request ends the update as a trigger error. */
    private fun follow(dsn: String, request: Observable<OTAJob>) {
        request.subscribeOn(Schedulers.io()).subscribe({ onJob(dsn, it) }, {
            Log.e(TAG, "OTA job of $dsn: ${it.message}")
            // Progress 0 with the retry flag set, and the DSN is no longer followed.
            end(dsn, OTAStatus.OTA_TRIGGER_ERROR, 0, true)
        })
    }

    /** Looks at the device's job again after the SDK's device poll interval. */
    private fun poll(dsn: String) {
        // Each poll is one timer and one fetch; the loop only goes on because onJob calls poll
        // again.
        Observable.timer(MiteNia.sharedInstance().systemSettings.devicePollIntervalMs.toLong(),
            TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .flatMap { otaRepository.fetchOtaJob(dsn) }
            .subscribe({ onJob(dsn, it) }, {
                Log.e(TAG, "OTA job status of $dsn: ${it.message}")
                // The row keeps the progress of the last job seen, or 0 when no answer came yet.
                end(dsn, OTAStatus.COMMAND_STATUS_ERROR, followed[dsn]?.job?.progress ?: 0, true)
            })
    }

    /**
     * The job's step becomes the device's status: prepared (initiated), its command waiting for
     * the device (command found), installing with its progress, succeeded. A failed job offers
     * Retry from the step it stopped at. A job that did not move since the last look is stuck when
     * the device lost its connection, which sends the user to troubleshooting.
     */
    private fun onJob(dsn: String, job: OTAJob) {
        // Stops the loop for a DSN that end has already removed.
        val device = followed[dsn] ?: return
        when {
            // Progress is set to 100 whatever the job reports.
            job.status == OTAConstants.JOB_STATUS_SUCCEEDED -> end(dsn, OTAStatus.OTA_UPDATE_SUCCESS, 100)
            job.status == OTAConstants.JOB_STATUS_FAILED -> end(dsn, when (job.failedAt) {
                // Example: failed_at "queued" gives OTA_TOBE_RETRIED_WITH_COMMAND_FOUND, which the
                // init subscription later resumes. A null or other value gives OTA_RETRY, which
                // starts afresh.
                OTAConstants.JOB_STATUS_QUEUED -> OTAStatus.OTA_TOBE_RETRIED_WITH_COMMAND_FOUND
                OTAConstants.JOB_STATUS_IN_PROGRESS -> OTAStatus.OTA_TOBE_RETRIED_WITH_INPROGRESS
                else -> OTAStatus.OTA_RETRY
            }, job.progress, true)
            // Data class equality compares all five fields. The first answer after a start or
            // resume never matches, because the job seen so far is null.
            job == device.job -> checkConnection(dsn, device, job)
            else -> {
                // Stored before the row is written, so the next answer is compared with this one.
                device.job = job
                updateDeviceStatus(dsn, when (job.status) {
                    OTAConstants.JOB_STATUS_QUEUED -> OTAStatus.OTA_COMMAND_FOUND
                    OTAConstants.JOB_STATUS_IN_PROGRESS -> OTAStatus.OTA_UPDATE_INPROGRESS
                    else -> OTAStatus.OTA_UPDATE_INITIATED
                }, job.progress)
                poll(dsn)
            }
        }
    }

    /** The device's latest connection event: offline means troubleshooting, else the job is waited for. */
    private fun checkConnection(dsn: String, device: Followed, job: OTAJob) {
        // Only the first page of up to 99 events is read.
        otaRepository.getDeviceConnectionHistory(device.deviceKey, "1", "99", accessToken ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe({ history ->
                val latest = history.maxByOrNull { it.eventTime ?: "" }
                // A null latest event, or a null status, is not equal to Offline, so the job is
                // simply polled again.
                if (latest?.status.equals(OTAConstants.CONNECTION_OFFLINE, ignoreCase = true)) {
                    // Troubleshooting has no retry flag; finishedTroubleShoot later puts the row
                    // back to OTA_UPDATE_REQUIRED.
                    end(dsn, OTAStatus.OTA_TROUBLESHOOT, job.progress)
                } else poll(dsn)
            }, {
                Log.e(TAG, "Connection history of $dsn: ${it.message}")
                end(dsn, OTAStatus.CONNECTION_STATUS_ERROR, job.progress, true)
            })
    }

    /** The device's job is no longer followed; its row shows [status], with Retry when [retry]. */
    private fun end(dsn: String, status: OTAStatus, progress: Int, retry: Boolean = false) {
        // Removed first, so a poll already in flight returns early in onJob.
        followed.remove(dsn)
        updateDeviceStatus(dsn, status, progress, retry)
    }

    /**
     * Only light strips supply a version here.
     */
    private fun currentVersion(device: DeviceWithState): String =
        (device as? LightStripWithState)?.lightstrip?.swVersion ?: ""

    /**
     * Writes to the first non-empty device list. An unknown deviceId does nothing, and a null
     * progress leaves ota_per as it was. The retry flag defaults to false, so every write without
     * it clears a previous Retry mark.
     */
    private fun updateDeviceStatus(deviceId: String, status: OTAStatus, progress: Int? = null, retry: Boolean = false) {
        deviceListUseCase.getAllDevices().filter { it.isNotEmpty() }.take(1).subscribe({ devices ->
            devices.firstOrNull { it.id == deviceId }?.let {
                it.otaStatus = status
                progress?.let { p -> it.ota_per = p }
                it.isOTATobeRetried = retry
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
            // Each part keeps only its digits: "v1.3-rc2" gives [1, 3, 2] and "beta" gives 0. A
            // part too long for an Int also becomes 0.
            val a = offered.split('.', '-', '_').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            val b = current.split('.', '-', '_').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
            // Missing parts count as 0, so "1.2" and "1.2.0" are equal. For "2.10" against "2.9",
            // the second parts compare 10 > 9 and give true.
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            // Equal versions are not newer.
            return false
        }
    }
}
