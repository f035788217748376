/*
 * Reads a JSON asset once into a single shared ConfigParser with Gson and answers read-only
 * queries over it. Every property and lookup reads the same private configParser, so each gives
 * null, an empty list or an empty string until loadConfiguration has succeeded, which makes that
 * call the required first step. Feature lookups scan the features list and take the first match by
 * id or name. Menus, tabs and stylesheets come from the foundationUI section, and appContainerType
 * turns the drawer and tab counts into one of four layouts.
 */
package com.mitenia.usecaselib_android.features.configParser.data.datasource

import android.content.Context
import com.mitenia.usecaselib_android.features.configParser.ConfigParser
import com.google.gson.Gson
import java.io.IOException

object ConfigDataSource: ConfigInterface {
    /**
     * Null until a load succeeds; once set it is never replaced, so the object holds one
     * configuration for the process.
     */
    private var configParser: ConfigParser? = null

    val FOUNDATION: String = "foundation"

    /**
     * Once a configuration is loaded, later calls do nothing, even with a different fileName.
     * After an IOException the field stays null, so a later call tries again.
     */
    fun loadConfiguration(context: Context, fileName: String) {
        if(configParser == null){
            try {
                val inputStream = context.assets.open(fileName)
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                val jsonString = String(buffer, Charsets.UTF_8)
                configParser = Gson().fromJson(jsonString, ConfigParser::class.java)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    override val configuration: ConfigParser.Configuration?
        get() = if(configParser!=null) ConfigParser.Configuration(
            version = configParser!!.version,
            name = configParser!!.name,
            applicationIdentifier = configParser!!.applicationIdentifier
        ) else null

    override val defaultAuth: String?
        get() = sDKConfig?.defaultAuth

    override val sDKConfig: ConfigParser.SdkConfig?
        get() = configParser?.sdkConfig

    override val features: List<ConfigParser.Feature>?
        get() = configParser?.features

    override val devices: List<ConfigParser.Device>?
        get() = configParser?.devices

    override val foundationUI: ConfigParser.FoundationUI?
        get() = configParser?.foundationUI

    /**
     * Returns every device with a matching id, unlike getDeviceInstructions, which keeps only the
     * first; the list is empty when nothing is loaded or matches.
     */
    override fun getDevices(deviceId: String): ArrayList<ConfigParser.Device> {
        val devices = arrayListOf<ConfigParser.Device>()
        configParser?.devices?.let {
            devices.addAll(it.filter { device -> device.id  == deviceId })
        }
        return devices
    }

    override fun getSingleDevice(oem: String): ConfigParser.Device? {
        // Returns the first device whose oemModels list contains oem.
        return configParser?.devices?.firstOrNull { oem in it.oemModels }
    }

    /**
     * Holds at most one Setup, from the first device whose id equals deviceId.
     */
    override fun getDeviceInstructions(deviceId: String): ArrayList<ConfigParser.Setup> {
        val instructions = arrayListOf<ConfigParser.Setup>()
        configParser?.devices?.let {
            val selectedItem = it.firstOrNull { device -> device.id == deviceId }
            if (selectedItem!= null) {
                instructions.add(selectedItem.setup)
            }
        }
        return instructions
    }

    override val styleSheet: ConfigParser.StyleSheets?
        get() = configParser?.foundationUI?.styleSheets

    val darkModeStyle: ConfigParser.StyleSheetType?
        get() {
            // Null when stylesheets are missing. If no dark entry has the selected id, the first
            // entry is returned, so darkMode needs at least one entry.
            val selectedStyleSheets = styleSheet ?: return null
            val selectId = selectedStyleSheets.selectedDarkModeIndex
            return selectedStyleSheets.darkMode.firstOrNull { it.id == selectId }
                ?: selectedStyleSheets.darkMode[0]
        }

    val lightModeStyle: ConfigParser.StyleSheetType?
        get() {
            val allStyleSheets = styleSheet ?: return null
            val selectId = allStyleSheets.selectedLightModeIndex
            // Same fallback as darkModeStyle: the selected light entry, or else index 0, so
            // lightMode must not be empty.
            return allStyleSheets.lightMode.firstOrNull { it.id == selectId }
                ?: allStyleSheets.lightMode[0]
        }

    override fun getNotificationActions(notificationFeatureName: String): List<ConfigParser.NotificationAction>? {
        val feature = configParser?.features?.firstOrNull { it.name == notificationFeatureName }
        return feature?.dependencies?.usecaseLib?.notification_actions
    }

    override val defaultRoutinesList: List<ConfigParser.RoutineTemplate>
        get() {
            // Default routines live only under the feature whose id is "routines"; without it, or
            // before loading, an empty list is returned.
            val defaultRoutinesFeature = features?.firstOrNull { it.id == "routines" }
            return defaultRoutinesFeature?.dependencies?.usecaseLib?.default_routines_list ?: listOf()
        }

    override fun getTemplateId(templateName: String):String {
        // Searches each feature's templates map for the key and returns the id from the first
        // feature holding it, or "" when none does.
        val defaultTemplatesFeature = features?.firstOrNull { it.dependencies.usecaseLib.templates.containsKey(templateName) }
        return defaultTemplatesFeature?.dependencies?.usecaseLib?.templates?.get(templateName) ?: ""
    }

    override val drawerMenu: List<ConfigParser.MenuItem>?
        get() = foundationUI?.menu

    override val bottomTabs: List<ConfigParser.MenuItem>?
        get() = foundationUI?.tabs

    override val deviceDetailsBottomTabs: List<ConfigParser.MenuItem>?
        get() = foundationUI?.deviceDetailsBottomTabs


    override fun getPresenterVersion(id: String): String? {
        // Null if no feature has this id or its app dependencies name no presenter; the UI and
        // router lookups below follow the same pattern.
        return features?.firstOrNull { it.id == id }?.dependencies?.app?.presenter ?: null
    }

    override fun getUIVersion(id: String, screenName: String): String? {
        return features?.firstOrNull { it.id == id }?.dependencies?.app?.ui?.get(screenName) ?: null
    }

    override fun getRouterVersion(id: String): String? {
        return features?.firstOrNull { it.id == id }?.dependencies?.app?.router ?: null
    }

    /**
     * A null drawer menu or tab list counts as zero items: for example, 3 menu items and 0 tabs
     * give SPLIT_VIEW, while 3 and 2 give SPLIT_AND_TAB_VIEW.
     */
    val appContainerType: AppContainerType
        get(){

            //check split view count
            val splitviewCount = drawerMenu?.size ?: 0

            //check tab count
            val tabCount = bottomTabs?.size ?: 0

            //choose container view from drawer menu and tab counts
            return if(splitviewCount > 0 && tabCount > 0){
                AppContainerType.SPLIT_AND_TAB_VIEW
            } else if(splitviewCount > 0){
                AppContainerType.SPLIT_VIEW
            } else if(tabCount > 0){
                AppContainerType.TAB_VIEW
            } else {
                AppContainerType.SINGLE_VIEW
            }
        }

    /**
     * The title is the matching feature's name, or null when no feature has this id.
     */
    fun getScreenTitle(moduleId : String): String? {
        return features?.firstOrNull { it.id == moduleId }?.name ?: null
    }

    enum class AppContainerType {
        SINGLE_VIEW,
        TAB_VIEW,
        SPLIT_VIEW,
        SPLIT_AND_TAB_VIEW
    }
}
