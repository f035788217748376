/*
 * Finishes the add-device-to-home Completable once the current home arrives. It reads the
 * registered device's DSN from the usecase and adds it to the home's local device list. It then
 * sends a HomeDraftWithState holding only that DSN through the usecase's homesUpdateUsecase. The
 * emitter completes when that update succeeds, and it errors when the update fails, the home is
 * missing, the DSN is empty, or the home stream fails.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.homes.model.HomeDraftWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AddDeviceToHomeObserver constructor(
    private val usecase: OnBoardingDeviceUsecase,
    private val emitter: CompletableEmitter
) : Observer<Optional<HomeWithState>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(result: Optional<HomeWithState>) {
        val deviceDsn =
            (usecase.getRegisteredDevice().blockingFirst().value as AylaDevice).dsn ?: ""
        val currentHome = result.value
        currentHome?.let { draft ->
            if (deviceDsn.isNotEmpty()) {
                // Copies the draft's list into a mutable list before adding the DSN.
                val devices = draft.associatedDevices.toMutableList()
                devices.add(deviceDsn)

                // toSet keeps first-seen order and drops repeats, so [A, B] plus A leaves [A, B]
                // on the local draft. The update request below still carries only the new DSN.
                draft.associatedDevices = devices.toSet().toList()
                usecase.homesUpdateUsecase.addDevicesToHome(
                    HomeDraftWithState(
                        id = draft.id,
                        name = draft.name,
                        icon = draft.icon,
                        associatedGroups = draft.associatedGroups,
                        associatedDevices = mutableListOf(deviceDsn),
                        isActive = draft.isActive,
                        isBeingEdited = draft.isBeingEdited,
                        index = draft.index,
                        address = draft.address,
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // A successful update is the only path that completes the Completable.
                        // Update errors go to AddDeviceToHomeErrorConsumer.
                        emitter.onComplete()
                    }, AddDeviceToHomeErrorConsumer(emitter))

            } else {
                emitter.onError(Throwable("Home already have this device"))
            }
        } ?: run {
            emitter.onError(Throwable("Current home not available"))
        }
    }

    /**
     * Logs and passes the error to the emitter, so the Completable ends on an error from the
     * home stream.
     */
    override fun onError(e: Throwable) {
        AylaLog.e(
            this@AddDeviceToHomeObserver.getTAG(),
            "ADD_DEVICE_TO_HOME_CHECK : USECASE: onError: ${e.localizedMessage}"
        )
        // tryOnError does not hand the error to RxJava's global handler when the Completable is
        // already disposed or finished.
        emitter.tryOnError(e)
    }

    override fun onComplete() {

    }

}
