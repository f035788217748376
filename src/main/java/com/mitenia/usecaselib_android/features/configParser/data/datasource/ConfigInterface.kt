/*
 * Declares the read-only configuration queries that ConfigDataSource implements over a parsed
 * ConfigParser. Nullable results stand for a configuration or section that is absent, while
 * getDevices, getDeviceInstructions and defaultRoutinesList have non-null collection types.
 */
package com.mitenia.usecaselib_android.features.configParser.data.datasource

import com.mitenia.usecaselib_android.features.configParser.ConfigParser

interface ConfigInterface {

    val configuration: ConfigParser.Configuration?

    val defaultAuth: String?

    val sDKConfig: ConfigParser.SdkConfig?

    val features: List<ConfigParser.Feature>?

    val devices: List<ConfigParser.Device>?

    fun getDevices(deviceId: String): ArrayList<ConfigParser.Device>

    /**
     * Matches an OEM model name against each device's oemModels list, not against the device id.
     */
    fun getSingleDevice(oem: String): ConfigParser.Device?

    fun getDeviceInstructions(deviceId: String): ArrayList<ConfigParser.Setup>

    val foundationUI: ConfigParser.FoundationUI?

    val styleSheet: ConfigParser.StyleSheets?

    fun getNotificationActions(notificationFeatureName: String): List<ConfigParser.NotificationAction>?

    val defaultRoutinesList: List<ConfigParser.RoutineTemplate>

    val drawerMenu: List<ConfigParser.MenuItem>?

    val bottomTabs: List<ConfigParser.MenuItem>?

    val deviceDetailsBottomTabs: List<ConfigParser.MenuItem>?

    fun getPresenterVersion(id: String): String?

    fun getUIVersion(id: String, screenName:String): String?

    fun getRouterVersion(id: String): String?

    fun getTemplateId(templateName: String):String?
}
