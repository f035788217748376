/*
 * Presenter for the OTA firmware update flow, sitting between an OTA use case and a screen router.
 * A caller first sets deviceWithStateToBeUpdated. checkUpdateStatus then passes that device's
 * software version, id, key and the session access token to the use case and asks it to check for
 * an update. getOTAStatus relays the use case's status stream into the observable otaStatus, and
 * the remaining methods log metrics, notify the use case and move between screens through the
 * router.
 */
package com.mitenia.hybridft.presentation.ota.presenter

import com.mitenia.aylasdk.MiteNia
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class OTAPresenter(val otaUsecaseInterface: OTAUsecaseInterface, val otaRouter: FTBaseRouter) {

    /**
     * Must be set before checkUpdateStatus is called; while it is null, checkUpdateStatus does
     * nothing.
     */
    var deviceWithStateToBeUpdated: DeviceWithState? = null
    var otaStatus: SingleLiveEvent<OTAStatus> = SingleLiveEvent()

    fun checkUpdateStatus() {
        deviceWithStateToBeUpdated?.let {
            // Only light strips start a check. The cast on the next line relies on a lightstrip
            // deviceType always arriving as a LightStripWithState.
            if (deviceWithStateToBeUpdated!!.deviceType == DeviceType.lightstrip) {
                otaUsecaseInterface.setOTADeviceTobeUpdated(
                    OTADevice(
                        (it as LightStripWithState).lightstrip.swVersion,
                        deviceWithStateToBeUpdated!!.id,
                        deviceWithStateToBeUpdated!!.deviceKey
                    )
                )
                //setting accessToken to respective feature usecase
                val accessToken =
                    MiteNia.sharedInstance().getSessionManager((AppContainer.application as HybridFTApplication).getAppModule().sessionName)
                        .accessToken
                // The token is handed over before checkOtaUpdate runs, so the check uses the
                // current session's token.
                otaUsecaseInterface.setAccessToken(accessToken)
                otaUsecaseInterface.checkOtaUpdate()
            }
        }
    }

    /**
     * Each call opens a new subscription. Work runs on the IO scheduler and values are observed on
     * the main thread, so otaStatus is only written from the main thread.
     */
    fun getOTAStatus() {

        otaUsecaseInterface.otaStatus
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OTAStatus> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: OTAStatus) {
                    otaStatus.value = t
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })

    }

    fun openSwVersionUpdateScreen() {
        otaRouter.pushScreen((AppContainer.application as HybridFTApplication).getAppModule().otaModule?.otaUpdateScreen ?: "")
    }

    /**
     * The use case is told troubleshooting is finished before the current screen is popped.
     */
    fun troubleshootOkClicked() {
        otaUsecaseInterface.finishedTroubleShoot()
        otaRouter.popBackstack()
    }

    /**
     * The request is logged as a device event and the screen is popped before the consent job is
     * triggered for the same device id.
     */
    fun startUserConsentOTAJob(deviceID: String) {
        EventUtils.deviceEvent(deviceID, EventMetrics.otaRequested)
        otaRouter.popBackstack()
        otaUsecaseInterface.triggerUserConsentJob(deviceID)
    }

    /**
     * Returns the use case's stream as is, with no schedulers applied, so the caller chooses the
     * threads.
     */
    fun getOTAJobs() : Observable<List<UserConsentOTAJob>> {
        return otaUsecaseInterface.deviceOTAJobs
    }
}
