package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {
    private var name: String? = null

        /**
         * Both flags are typed String rather than Boolean, so any text is accepted unchanged.
         */
        data class RoutineScheduleMetaData(
             val softDeleted:String,
             val sunrise_sunset:String)

        data class RoutineTemplate(
            val name:String,
            val icon:String,
            val schedule:RoutineSchedule)



    /**
     * Nested rather than inner, so it can be built without a ConfigParser instance. Release and
     * debug-build credentials are separate pairs; the timeout is in milliseconds.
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
        val forceBleModeDisable:Boolean,
        val softRebootBefore:Int,
        val softRebootAfter:Int,
        val partnerBLEServiceUUIDs: List<String>,
        val sendTimedoutCommandsToCloud: Boolean)


}
