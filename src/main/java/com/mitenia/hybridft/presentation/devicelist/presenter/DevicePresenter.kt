/*
 * Presenter for the device list and device detail screens, built over a device use case, an app
 * preferences use case and a router. Asynchronous device calls run on the io scheduler and deliver
 * on the Android main thread. Their results go into the observable fields or into caller
 * callbacks, and isLoading is switched on and off around them. selectedDeviceDSN is shared state:
 * the lookup helpers near the end search the last list that allDevices published to
 * deviceListWithState, so they only return real values after that list arrives and a DSN is set.
 * Navigation and dialog methods pass straight through to the router.
 */
package com.mitenia.hybridft.presentation.devicelist.presenter

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.model.SettingMenu
import com.mitenia.hybridft.presentation.devicelist.DeviceListRouter
import com.mitenia.hybridft.utils.LightStripDeviceParameters
import com.mitenia.hybridft.viewtype.SettingViewType
import com.mitenia.usecaselib_android.common.appmodule.AppUsecaseInterface
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class DevicePresenter(
        private val ftDeviceUseCase: DeviceUseCaseInterface,
        private val ftDeviceListRouter: DeviceListRouter,
        private val otaUsecase: OTAUsecaseInterface,
        private val appUsecase: AppUsecaseInterface): BasePresenter() {

    /**
     * Holds the latest list published by allDevices; the lookup helpers read its current value
     * directly instead of observing it.
     */
    val deviceListWithState = SingleLiveEvent<List<DeviceWithState>>()
    /**
     * Filled by getDeviceInfo with the single device fetched by DSN.
     */
    val deviceWithState  = SingleLiveEvent<DeviceWithState>()

    var isUpdateRoutine = false
    /**
     * Matched against DeviceWithState.id by the lookup helpers, and returned by getDeviceName as
     * the fallback name.
     */
    var selectedDeviceDSN: String = ""
    /**
     * A Kotlin var already generates a JVM setter named setSelectedDeviceDSN(String), so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("selectDeviceDSN") fun setSelectedDeviceDSN(id: String) { selectedDeviceDSN = id }
    var isDraftMode: Boolean = false
    /**
     * Updated on the main thread by fetchDeviceTimeZone; it keeps its old value when the fetch
     * fails.
     */
    var deviceTimeZone = MutableLiveData<String>()
    var oTAInprogressList = mutableSetOf<String>()
    /**
     * Renamed on the JVM for the same reason as above: the var's generated getter has this
     * signature.
     */
    @JvmName("otaInprogressListOf") fun getOTAInprogressList() = oTAInprogressList

    /**
     * Set right before navigating to the OTA consent screen, recording which device that screen
     * concerns.
     */
    var otaConsentDeviceId: String? = null
    var isDraftModeFromDetails: Boolean = false

    override fun getDefaultLaunchScreen(): String {
        // Returns an empty string when deviceModule or its list screen is null; the cast fails if
        // the application is not a HybridFTApplication.
        return (AppContainer.application as HybridFTApplication).appModule.deviceModule?.devicesListScreen?:""
    }

    override fun menuLaunchScreen() {
        ftDeviceListRouter.navigateToDeviceListScreen()
    }

    /**
     * Asks the use case again on every read, with no scheduler applied, unlike
     * deviceManagerStateChange.
     */
    val stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = ftDeviceUseCase.getStateSignal()

    // The signal always comes from the use case; assigned values are ignored.
    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {}

    /**
     * The getter gets a JVM name so it does not clash with the explicit
     * getDeviceManagerStateChange function below.
     */
    @get:JvmName("deviceManagerStateChangeValue") val deviceManagerStateChange get() = getDeviceManagerStateChange()
    fun getDeviceManagerStateChange()
            : Observable<SdkInteractor.SDKDeviceManagerState> {
        // Observing on the main thread means subscribers can update the UI directly.
        return ftDeviceUseCase.getDeviceManagerStateChange()
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun allDevices(){

        // distinctUntilChanged skips a list equal to the previous one, so observers are not
        // notified again for unchanged data. The disposable is not kept, and errors are swallowed.
        ftDeviceUseCase.getAllDevices().
        distinctUntilChanged().
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object: Observer<List<DeviceWithState>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(deviceList: List<DeviceWithState>) {
                Log.d("DeviceListPresenter ", "Device List ${deviceList.size}")
                // Runs on the main thread because of observeOn above, which the synchronous
                // setValue requires.
                deviceListWithState.setValue(deviceList)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        })
    }

    fun updateDeviceName(name: String, deviceID: String?, completion: (Boolean) -> Unit) {
        // Set before subscribing; both onNext and onError clear it, so the spinner ends on either
        // outcome.
        isLoading().value = true
        // A null deviceID throws here, synchronously, before any subscription is made.
        ftDeviceUseCase.updateDeviceName(name, deviceID!!).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object: Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(isDeviceNameChanged: Boolean) {
                isLoading().value = false
                completion(isDeviceNameChanged)
            }

            override fun onError(e: Throwable) {
                isLoading().value = false
                // Errors are passed on as false, so the caller handles a single Boolean result
                // either way.
                completion(false)
            }

            override fun onComplete() {

            }
        })
    }

    fun fetchDeviceTimeZone(deviceID: String?){
        // Failures are ignored, so deviceTimeZone simply keeps its previous value.
        ftDeviceUseCase.fetchDeviceTimeZone(deviceID!!).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object: Observer<String> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(timeZoneName: String) {
                deviceTimeZone.value = timeZoneName
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        })
    }

    fun setDeviceTimeZone(name: String, deviceID: String?){
        // The result of the update is not observed; the screen pops back at once.
        ftDeviceUseCase.setDeviceTimeZone(name, deviceID!!)
        popBackStack()
    }

    fun getDeviceInfo(deviceID: String?){
        isLoading().value = true
        // Same loading pattern as updateDeviceName; the result lands in deviceWithState instead of
        // a callback.
        ftDeviceUseCase.deviceWithDSN(deviceID!!).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object: Observer<DeviceWithState> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(deviceWithState: DeviceWithState) {
                isLoading().value = false
                this@DevicePresenter.deviceWithState.value = deviceWithState
                AylaLog.d("DevicePresenter", "Remove Device SUCCESS ")
            }

            override fun onError(e: Throwable) {
                isLoading().value = false
                AylaLog.d("DevicePresenter", "Remove Device Error $e")
            }

            override fun onComplete() {

            }
        })
    }

    fun pushLightStripDetailsScreen() {
        ftDeviceListRouter.pushLightStripDetailsScreen()
    }

    fun openOnboarding() {
        ftDeviceListRouter.openONBOARD()
    }

    fun removeDevice(deviceID: String, completion: (Boolean) -> Unit){
        isLoading().value = true
        ftDeviceUseCase.deleteDevice(deviceID).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object: Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(isDeviceDeleted: Boolean) {
                isLoading().value = false
                AylaLog.d("DevicePresenter", "Remove Device SUCCESS ")
                completion(isDeviceDeleted)
            }

            override fun onError(e: Throwable) {
                isLoading().value = false
                AylaLog.d("DevicePresenter", "Remove Device Error $e")
                completion(false)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Builds one settings row per configured option; a null title or screenName becomes an empty
     * string.
     */
    fun getDeviceSettingsMenuList() = AppConstant.deviceDetailOptionMenu.map { SettingViewType(SettingMenu(it.title ?: "", it.screenName ?: "")) }

    fun popBackStack() {
        ftDeviceListRouter.popBackstack()
    }

    fun pushDeviceSettingScreen() {
        ftDeviceListRouter.pushDeviceSettingScreen()
    }

    fun pushScreen(screenName: String) {
        ftDeviceListRouter.pushScreen(screenName)
    }

    fun pushOtaTroubleshootScreen(deviceID: String) {
        // The device id is stored in the use case before navigating, so it is already set when the
        // troubleshoot screen opens.
        ftDeviceUseCase.setOtaTroubleShootDeviceId(deviceID)
        ftDeviceListRouter.pushOTATroubleShootScreen()
    }

    fun pushOtaUserConsentScreen(deviceID: String) {
        otaConsentDeviceId = deviceID
        ftDeviceListRouter.pushOTAUserConsentScreen()
    }

    fun pushDialog(title: String, message: String, tag: FTDialog.Companion.DialogConst, posCallBack: () -> Unit) {
        ftDeviceListRouter.pushDialog(title, message, tag, posCallBack)
    }

    /**
     * A call with only the four leading arguments resolves to the overload above, because Kotlin
     * prefers the candidate that uses no default values.
     */
    fun pushDialog(title: String, message: String, tag: FTDialog.Companion.DialogConst, posCallBack: () -> Unit, showCancelButton: Boolean = true, okButtonText: String = "", cancelBtnText: String = "") {
        ftDeviceListRouter.pushDialog(title, message, tag, posCallBack,showCancelButton, okButtonText,cancelBtnText)
    }

    fun popUpBack() {
        ftDeviceListRouter.popBackstack()
    }

    fun changeDeviceOtaStatus(deviceWithState: DeviceWithState, otaStatus: OTAStatus) {
        // Mutates the caller's object in place, clearing the retry flag, before handing it to the
        // use case to refresh the list.
        deviceWithState.otaStatus = otaStatus
        deviceWithState.isOTATobeRetried = false
        ftDeviceUseCase.updateDeviceListWithOtaStatus(deviceWithState)
    }

    fun removeUserConsentDataFromLocal(deviceWithState: DeviceWithState) {
        ftDeviceUseCase.removeUserConsentDataFromLocal(deviceWithState)
    }
    fun getDeviceName(): String {
        // Starts from the DSN, so a missing list, an unknown id or a non-lightstrip device returns
        // the DSN itself; for example, an unmatched "X" returns "X".
        var deviceName = selectedDeviceDSN
        try {
            deviceListWithState.also { devicesLiveData ->
                devicesLiveData.value?.takeIf { it.isNotEmpty() }?.also {
                    val device: DeviceWithState? = it.find { it.id == selectedDeviceDSN }
                    deviceName = device?.run {
                        // If the cast fails, the exception is thrown before deviceName is
                        // reassigned, so the catch below still returns the DSN.
                        if (deviceType == DeviceType.lightstrip) {
                            (this as LightStripWithState).toLightstrip().name
                        } else deviceName
                    } ?: deviceName
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceName
    }

    fun getICsCount(): Int {
        val deviceDSN = selectedDeviceDSN
        // -1 means no list, no matching lightstrip, or a null noOfICs.
        var count = -1
        try {
            deviceListWithState.also { devicesLiveData ->
                devicesLiveData.value?.takeIf { it.isNotEmpty() }?.also {
                    val device: DeviceWithState? = it.find { it.id == deviceDSN }
                    if (device?.deviceType == DeviceType.lightstrip) {
                        // Only devices typed as lightstrip are cast; any cast failure is caught
                        // and the method returns -1.
                        count = (device as LightStripWithState).lightstripState?.noOfICs?: -1
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun getDeviceLightType(): LightstripType {
        val deviceDSN = selectedDeviceDSN
        // Stays none unless the selected device is a lightstrip.
        var lightstripType: LightstripType = LightstripType.none
        try {
            deviceListWithState.also { devicesLiveData ->
                devicesLiveData.value?.takeIf { it.isNotEmpty() }?.also {
                    val device: DeviceWithState? = it.find { it.id == deviceDSN }
                    if (device?.deviceType == DeviceType.lightstrip) {
                        lightstripType = (device as LightStripWithState).lightstrip.lightStripType
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return lightstripType
    }

    fun isPerICControlSupported():Boolean {
        val deviceDSN = selectedDeviceDSN
        // Stays false unless the selected device is a lightstrip that reports per-IC control.
        var isSupportedICControl = false
        try {
            deviceListWithState.also { devicesLiveData ->
                devicesLiveData.value?.takeIf { it.isNotEmpty() }?.also {
                    val device: DeviceWithState? = it.find { it.id == deviceDSN }
                    if (device?.deviceType == DeviceType.lightstrip) {
                        isSupportedICControl =
                            (device as LightStripWithState).lightstripState.isPerIcControlSupported
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSupportedICControl
    }

    fun forceFetchDevices() {
        ftDeviceUseCase.forceFetchDevices()
    }

    fun updateLightStripNoOfIcs(noOFIcs: Int, deviceID: String?, stripSize: Int) {
        // deviceID must be non-null; otherwise this throws before reaching the use case.
        ftDeviceUseCase.updateDeviceIcsCount(noOFIcs, deviceID!!, stripSize)
    }

    fun putICCountEditTime(deviceKey: String, timeMillis: Long) {
        // Stores the timestamp under deviceKey through the app preferences use case.
        appUsecase.putLongInToPrefs(deviceKey, timeMillis)
    }

    fun getOnboardingLightStripParameters(deviceId: String): LightStripDeviceParameters? {
        // The lookup uses selectedDeviceDSN, like the other helpers, rather than the deviceId
        // argument.
        val deviceDSN = selectedDeviceDSN
        var key: String = ""
        try {
            deviceListWithState.also { devicesLiveData ->
                devicesLiveData.value?.takeIf { it.isNotEmpty() }?.also {
                     val device: DeviceWithState? = it.find { it.id == deviceDSN }
                    if (device?.deviceType == DeviceType.lightstrip) {
                        // The lightstrip's device_id becomes the map key; a null id becomes an
                        // empty key.
                        key = ((device as LightStripWithState).lightstripState.device_id?:"")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null when lightStripParametersMap has no entry for the key.
        return AppConstant.lightStripParametersMap.get(key)
    }
}
