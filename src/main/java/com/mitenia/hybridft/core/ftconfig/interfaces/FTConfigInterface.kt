package com.mitenia.hybridft.core.ftconfig.interfaces

import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser

/**
 * Read access to the parsed configuration; every value comes back as FTConfigParser types.
 */
interface FTConfigInterface {
    /**
     * Version lookups by id may return null, unlike getUIVersion, which always returns a String.
     */
    fun getPresenterVersion(id: String): String?
    fun getRouterVersion(id: String): String?
    val configuration: FTConfigParser.Configuration
    val defaultAuth: String
    val features: ArrayList<FTConfigParser.Feature>
    val devices: ArrayList<FTConfigParser.Device>
    fun getDevices(oem: String): ArrayList<FTConfigParser.Device>
    fun getDeviceInstructions(oem: String): ArrayList<FTConfigParser.Setup>
    fun getUIVersion(id: String, screenName: String): String
    fun getTemplateId(templateName: String): String
    fun getNotificationActions(notificationFeatureName: String): List<FTConfigParser.NotificationAction>
    val drawerMenu: List<FTConfigParser.MenuItem>
    val bottomTabs: List<FTConfigParser.MenuItem>
    val styleSheet: FTConfigParser.StyleSheets
    val FTJSONData: List<FTConfigParser.DataClass>
    val SDKConfig: FTConfigParser.SdkConfig
    val defaultRoutinesList: List<FTConfigParser.RoutineTemplate>
    /**
     * Only nullable property, so callers must handle a configuration without support data.
     */
    val support: FTConfigParser.Support?
}
