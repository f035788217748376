/*
 * Implements the camera onboarding repository by handing each call straight to
 * CameraOnboardingDataSourceInterface with its arguments unchanged. The one method with logic of
 * its own is writeMetaData. It saves the value in local preferences first and then returns the
 * data source's Completable. Setup state, tokens and the registered-device subject live in the
 * data source, so this class keeps no state besides that reference.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.repository

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.CameraOnboardingDataSourceInterface
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Internal visibility limits construction to this module; the data source passed in receives every
 * delegated call.
 */
internal class CameraOnBoardingDeviceRepository(
    private val remoteDataSource: CameraOnboardingDataSourceInterface
) : CameraOnBoardingDeviceRepositoryInterface{

    /**
     * Returns the subject the data source exposes rather than a snapshot of its value, so
     * subscribers get the latest Optional at once and every later emission.
     */
    override fun getRegisteredDevice(): BehaviorSubject<Optional<AylaDevice>> {
        return remoteDataSource.registeredDevice
    }

    override fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String, latitude: String?, longitude:String?
    ): Observable<NetworkResponse<AylaDevice>> {
        return remoteDataSource.register(device, setupToken,latitude,longitude)
    }
    /**
     * This overload has no defaults in its interface, so callers pass latitude and longitude
     * explicitly, possibly as null.
     */
    override fun register(setUpToken: String, latitude: String?, longitude:String?): Observable<NetworkResponse<AylaDevice>> {
        return remoteDataSource.register(setUpToken, latitude, longitude)
    }

    override fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>> {
        return remoteDataSource.fetchTimeZone(device)
    }
    override fun updateTimeZone(device: AylaDevice,selectedTimezone:String): Observable<NetworkResponse<AylaTimeZone>> {
        return remoteDataSource.updateTimeZone(device,selectedTimezone)
    }

    override fun updateProductName(device: AylaDevice,newName:String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return remoteDataSource.updateProductName(device,newName)
    }

    /**
     * The preference key is deviceID followed by ":light_strip_type" (device "cam1" gives
     * "cam1:light_strip_type"), whatever key is passed; key only reaches the data source.
     */
    override fun writeMetaData(
        deviceID: String,
        value: String,
        key: String
    ): Completable {
        // Keep a local copy of the value in preferences before writing it to the device
        AssetReaderUtil.getContext()?.let { applicationContext ->
            PreferenseUtils(applicationContext).putString(
                deviceID+":light_strip_type",
                value
            )
        }
        // When AssetReaderUtil.getContext() returns null, the preference save is skipped and the
        // remote write still goes ahead. The save runs when writeMetaData is called, not when the
        // returned Completable is subscribed.
        return remoteDataSource.writeMetaData(deviceID, value, key)
    }

    @Throws(PreconditionError::class)
    override fun initSetup(): AylaBLEWiFiSetup {
        return remoteDataSource.initSetup()
    }

    /**
     * Both callbacks go to the data source as they are, so which one fires, and on which thread,
     * is decided there.
     */
    override fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit) {
        remoteDataSource.exitSetup(successListener, errorListener)
    }

    override fun validateDeviceName(name: String):ValidationsUtility.ValidationConstants{
        return remoteDataSource.validateDeviceName(name)
    }

    override fun generateSetupToken():String{
        return remoteDataSource.generateSetupToken()
    }

    override fun getSetupToken():String{
        return remoteDataSource.getSetupToken()
    }

    /**
     * Parameter order here is key, deviceID, value, while writeMetaData takes deviceID, value,
     * key; each forwards in its own order, so swapped arguments still compile.
     */
    override fun setDeviceMetaData(
        key: String,
        deviceID: String,
        value: String
    ): Completable {
        return remoteDataSource.setDeviceMetaData(key,deviceID, value)
    }

    override fun setRegisteredDevice(value: BehaviorSubject<Optional<AylaDevice>>) {
    }
}
