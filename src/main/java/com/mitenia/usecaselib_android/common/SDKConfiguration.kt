/*
 * Builds the SDK's system settings from a plain configuration record and starts the SDK and its
 * logging whenever an instance is created. Construction runs the init block, which passes the
 * result of getAylaSettings to MiteNia.initialize and then sets up AylaLog with the session name
 * and log levels. Text fields such as service type, location, cloud provider, auth option and log
 * levels are matched case-insensitively to SDK enum values by small mapping functions. Settings
 * also write the shared Constants.BASE_URL when a service base URL is present.
 */
package com.mitenia.usecaselib_android.common

import android.content.Context

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.util.ServiceUrls
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

/**
 * Manages SDK configuration and initialization
 */
class SDKConfiguration(val sdkConfig: SDKConfig, private val appContext: Context) {

    /**
     * Raw configuration values, mostly nullable; getAylaSettings turns null Booleans into false
     * and leaves the SDK default in place for a null timeout or an unknown cloud provider.
     */
    data class SDKConfig(
        val appId : String,
        val appSecret : String,
        val debugBuildAppId: String?,
        val debugBuildAppSecret : String?,
        val serviceBaseUrl : String? = null,
        val allowMobileDSS : Boolean?,
        val allowOfflineUse: Boolean?,
        val serviceType : String?,
        val serviceLocation : String?,
        val consoleLogLevel : String?,
        val fileLogLevel : String?,
        val xPlatformID : String?,
        val defaultNetworkTimeoutMs : Int?,
        val metricSampleRatio : Int?,
        val allowGSS : Boolean?,
        val cloudProvider: String?,
        val defaultAuth: String?,
        val sessionName : String,
        val forceBleModeDisable: Boolean?,
        val forceLanModeDisable: Boolean?,
        val partnerBLEServiceUUIDs: List<String>?,
        val softRebootBefore : Int?,
        val softRebootAfter : Int?,
        val sendTimedoutCommandsToCloud : Boolean?,
        val voiceAssistList : ArrayList<String>,
        val allowAVS : Boolean? = false,
        val aylaDssType : AylaSystemSettings.AylaDssType? = AylaSystemSettings.AylaDssType.v1,
        val aylaDSSv2 : AylaSystemSettings.AylaDSSv2? = null)

    init{
        // initialize the SDK on every construction
        initAylaSDK()
    }

    /**
     * The SDK is initialized before logging is set up, and both read values from
     * UsecaseLibraryModule.
     */
    private fun initAylaSDK() {
        MiteNia.initialize(getAylaSettings(sdkConfig, appContext))
        val appName = UsecaseLibraryModule.getAppName()
        // The log file name comes from the app name, so "Foo" gives "Foo_logs"; an empty name
        // falls back to a fixed default.
        AylaLog.initAylaLog(UsecaseLibraryModule.getSessionName(), if (appName.isNotEmpty()) "${appName}_logs" else "Fasttrack_logs", logLevel(sdkConfig.consoleLogLevel), logLevel(sdkConfig.fileLogLevel))
    }

    /**
     * Matching ignores case, so "FIELD" and "field" both give Field; null or any other text gives
     * null.
     */
    fun serviceType(fromString: String?): AylaSystemSettings.ServiceType? {
        return when (fromString?.lowercase()) {
            "field" -> AylaSystemSettings.ServiceType.Field
            "development" -> AylaSystemSettings.ServiceType.Development
            else -> null
        }
    }

    /**
     * The key "usa" maps to US, so "us" alone is not recognized and gives null.
     */
    fun serviceLocation(fromString: String?): AylaSystemSettings.ServiceLocation? {
        return when (fromString?.lowercase()) {
            "eu" -> AylaSystemSettings.ServiceLocation.EU
            "usa" -> AylaSystemSettings.ServiceLocation.US
            "china" -> AylaSystemSettings.ServiceLocation.CN
            else -> null
        }
    }

