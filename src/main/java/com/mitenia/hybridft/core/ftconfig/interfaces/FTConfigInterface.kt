/*
 * Declares getter-only access to configuration parsed into FTConfigParser types, covering
 * versions, features, devices, menus, styles, routines and SDK settings. Some getters look up by
 * an id, device id, screen or template name.
 */
package com.mitenia.hybridft.core.ftconfig.interfaces

import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser

interface FTConfigInterface {
    /**
     * May return null, so callers must handle it; getUIVersion and getTemplateId return a non-null
     * String instead.
     */
    fun getPresenterVersion(id: String): String?
    fun getRouterVersion(id: String): String?
    fun getConfiguration(): FTConfigParser.Configuration
    fun getDefaultAuth(): String
    fun getFeatures(): ArrayList<FTConfigParser.Feature>
    fun getDevices(): ArrayList<FTConfigParser.Device>
    /**
     * Overload taking a deviceId; like the no-argument form, its list is non-null.
     */
    fun getDevices(deviceId: String): ArrayList<FTConfigParser.Device>
    fun getDeviceInstructions(deviceId: String): ArrayList<FTConfigParser.Setup>
    fun getUIVersion(id: String, screenName: String): String
    fun getTemplateId(templateName: String): String
    fun getNotificationActions(notificationFeatureName: String): List<FTConfigParser.NotificationAction>
    /**
     * The drawer and bottom-tab menus are nullable, unlike the other list getters.
     */
    fun getDrawerMenu(): List<FTConfigParser.MenuItem>?
    fun getBottomTabs(): List<FTConfigParser.MenuItem>?
    fun getStyleSheet(): FTConfigParser.StyleSheets
    fun getFTJSONData(): List<FTConfigParser.DataClass>
    fun getSDKConfig(): FTConfigParser.SdkConfig
    fun getDefaultRoutinesList(): List<FTConfigParser.RoutineTemplate>
    /**
     * Nullable, so callers must handle a configuration without support data.
     */
    fun getSupport(): FTConfigParser.Support?
}
