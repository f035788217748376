/*
 * Acts as the presenter for the light strip screens. It sends navigation requests to a
 * LightStripsRouter and sends state writes and effect image storage calls to
 * LightStripsUseCaseInterface. It also exposes reactive streams for the UI. selectedPicEffect and
 * currentLightStripWithState are BehaviorSubjects that callers push to and read, and new
 * subscribers get the latest value. Effect image metadata is debounced and de-duplicated, then
 * combined with the current device id to give that device's image list on the main thread. Some
 * calls subscribe internally and only log the outcome, while deleteLightStripImage hands its
 * Completable to the caller.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter

import android.os.CountDownTimer
import android.util.Log

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.presentation.lightstripdevicedetail.LightStripsRouter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTChoosePictureDialog
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class LightStripsPresenter(
    private val lightStripDeviceDetailRouter: LightStripsRouter,
    val lightStripsUseCase: LightStripsUseCaseInterface
) : BasePresenter() {

    // This behaviour subject pushes the current selected PicEffect
    var selectedPicEffect: BehaviorSubject<PicEffect> = BehaviorSubject.create()
    /**
     * Replays the latest LightStripWithState to each new subscriber; nothing in this class pushes
     * to it, so values come from callers.
     */
    var currentLightStripWithState: BehaviorSubject<LightStripWithState> = BehaviorSubject.create()

    /**
     * Built once at construction from the use case; observeOn moves every emission to the main
     * thread so UI code can consume it directly.
     */
    val currentDeviceId: Observable<String> = lightStripsUseCase.getCurrentDeviceId()
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Holds the most recent timer so a new setStateWithTimer call can cancel the previous one
     * first.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Overrides from BasePresenter: this presenter has no default launch screen and does nothing
     * for the menu launch.
     */
    override fun getDefaultLaunchScreen(): String = ""
    override fun menuLaunchScreen()  {}

    fun gotoLightStripDeviceDetailFragment() {
        lightStripDeviceDetailRouter.pushLightStripDeviceDetailFragment()
    }

    fun gotoLightStripEditDeviceDetailFragment() {
        lightStripDeviceDetailRouter.pushLightStripEditDeviceDetailFragment()
    }

    fun gotoLightStripEditPicFragment() {
        lightStripDeviceDetailRouter.pushLightStripEditPicFragment()
    }

    fun pushScreen(screen: String) {
        lightStripDeviceDetailRouter.pushScreen(screen)
    }

    fun gotoRenameDeviceScreen(){
        lightStripDeviceDetailRouter.gotoRenameDeviceScreen()
    }
    fun goToTimeZoneSceen(){
        lightStripDeviceDetailRouter.goToTimeZoneSceen()
    }
    fun goToDeviceInfoScreen(){
        lightStripDeviceDetailRouter.goToDeviceInfoScreen()
    }
    fun gotoScheduleScreen(){
        lightStripDeviceDetailRouter.gotoScheduleScreen()

    }
    fun gotoTimerScreen(){
        lightStripDeviceDetailRouter.gotoTimerScreen()
    }

    /**
     * Logs the value and property, then passes all four arguments unchanged to the use case; echo
     * defaults to true.
     */
    fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean = true
    ) {
        AylaLog.e(
            "FTLightStripDeviceDetailPresenter",
            "setLightstripState timer finished setting :$value : prop : $property"
        )
        lightStripsUseCase.setLightstripState(lightStripWithState, value, property, echo)
    }

    /**
     * Overload for writing several properties in one call, with each new value keyed by its
     * property in the map.
     */
    fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Map<LightstripEditableProperties, Any>,
        echo: Boolean = true
    ) {
        AylaLog.e("FTLightStripDeviceDetailPresenter", "setLightstripState timer finished setting :$value")
        lightStripsUseCase.setLightstripState(lightStripWithState, value, echo)
    }

    fun setStateWithTimer(
        state: LightstripState,
        value: Any,
        property: LightstripEditableProperties
    ) {
        // Cancelling any earlier timer means only the latest call's timer can reach onFinish.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        // A zero duration and zero interval make the timer finish right after start, and its
        // onFinish only logs the value and property.
        countDownTimer = object : CountDownTimer(0, 0) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                AylaLog.e(
                    "FTLightStripDeviceDetailPresenter",
                    "Flickering setStateWithTimer timer finished setting :$value : prop : $property"
                )
            }
        }
        countDownTimer?.start()
    }

    fun showPicturePickerDialog() {
        val ftChoosePictureDialog = FTChoosePictureDialog.newInstance()
        // Uses the fragment manager of the shared MainActivity instance; the !! throws if that
        // instance is null.
        ftChoosePictureDialog.show(MainActivity.__sharedInstance!!.supportFragmentManager, "")
    }

    /**
     * Each access builds a new chain: debounce drops any list followed by another within 50 ms,
     * and distinctUntilChanged drops a list equal to the one before it.
     */
    val effectImageMetaData: Observable<List<DeviceEffectImageMetaData>> get() {
        return lightStripsUseCase.getEffectImageMetaData().debounce(50, TimeUnit.MILLISECONDS).distinctUntilChanged()
    }

    fun currentDeviceEffectImageMetaData(currentDeviceId: Observable<String>): Observable<List<EffectImageMetaData>> {
        // combineLatest emits only after both sources have emitted, then again on each change of
        // either. The last entry whose id matches wins, so entries with ids A, B, A and device A
        // yield the second A's list, and no match yields an empty list.
        return Observable.combineLatest(effectImageMetaData, currentDeviceId) {effectImageMetaData, currentDeviceID ->
            effectImageMetaData.filter { e-> e.id == currentDeviceID }.lastOrNull()?.effectImageMetaData ?: listOf()
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun setLightstripStateWithImage(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        imageString: String
    ) {
        // Writes the property first with echo left at true, then saves the image string under the
        // same device id and property. The save is subscribed here with no scheduler set, and its
        // result is only logged.
        setLightstripState(lightStripWithState, value, property)
        lightStripsUseCase.setLightstripEffectImage(lightStripWithState.id, imageString, property)
            .subscribe({
                Log.d(TAG, "Create Datum $imageString")
                println("Effect image saved successfully")
            }) { error: Throwable -> println("Effect image saved with error $error") }
    }

    /**
     * Returns the use case's Completable for the caller to subscribe to and handle.
     */
    fun deleteLightStripImage(state: LightstripState, property: LightstripEditableProperties): Completable =
        lightStripsUseCase.deleteLightStripImage(state.id, property)

    fun getCustomEffectImageData(deviceId: String) {
        lightStripsUseCase.getCustomEffectImageData(deviceId)
    }

    fun popUpBack() {
        lightStripDeviceDetailRouter.popBackstack()
    }

    /**
     * The router is cast to FTBaseRouter, so this throws ClassCastException if the injected router
     * is not one.
     */
    fun pushDialog(
        title: String, message: String, tag: FTDialog.Companion.DialogConst,
        posCallBack: () -> Unit, showCancelButton: Boolean = true, okButtonText: String = ""
    ) {
        (lightStripDeviceDetailRouter as FTBaseRouter).pushDialog(
            title = title,
            message = message,
            tag = tag,
            dialogCallBack = posCallBack,
            showCancelButton = showCancelButton,
            okButtonText = okButtonText,
        )
    }

    /**
     * Overload covering every device; the overload below queries a single device id.
     */
    fun queryCustomEffectImages() {
        lightStripsUseCase.queryCustomEffectImagesOfAllDevices()
    }

    fun queryCustomEffectImages(deviceId: String) {
        lightStripsUseCase.queryCustomEffectImages(deviceId)
    }
    /**
     * Unlike deleteLightStripImage, this subscribes itself, running the deletion on the io
     * scheduler and delivering the result on the main thread, where it is only logged.
     */
    fun deleteDeviceMetadata(deviceId: String, property: LightstripEditableProperties) {
        this.lightStripsUseCase.deleteLightStripImage(deviceId,property)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    Log.d("DevicePresenter", "Metadata deleted" );
                }
                override fun onError(e: Throwable) {
                    Log.d("DevicePresenter", "Metadata delete Error");
                }
            })
    }
    /**
     * Delegates to the use case, which decides whether group control mode is active.
     */
    fun isInGroupControlMode() : Boolean {
        return lightStripsUseCase.isInGroupControlMode()
    }
}
