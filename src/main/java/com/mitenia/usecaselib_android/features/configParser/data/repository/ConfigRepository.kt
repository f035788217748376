/*
 * Forwards every configuration query to the injected ConfigInterface data source, with no caching,
 * transformation or null handling, so each result is whatever the data source gives at call time.
 * Property-style reads such as configuration, features and styleSheet back the no-argument
 * getters. Lookup methods pass their key straight through. The only state held is the data source
 * reference, so each call reads the data source again.
 */
package com.mitenia.usecaselib_android.features.configParser.data.repository

import com.mitenia.usecaselib_android.features.configParser.ConfigParser
import com.mitenia.usecaselib_android.features.configParser.data.datasource.ConfigInterface

/**
 * A null from the data source reaches callers unchanged, so any default or fallback for missing
 * configuration must come from the data source or from the callers.
 */
class ConfigRepository(private val configDataSource: ConfigInterface) : ConfigRepositoryInterface {

    override fun getConfiguration(): ConfigParser.Configuration? = configDataSource.configuration

    override fun getSDKConfig(): ConfigParser.SdkConfig? = configDataSource.sDKConfig

    override fun getFeatures(): List<ConfigParser.Feature>? = configDataSource.features

    override fun getDevices(): List<ConfigParser.Device>? = configDataSource.devices

    /**
     * The per-id overload returns ArrayList rather than List, matching the data source, so the
     * interface signature must change if the data source's signature does.
     */
    override fun getDevices(deviceId: String): ArrayList<ConfigParser.Device>? = configDataSource.getDevices(deviceId)

    override fun getFoundationUI(): ConfigParser.FoundationUI? = configDataSource.foundationUI

    override fun getDeviceInstructions(deviceId: String): ArrayList<ConfigParser.Setup>? = configDataSource.getDeviceInstructions(deviceId)

    override fun getStyleSheet(): ConfigParser.StyleSheets? = configDataSource.styleSheet

    override fun getNotificationActions(notificationFeatureName: String): List<ConfigParser.NotificationAction>? = configDataSource.getNotificationActions(notificationFeatureName)

    override fun getDefaultRoutinesList(): List<ConfigParser.RoutineTemplate>? = configDataSource.defaultRoutinesList

    override fun getDefaultAuth(): String? = configDataSource.defaultAuth

    /**
     * The oem key is passed through as-is, and the data source decides which device is returned
     * when several match.
     */
    override fun getSingleDevice(oem: String): ConfigParser.Device? = configDataSource.getSingleDevice(oem)

    override fun getTemplateId(templateName: String): String? = configDataSource.getTemplateId(templateName)

    override fun getDrawerMenu(): List<ConfigParser.MenuItem>? = configDataSource.drawerMenu

    override fun getBottomTabs(): List<ConfigParser.MenuItem>? = configDataSource.bottomTabs

    override fun getDeviceDetailsBottomTabs(): List<ConfigParser.MenuItem>? = configDataSource.deviceDetailsBottomTabs

    override fun getPresenterVersion(id: String): String? = configDataSource.getPresenterVersion(id)

    /**
     * Both arguments are forwarded in the same order, id first and then screenName, so a swap here
     * would look up the wrong entry without any compile error.
     */
    override fun getUIVersion(id: String, screenName: String): String? = configDataSource.getUIVersion(id, screenName)

    override fun getRouterVersion(id: String): String? = configDataSource.getRouterVersion(id)


}
