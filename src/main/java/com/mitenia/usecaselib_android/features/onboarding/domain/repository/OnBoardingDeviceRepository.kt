/*
 * Forwards every onboarding call unchanged to the data source, so retries, Loading emissions and
 * the registered-device cache all come from there. Only two calls add logic: a null connection
 * listener becomes an unregister, and writeMetaData first saves the value in local preferences.
 * The repository holds no state of its own beyond the data source reference.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.repository

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.OnboardingDataSourceInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Thin repository that forwards each call to the onboarding data source. writeMetaData also keeps
 * a local copy of the value, as the camera repository does.
 */
class OnBoardingDeviceRepository(
    private val onboardingDataSource: OnboardingDataSourceInterface
) : OnBoardingDeviceRepositoryInterface {

    /**
     * The same subject the data source owns, so a device pushed on registration reaches every
     * holder.
     */
    override fun getRegisteredDevice(): BehaviorSubject<Optional<AylaDevice>> =
        onboardingDataSource.registeredDevice

    /**
     * With BLEWifiSetupService underneath, repeated calls return one shared setup.
     */
    override fun initSetup() = onboardingDataSource.initSetup()

    /** A null listener removes the one registered before. */
    override fun registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener: OnConnectStatusChangedListener?) {
        // Lets callers pass a nullable listener, while the data source accepts only non-null
        // listeners.
        if (onDeviceConnectionChangedListener == null) {
            onboardingDataSource.unregisterDeviceConnectionChangedListener()
        } else {
            onboardingDataSource.registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener)
        }
    }

    /**
     * Has the same effect as registering null.
     */
    override fun unregisterDeviceConnectionChangedListener() =
        onboardingDataSource.unregisterDeviceConnectionChangedListener()

    override fun scanDevices(timeOut: Int) = onboardingDataSource.scanDevices(timeOut)

    override fun connect(device: AylaBLEWiFiSetupDevice) = onboardingDataSource.connect(device)

    /**
     * Named sendSetUpToken here but sendSetupToken in the data source.
     */
    override fun sendSetUpToken(setupToken: String) = onboardingDataSource.sendSetupToken(setupToken)

    override fun fetchAccessPoints(timeOut: Int) = onboardingDataSource.fetchAccessPoints(timeOut)

    override fun connectToDevice(
        result: AylaWifiScanResults.Result, ssid: String, wifiPassword: String, timeOut: Int
    ) = onboardingDataSource.connectToDevice(result, ssid, wifiPassword, timeOut)

    override fun confirmConnectionFromDevice(device: AylaBLEWiFiSetupDevice, setupToken: String, timeOut: Int) =
        onboardingDataSource.confirmConnectionFromDevice(device, setupToken, timeOut)

    /**
     * Latitude and longitude are passed as given; their null defaults come from the interface.
     */
    override fun register(device: AylaBLEWiFiSetupDevice, setupToken: String, latitude: String?, longitude: String?) =
        onboardingDataSource.register(device, setupToken, latitude, longitude)

    /**
     * No retry on this path, while updateTimeZone below is retried in the data source.
     */
    override fun fetchTimeZone(device: AylaDevice) = onboardingDataSource.fetchTimeZone(device)

    override fun updateTimeZone(device: AylaDevice, selectedTimezone: String) =
        onboardingDataSource.updateTimeZone(device, selectedTimezone)

    override fun updateProductName(device: AylaDevice, newName: String) =
        onboardingDataSource.updateProductName(device, newName)

    override fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit) =
        onboardingDataSource.exitSetup(successListener, errorListener)

    override fun validateDeviceName(name: String): ValidationsUtility.ValidationConstants =
        onboardingDataSource.validateDeviceName(name)

    /** Keeps the value in preferences under "<deviceID>:light_strip_type", then writes it to the device. */
    override fun writeMetaData(deviceID: String, value: String, key: String): Completable {
        // Without an application context the local copy is skipped, but the device write below
        // still happens. The preference key depends only on deviceID, so writes for device "A1"
        // with different key arguments all overwrite "A1:light_strip_type".
        AssetReaderUtil.getContext()?.let { applicationContext ->
            PreferenseUtils(applicationContext).putString("$deviceID:light_strip_type", value)
        }
        // The preference write has already happened when this returns, before anyone subscribes to
        // the Completable.
        return onboardingDataSource.writeMetaData(deviceID, value, key)
    }

    override fun generateSetupToken() = onboardingDataSource.generateSetupToken()

    override fun getSetupToken() = onboardingDataSource.getSetupToken()

    /**
     * Retried in the data source, unlike writeMetaData, and keeps no local copy.
     */
    override fun setDeviceMetaData(key: String, deviceID: String, value: String) =
        onboardingDataSource.setDeviceMetaData(key, deviceID, value)

    override fun fetchMacAddressMetaData(key: String, deviceId: String) =
        onboardingDataSource.fetchMacAddressMetaData(key, deviceId)
}