    fun cloudProvider(fromString: String?): AylaSystemSettings.CloudProvider? {
        return when (fromString?.lowercase()) {
            "aws" -> AylaSystemSettings.CloudProvider.AWS
            "gcp" -> AylaSystemSettings.CloudProvider.GCP
            "vpc" -> AylaSystemSettings.CloudProvider.VPC
            else -> null
        }
    }

    fun defaultAuthProvider(fromString: String?): AylaSystemSettings.AylaAuthOptions? {
        return when (fromString?.lowercase()) {
            "aus" -> AylaSystemSettings.AylaAuthOptions.AUS
            "copilot" -> AylaSystemSettings.AylaAuthOptions.COPILOT
            else -> null
        }
    }


    /**
     * Unlike the other mappers, this one never returns null: unknown or missing text turns logging
     * off with None.
     */
    private fun logLevel(fromString: String?): AylaLog.LogLevel {
        return when (fromString?.lowercase()) {
            "info" -> AylaLog.LogLevel.Info
            "warning" -> AylaLog.LogLevel.Warning
            "verbose" -> AylaLog.LogLevel.Verbose
            "error" -> AylaLog.LogLevel.Error
            "debug" -> AylaLog.LogLevel.Debug
            else -> AylaLog.LogLevel.None
        }
    }


    private fun getAylaSettings(sdkConfig: SDKConfig, applicationContext: Context): AylaSystemSettings {
        val aylaSetting = AylaSystemSettings().apply {
            appId = sdkConfig.appId
            appSecret = sdkConfig.appSecret
            serviceType = serviceType(sdkConfig.serviceType)
            context = applicationContext
            serviceLocation = serviceLocation(sdkConfig.serviceLocation)
            // The base URL is overwritten only when one is supplied; otherwise the settings object
            // keeps whatever it already holds.
            sdkConfig.serviceBaseUrl?.let { serviceBaseUrl = it }
            // Retrofit calls (connection history) go to the same cloud device service as the SDK.
            serviceBaseUrl?.let { Constants.BASE_URL = ServiceUrls.getServiceUrl(it, ServiceUrls.CloudService.Device, "") }
            deviceDetailProvider = DeviceDetailProvider(applicationContext) //Provides Mobile Details
            // Comparing with true makes a null flag count as false.
            allowDSS = sdkConfig.allowMobileDSS == true
            allowOfflineUse = sdkConfig.allowOfflineUse == true
            allowGSS = sdkConfig.allowGSS == true
            allowAVS = sdkConfig.allowAVS == true

            // A null timeout leaves the settings' own default timeout in place.
            sdkConfig.defaultNetworkTimeoutMs?.let {
                defaultNetworkTimeoutMs = it.toInt()
            }
            // An unrecognized provider string keeps the existing provider instead of setting null.
            if (cloudProvider(sdkConfig.cloudProvider) != null)
                cloudProvider = cloudProvider(sdkConfig.cloudProvider)
            // Unlike cloudProvider, this assignment is not guarded, so unrecognized text sets
            // defaultAuth to null.
            defaultAuth = defaultAuthProvider(sdkConfig.defaultAuth)
            partnerBLEServiceUUIDs = sdkConfig.partnerBLEServiceUUIDs?.toTypedArray()
            sendTimedoutCommandsToCloud = sdkConfig.sendTimedoutCommandsToCloud == true
            voiceAssistSupportList = sdkConfig.voiceAssistList
            AylaLog.d("TAG", "getAylaSettings: MDSS status :: ${sdkConfig.aylaDssType}")
            // Only v2 copies the DSS type and its managedBy and managedProperties; for v1 or null,
            // the settings' own DSS fields are left as they are. A null aylaDSSv2 writes null into
            // both fields.
            if (sdkConfig.aylaDssType == AylaSystemSettings.AylaDssType.v2) {
                aylaDssType = sdkConfig.aylaDssType
                aylaDSSv2.managedBy = sdkConfig.aylaDSSv2?.managedBy
                aylaDSSv2.managedProperties = sdkConfig.aylaDSSv2?.managedProperties
            }
        }
        AylaLog.d("aylaSetting", aylaSetting.toString())
        return aylaSetting
    }
}
