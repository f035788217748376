package com.mitenia.hybridft.core.ftconfig.ftconfigparser

import com.mitenia.aylasdk.AylaSystemSettings

class FTConfigParser {

    /**
     * Equality and copy cover every field, so two configs that differ only in debug credentials,
     * timeouts or BLE UUIDs compare unequal. Callers name it FTConfigParser.SdkConfig.
     */
    data class SdkConfig(
        val appId: String,
        val appSecret: String,
        val debugBuildAppId: String,
        val debugBuildAppSecret: String,
        val allowMobileDSS: Boolean,
        val allowOfflineUse: Boolean,
        val serviceLocation: String,
        val serviceType: String,
        val consoleLogLevel: String,
        val fileLogLevel: String,
        val xPlatformID: String,
        val defaultNetworkTimeoutMs: Int,
        val metricSampleRatio: Int,
        val allowGSS: Boolean,
        val sessionName: String,
        val defaultAuth: String,
        val forceBleModeDisable: Boolean,
        val softRebootBefore: Int,
        val softRebootAfter: Int,
        val partnerBLEServiceUUIDs: List<String>,
        val sendTimedoutCommandsToCloud: Boolean,
        val aylaDssType: AylaSystemSettings.AylaDssType,
        val aylaDSSv2: AylaSystemSettings.AylaDSSv2,
    )

}
