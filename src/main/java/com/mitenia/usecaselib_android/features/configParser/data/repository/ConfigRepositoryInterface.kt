package com.mitenia.usecaselib_android.features.configParser.data.repository

import com.mitenia.usecaselib_android.features.configParser.ConfigParser

/**
 * Every getter returns a nullable result, so callers must handle null for each one. The getDevices
 * overload that takes a deviceId returns a mutable ArrayList while the one without it returns a
 * read-only List.
 */
interface ConfigRepositoryInterface {
    /*-----------------------------------------------------------------------
     * Configuration utils
     *-----------------------------------------------------------------------
     */
    fun getConfiguration(): ConfigParser.Configuration?

    fun getSDKConfig(): ConfigParser.SdkConfig?

    fun getFeatures(): List<ConfigParser.Feature>?

    fun getDevices(): List<ConfigParser.Device>?

    fun getDevices(deviceId: String): ArrayList<ConfigParser.Device>?

    fun getFoundationUI(): ConfigParser.FoundationUI?

    /*
     * Used to fetch device instructions for each device id
     */
    fun getDeviceInstructions(deviceId: String): ArrayList<ConfigParser.Setup>?

    fun getStyleSheet(): ConfigParser.StyleSheets?

    /*
        * Returns the actions for the given notification
    */
    fun getNotificationActions(notificationFeatureName: String): List<ConfigParser.NotificationAction>?

    /*
 * Get List of Routine Templates whose configuration is defined in the config file
 */
    fun getDefaultRoutinesList(): List<ConfigParser.RoutineTemplate>?

    fun getDefaultAuth(): String?

    fun getSingleDevice(oem: String): ConfigParser.Device?

    /*
     * Returns template Id for the given templateName
     */
    fun getTemplateId(templateName: String): String?

    /**
     * Get the list of items for the navigation drawer
     */
    fun getDrawerMenu(): List<ConfigParser.MenuItem>?

    /**
     * Get the list of items for the bottom navigation tab bar
     */
    fun getBottomTabs(): List<ConfigParser.MenuItem>?


    /**
     * To get the items for the device details tab bar
     */
    fun getDeviceDetailsBottomTabs(): List<ConfigParser.MenuItem>?


    fun getPresenterVersion(id: String): String?
    fun getUIVersion(id: String, screenName: String): String?
    fun getRouterVersion(id: String): String?
}
