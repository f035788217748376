/*
 * Serves typed views of one JSON configuration string, taken from FTConfigParser.jsonData when the
 * object is built. Getters parse the whole string again on every call with Gson or org.json,
 * select one section (sdkConfig, features, devices or foundationUI) and map it onto
 * FTConfigParser's model classes. Many lookups are layered: getDefaultAuth reads getSDKConfig, the
 * routine, template and version lookups scan getFeatures, and appContainerType combines the drawer
 * and tab lookups that go through getFoundationUI. Nothing is cached, so assigning a new dataJson
 * takes effect on the next call.
 */
package com.mitenia.hybridft.core.ftconfig.data

import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.Configuration
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.DataClass
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.Device
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.Feature
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.FoundationUI
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.MenuItem
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.NotificationAction
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.RoutineTemplate
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.SdkConfig
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.Setup
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.StyleSheetType
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.StyleSheets
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser.Support
import com.mitenia.hybridft.core.ftconfig.interfaces.FTConfigInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class FTConfigDataSource: FTConfigInterface {

    val FOUNDATION = "foundation"
    /**
     * Captured once at construction; a later change to FTConfigParser.jsonData is not seen unless
     * this var is reassigned.
     */
    var dataJson: String = FTConfigParser.jsonData ?: ""
    override fun getConfiguration(): Configuration {
        return Gson().fromJson<Configuration>(dataJson, Configuration::class.java)
    }

    /**
     * Reads foundationUI.menus as a list of Support and returns the first entry named
     * support_screen_menu; indexing [0] throws IndexOutOfBoundsException when no menu has that
     * name.
     */
    override fun getSupport(): Support {
        val jsonData=Gson().fromJson(dataJson, JsonObject::class.java)
        val json = jsonData.getAsJsonObject("foundationUI").getAsJsonArray("menus")
        val listType = object : TypeToken<List<Support>>() {}.type
        val supportData = Gson().fromJson<List<Support>>(json.toString(), listType as java.lang.reflect.Type)
        return supportData.filter { it.name == "support_screen_menu" }[0]
    }

    override fun getDefaultAuth(): String {
        return getSDKConfig().defaultAuth
    }

    /**
     * The sdkConfig element is handed to Gson directly, without the string round trip used for
     * arrays elsewhere.
     */
    override fun getSDKConfig(): SdkConfig {
        val jsonData=Gson().fromJson(dataJson, JsonObject::class.java)
        val json = jsonData.getAsJsonObject("sdkConfig")
        return Gson().fromJson<SdkConfig>(json, SdkConfig::class.java)
    }

    /**
     * Gson yields a List, so the result is copied into an ArrayList to match the declared return
     * type.
     */
    override fun getFeatures(): ArrayList<Feature> {
        val jsonData=Gson().fromJson(dataJson, JsonObject::class.java)
        val json = jsonData.getAsJsonArray("features")
        val listType = object : TypeToken<List<Feature>>() {}.type
        val features = Gson().fromJson<List<Feature>>(json, listType as java.lang.reflect.Type)
        val arrayList = ArrayList<Feature>()
        arrayList.addAll(features)
        return arrayList
    }

    override fun getDevices(): ArrayList<Device> {
        // org.json locates the devices array (getJSONArray throws JSONException when the key is
        // absent), and its text is then re-read by Gson into Device objects.
        val jsonArray = JSONObject(dataJson).getJSONArray("devices")
        val listType = object : TypeToken<List<Device>>() {}.type
        val features = Gson().fromJson<List<Device>>(jsonArray.toString(), listType as java.lang.reflect.Type)
        val arrayList = ArrayList<Device>()
        arrayList.addAll(features)
        return arrayList
    }

    /**
     * Keeps every device whose id equals deviceId, in file order, so duplicate ids all appear; no
     * match gives an empty list.
     */
    override fun getDevices(deviceId: String): ArrayList<Device> {
        val jsonArray = JSONObject(dataJson).getJSONArray("devices")
        val listType = object : TypeToken<List<Device>>() {}.type
        val features = Gson().fromJson<List<Device>>(jsonArray.toString(), listType as java.lang.reflect.Type)
        return ArrayList<Device>().apply {
            features.forEach {
                if (it.id == deviceId) add(it)
            }
        }
    }

    /**
     * Adds one Setup per device with a matching id, so two devices sharing an id yield two
     * entries.
     */
    override fun getDeviceInstructions(deviceId: String): ArrayList<Setup> {
        val jsonArray = JSONObject(dataJson).getJSONArray("devices")
        val listType = object : TypeToken<List<Device>>() {}.type
        val features = Gson().fromJson<List<Device>>(jsonArray.toString(), listType as java.lang.reflect.Type)
        return ArrayList<Setup>().apply {
            features.forEach {
                if (it.id == deviceId) add(it.setup)
            }
        }
    }

    override fun getStyleSheet(): StyleSheets {
        val jsonData=Gson().fromJson(dataJson, JsonObject::class.java)
        val json = jsonData.getAsJsonObject("foundationUI").getAsJsonObject("styleSheets")
        return Gson().fromJson<StyleSheets>(json, StyleSheets::class.java)
    }

    /**
     * selectedDarkModeIndex is compared with each style's id, not its list position: with ids 5
     * and 7 and a selection of 7, the second style is returned. An empty darkMode list makes the
     * fallback throw.
     */
    val darkModeStyle: StyleSheetType get() {
        val style = getStyleSheet()
        val index = style.selectedDarkModeIndex
        // Falls back to the first dark style when the selected index has no match
        return style.darkMode.find { it.id == index } ?: style.darkMode[0]
    }

    /**
     * Same id-based selection as darkModeStyle, applied to the lightMode list.
     */
    val lightModeStyle: StyleSheetType get() {
        val style = getStyleSheet()
        val index = style.selectedLightModeIndex
        // Falls back to the first light style when the selected index has no match
        return style.lightMode.find { it.id == index } ?: style.lightMode[0]
    }

    /**
     * Maps the entire document as a single DataClass and wraps it in a one-element list.
     */
    override fun getFTJSONData(): List<DataClass> {
        val jsonData=Gson().fromJson(dataJson, DataClass::class.java)
        val json = jsonData
        val list = ArrayList<DataClass>()
        list.addAll(listOf(json))
        return list
    }

    /**
     * The loop keeps overwriting the result, so when several features share the name, the last
     * one's actions are returned; no match returns an empty list.
     */
    override fun getNotificationActions(notificationFeatureName: String): List<NotificationAction> {

        val jsonArray = JSONObject(dataJson).getJSONArray("features")
        val listType = object : TypeToken<List<Feature>>() {}.type
        val features = Gson().fromJson<List<Feature>>(jsonArray.toString(), listType as java.lang.reflect.Type)
        var notificationAction: List<NotificationAction> = emptyList()
        features.forEach {
            if (it.name == notificationFeatureName ){
                notificationAction = it.dependencies.usecaseLib.notification_actions
            }
        }
        return notificationAction
    }


    /**
     * Looks for the feature whose id is routines; a missing feature or any null link in the chain
     * leaves the empty default.
     */
    override fun getDefaultRoutinesList(): List<RoutineTemplate> {
        var templateList : List<RoutineTemplate>  = emptyList()
        val routineFeature : Feature? = getFeatures().find { it.id == "routines" }
        routineFeature?.dependencies?.usecaseLib?.default_routines_list?.let {
            templateList = it
        }
        return templateList
    }

    /**
     * Returns from the first feature whose templates map has the key, giving "" when that entry's
     * value is null; "" is also returned when no feature has the key.
     */
    override fun getTemplateId(templateName: String): String {
        getFeatures().forEach {
            it.dependencies.usecaseLib?.templates?.let {
                if (it.containsKey(templateName)){
                    return it[templateName] ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Null when foundationUI has no menu field.
     */
    override fun getDrawerMenu(): List<MenuItem>? {
        return getFoundationUI()?.menu
    }

    override fun getBottomTabs(): List<MenuItem>? {
        return getFoundationUI()?.tabs
    }

    /**
     * Null when no feature has this id or its app block lacks presenter.
     */
    override fun getPresenterVersion(id: String): String? {
        return getFeatures().find { it.id == id }?.dependencies?.app?.presenter
    }

    override fun getUIVersion(id: String, screenName: String): String {
        // "" when the feature, its app block, its ui map or the screen key is missing.
        return getFeatures().find { it.id == id }?.dependencies?.app?.ui?.get(screenName) ?: ""
    }

    override fun getRouterVersion(id: String): String? {
        return getFeatures().find { it.id == id }?.dependencies?.app?.router
    }

    /**
     * Shared by the drawer and tab lookups, so appContainerType parses the document twice.
     */
    private fun getFoundationUI(): FoundationUI? {
        val jsonData = Gson().fromJson(dataJson, JsonObject::class.java)
        val json = jsonData.getAsJsonObject("foundationUI")
        return Gson().fromJson<FoundationUI>(json, FoundationUI::class.java)
    }

    /**
     * A null list counts as size 0. Example: three menu items and no tabs give SPLIT_VIEW; one of
     * each gives SPLIT_AND_TAB_VIEW; neither gives SINGLE_VIEW.
     */
    val appContainerType: AppContainerType get() {
        val drawerMenuSize = getDrawerMenu()?.size ?: 0
        val bottomTabsSize = getBottomTabs()?.size ?: 0

        return if (drawerMenuSize > 0 && bottomTabsSize > 0) {
            AppContainerType.SPLIT_AND_TAB_VIEW
        }
        else if(drawerMenuSize > 0){
            AppContainerType.SPLIT_VIEW
        }
        else if(bottomTabsSize > 0){
            AppContainerType.TAB_VIEW
        }
        else {
            AppContainerType.SINGLE_VIEW
        }
    }

    /**
     * The title is the matching feature's name field; null when no feature has this id.
     */
    fun getScreenTitle(moduleId: String) : String?{
        return getFeatures().find { it.id == moduleId }?.name
    }

    /**
     * Layout kinds chosen by appContainerType from whether drawer menu items, bottom tabs, both or
     * neither are present.
     */
    enum class AppContainerType{
        SINGLE_VIEW,
        TAB_VIEW,
        SPLIT_VIEW,
        SPLIT_AND_TAB_VIEW
    }
}
