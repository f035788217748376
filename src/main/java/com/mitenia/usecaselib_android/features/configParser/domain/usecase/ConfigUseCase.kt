/*
 * Sits on top of ConfigRepositoryInterface in the domain layer. Most methods make one repository
 * call and return its nullable result unchanged. Two methods derive new values from those results:
 * getAppContainerType turns the drawer-menu and bottom-tab counts into a layout kind, and
 * getScreenTitle finds a feature's name by its id. No state is held beyond the repository, so
 * every call reads the repository again.
 */
package com.mitenia.usecaselib_android.features.configParser.domain.usecase

import com.mitenia.usecaselib_android.features.configParser.ConfigParser
import com.mitenia.usecaselib_android.features.configParser.data.datasource.ConfigDataSource
import com.mitenia.usecaselib_android.features.configParser.data.repository.ConfigRepositoryInterface

class ConfigUseCase(private val configRepository: ConfigRepositoryInterface) {

    fun getStyleSheet() = configRepository.getStyleSheet()

    fun getConfiguration() = configRepository.getConfiguration()

    fun getSDKConfig() = configRepository.getSDKConfig()

    fun getFeatures(): List<ConfigParser.Feature>? = configRepository.getFeatures()

    fun getDevices(): List<ConfigParser.Device>? = configRepository.getDevices()

    /**
     * Widens the repository's ArrayList to a List without copying it, so callers of this overload
     * see a read-only type over the same object.
     */
    fun getDevices(deviceId: String): List<ConfigParser.Device>? = configRepository.getDevices(deviceId)

    fun getDeviceInstructions(deviceId: String): ArrayList<ConfigParser.Setup>? = configRepository.getDeviceInstructions(deviceId)

    fun getNotificationActions(notificationFeatureName: String): List<ConfigParser.NotificationAction>? = configRepository.getNotificationActions(notificationFeatureName)

    fun getDefaultRoutinesList(): List<ConfigParser.RoutineTemplate>? = configRepository.getDefaultRoutinesList()

    fun getDefaultAuth(): String? = configRepository.getDefaultAuth()

    fun getSingleDevice(oem: String): ConfigParser.Device? = configRepository.getSingleDevice(oem)

    fun getTemplateId(templateName: String): String? = configRepository.getTemplateId(templateName)

    fun getDrawerMenu(): List<ConfigParser.MenuItem>? = configRepository.getDrawerMenu()
    fun getBottomTabs(): List<ConfigParser.MenuItem>? = configRepository.getBottomTabs()

    fun getDeviceDetailsBottomTabs(): List<ConfigParser.MenuItem>? = configRepository.getDeviceDetailsBottomTabs()
    fun getPresenterVersion(id: String): String? = configRepository.getPresenterVersion(id)

    fun getUIVersion(id: String, screenName: String): String? = configRepository.getUIVersion(id, screenName)
    fun getRouterVersion(id: String): String? = configRepository.getRouterVersion(id)

    private fun getFoundationUI(): ConfigParser.FoundationUI? = configRepository.getFoundationUI()

    /**
     * A null menu counts as zero items, so a missing list is treated like an empty one. For
     * example, a drawer of 3 items with null tabs gives drawerCount 3 and tabsCount 0, which
     * yields SPLIT_VIEW.
     */
    fun getAppContainerType(): ConfigDataSource.AppContainerType {
        val drawerMenu = getDrawerMenu()
        val drawerCount = (drawerMenu?.size ?: 0)

        val bottomTabs = getBottomTabs()
        val tabsCount = bottomTabs?.size ?: 0

        // The combined case must be tested first, because otherwise a config with both a drawer
        // and tabs would stop at the SPLIT_VIEW branch.
        return when {
            drawerCount > 0 && tabsCount > 0 -> ConfigDataSource.AppContainerType.SPLIT_AND_TAB_VIEW
            drawerCount > 0 -> ConfigDataSource.AppContainerType.SPLIT_VIEW
            tabsCount > 0 -> ConfigDataSource.AppContainerType.TAB_VIEW
            else -> ConfigDataSource.AppContainerType.SINGLE_VIEW
        }
    }

    /**
     * Returns null when the feature list is null or when no feature id equals moduleId. If several
     * features share the id, the earliest one in list order wins.
     */
    fun getScreenTitle(moduleId: String): String? {
        val features = getFeatures()
        return features?.firstOrNull { feature -> feature.id == moduleId }?.name
    }

}
