/*
 * Holds app-wide constants in one Kotlin object: localized labels read from string resources,
 * navigation targets written as class-name strings, numeric limits, delays and error texts, and
 * the prebuilt lists for the side menu, settings, device and routine option menus and tab bars.
 * Non-const properties are initialized once, top to bottom, the first time any non-const member is
 * read; const vals are inlined into callers and do not trigger this. Many initializers need the
 * application context, so AppContainer.application must be set before that first read. Relative
 * screen paths become full class names by prefixing NavigationConstants.packageName and a dot,
 * while the module paths are already fully qualified. lightStripParametersMap ties each device
 * key, either a short model code or a longer identifier, to a LightStripDeviceParameters entry;
 * lookups are exact and case-sensitive, so "MLED24PT" and "MLED24pt" give different entries, and
 * an unknown key gives null.
 */
package com.mitenia.hybridft

import android.content.Context
import android.graphics.Color
import com.mitenia.hybridft.presentation.account.model.ManageAccount
import com.mitenia.hybridft.utils.LightStripCategory
import com.mitenia.hybridft.utils.LightStripDeviceParameters
import com.mitenia.hybridft.whitelabel.NavigationConstants

object AppConstant {
    /**
     * Lazy only defers the lookup to the first getString call below, and that call runs during
     * object initialization, so the context is fetched as soon as AppConstant initializes. If
     * AppContainer.application is still null then, the !! throws and the whole object fails to
     * initialize, which on the JVM surfaces as ExceptionInInitializerError, with later accesses
     * failing as NoClassDefFoundError.
     */
    private val appContext: Context by lazy { AppContainer.application!!.applicationContext }

    /**
     * Each label is resolved once and stored as a plain String, so it keeps the text of the
     * configuration active at initialization and does not follow a later locale change; fresh text
     * needs a new resource read.
     */
    val SHARED_TO: String = appContext.getString(R.string.shared_to)
    val SHARED_FROM: String = appContext.getString(R.string.shared_from)
    val MANAGE_ACCOUNT: String = appContext.getString(R.string.manage_account)
    val SUPPORT: String = appContext.getString(R.string.support)
    val VOICE_ASSISTANT: String = appContext.getString(R.string.voice_assistant)
    val INTEGRATIONS: String = appContext.getString(R.string.integrations)
    val SETTINGS: String = appContext.getString(R.string.settings)
    val DEVICE_SHARE: String = appContext.getString(R.string.device_share)
    val SHARE_LIST: String = appContext.getString(R.string.share_list)
    val EDIT_SHARE: String = appContext.getString(R.string.edit_share)
    val CREATE_SHARE: String = appContext.getString(R.string.create_share)
    val SIGN_OUT: String = appContext.getString(R.string.sign_out)
    val USER_PROFILE: String = appContext.getString(R.string.user_profile)
    val CHANGE_PASSWORD: String = appContext.getString(R.string.change_password)
    /**
     * Holds the same value as MAX_FAVORITE_LIMIT further down, but the two are separate constants,
     * so changing one does not change the other.
     */
    val FAVORITE_SELECT_LIMIT: Int = 4

    val CONTACT_US: String = appContext.getString(R.string.contact_us)
    val SUPPORT_FAQ: String = appContext.getString(R.string.support_faq)
    val SUPPORT_PRIVACY_POLICY: String = appContext.getString(R.string.support_privacy_policy)
    val SUPPORT_TERMS_OF_USE: String = appContext.getString(R.string.support_terms_of_use)
    val SEND_LOGS: String = appContext.getString(R.string.send_logs)
    val ABOUT: String = appContext.getString(R.string.about)
    val SNOW_FLAKE_SCENE_NAME: String = appContext.getString(R.string.snowflake_scene_name)
    val SNOWFALL_SCENE_NAME: String = appContext.getString(R.string.snowfall_scene_name)

    val REMOVE_DEVICE: String = appContext.getString(R.string.remove_device)
    /**
     * This and the other private labels below are read only by the menu and settings lists in this
     * object, which capture the value when they are built.
     */
    private val DEVICE_RENAME: String = appContext.getString(R.string.rename_device)
    val DEVICE_NO_OF_ICS: String = appContext.getString(R.string.number_of_lights)

    private val TIME_ZONE: String = appContext.getString(R.string.time_zone)
    private val DEVICE_INFO: String = appContext.getString(R.string.ft_device_info)
    private val DEVICE_USAGE: String = appContext.getString(R.string.usage)
    private val DEVICE_LIST: String = appContext.getString(R.string.device_list)
    private val DARK_MODE: String = appContext.getString(R.string.dark_mode)
    private val NOTIFICATION_SETTINGS: String = appContext.getString(R.string.notification_settings)

    private val MANAGE_FAVORITES: String = appContext.getString(R.string.manage_favorites_title)
    private val CHANGE_NAME: String = appContext.getString(R.string.change_name)
    private val CHANGE_TIME: String = appContext.getString(R.string.change_time)
    private val CHANGE_REPEAT: String = appContext.getString(R.string.change_repeat)

    /**
     * These relative paths carry no package prefix, so a full class name needs
     * NavigationConstants.packageName and a dot in front. Being var, they can be reassigned at run
     * time, and readers see the new value from then on.
     */
    var deviceListScreen = "presentation.devicelist.fragment.DeviceListScreen"
    var manageAccountScreen = "presentation.account.fragment.FTManageAccount"
    /**
     * Read once when settingItems is built, so reassigning this var afterwards does not change the
     * screen name already stored there.
     */
    private var notificationsScreen = "presentation.notifications.fragment.FTNotificationSettings"
    val TODAY: String = appContext.getString(R.string.today)
    val WEEKLY: String = appContext.getString(R.string.seven_days)
    val MONTHLY: String = appContext.getString(R.string.thirty_days)
    val ONLINE: String = appContext.getString(R.string.online)
    val OFFLINE: String = appContext.getString(R.string.offline)
    val debug: String = appContext.getString(R.string.debug)
    val release: String = appContext.getString(R.string.release)
    val field: String = appContext.getString(R.string.field)

    // Screen class paths, relative to the app package
    const val MANAGE_FAVORITES_PATH = "presentation.favorites.fragment.ManageFavoritesScreen"
    /**
     * These paths are joined with the package prefix in deviceDetailOptionMenu,
     * manageFavoriteOptionMenu and routineDetailOptionMenu. As const vals they are inlined into
     * every caller at compile time, and because they name classes by string, renaming or moving a
     * screen class is not caught by the compiler.
     */
    const val DEVICE_RENAME_PATH = "presentation.devicelist.fragment.FTDeviceRenameScreen"
    const val DEVICE_NO_OF_ICS_PATH = "presentation.devicelist.fragment.FTDeviceNumberOfIcsScreen"
    const val DEVICE_TIME_ZONE_PATH = "presentation.devicelist.fragment.FTDeviceTimeZoneScreen"
    const val DEVICE_INFO_PATH = "presentation.devicelist.fragment.FTDeviceInfoScreen"
    const val DEVICE_USAGE_PATH = "presentation.usage.fragment.FTUsageHistoryTabScreen"
    const val ROUTINE_CHANGE_TIME = "presentation.routines.fragment.SceneScheduleScreen"
    const val ROUTINE_CHANGE_REPEAT = "presentation.routines.fragment.SceneDaysSelectionScreen"
    /**
     * Unlike the entries above, these are complete web addresses, and nothing in this object adds
     * the package prefix to them.
     */
    const val SUPPORT_CONTACT_PATH = "https://lighting.example/smartlighting/contact/"
    const val SUPPORT_FAQ_PATH = "https://lighting.example/smartlighting/#faq"
    const val SUPPORT_PRIVACY_PATH = "https://lighting.example/smartlighting/privacy-policy/"
    const val SUPPORT_TERMS_OF_USE_PATH = "https://lighting.example/smartlighting/user-agreement/"
    const val LEARN_MORE_URL = "https://lighting.example/smartlighting"
    const val CLOSE_MENU_ITEM_ID = 1

    const val MENU_ITEM_INDEX_0 = 0
    const val LIGHT_BAR_FW_VERSION = "2.0.13"
    /**
     * An explicit list of exact version strings, not a range, so a membership test matches only
     * these two entries.
     */
    val lightStripVersionsBelow_2X = listOf("1.9.2", "1.9.6")
    const val ZERO_INT: Int = 0
    const val ONE_INT: Int = 1
    const val FIVE_INT: Int = 5
    /**
     * Status codes are kept as strings, so they compare equal to text such as "401", not to the
     * integer 401.
     */
    const val AUTHORIZATION_ERROR_CODE = "401"
    const val ERROR_422 = "422"
    /**
     * The three messages below are short fragments rather than whole sentences, each grouped by
     * name with ERROR_422.
     */
    const val NOT_VALID_USER_422 = "doesn't exist for the current OEM"
    const val SAME_USER_422 = "can't be the same as owner"
    const val SAME_USER_ALREADY_422 = "already granted for that resource"
    /**
     * A scale of 1.08 enlarges a selected item by 8 percent, so a width of 100 becomes 108, and
     * 1.0 restores the normal size.
     */
    const val SCALE_TRANSFORM_SELECTED = 1.08f
    const val SCALE_TRANSFORM_NORMAL = 1.0f
    const val SELECTED_CARD_ELEVATION = 2.0f
    const val SELECTED_SCENE_CARD_ELEVATION = 2.5f
    const val UNSELECTED_CARD_ELEVATION = 0.0f

    const val FONTS = "fonts"
    const val DARK_MODE_ON = "on"
    const val DARK_MODE_OFF = "off"
    const val DARK_MODE_SYSTEM = "system"
    /**
     * Module paths are fully qualified class names and spell out the package literally instead of
     * reading NavigationConstants.packageName, so they are used as given. Most sit under the
     * container package, while DEVICESHARE_MODULE_PATH, LIGHT_STRIP_MODULE_PATH and
     * SUPPORT_MODULE_PATH point into presentation subpackages.
     */
    const val ROUTINES_MODULE_PATH = "com.mitenia.hybridft.container.FTRoutinesModule"
    const val DEVICE_MODULE_PATH = "com.mitenia.hybridft.container.DeviceModule"
    const val SIDE_MENU_MODULE_PATH = "com.mitenia.hybridft.container.FTSideMenuModule"
    const val START_MODULE_PATH = "com.mitenia.hybridft.container.FTStartModule"
    const val ONBOARDING_MODULE_PATH = "com.mitenia.hybridft.container.OnboardingModule"
    const val HISTORY_MODULE_PATH = "com.mitenia.hybridft.container.HistoryModule"
    const val FAVORITE_MODULE_PATH = "com.mitenia.hybridft.container.FavoriteModule"
    const val ALEXA_MODULE_PATH = "com.mitenia.hybridft.container.VoiceAssistantModule"
    const val OTA_MODULE_PATH = "com.mitenia.hybridft.container.OTAModule"
    const val SCHEDULE_MODULE_PATH = "com.mitenia.hybridft.container.FTScheduleModule"
    /**
     * Names a different class from ONBOARDING_MODULE_PATH: FTOnboardingModule here,
     * OnboardingModule there.
     */
    const val DISCOVER_MODULE_PATH = "com.mitenia.hybridft.container.FTOnboardingModule"
    const val AUTH_MODULE_PATH = "com.mitenia.hybridft.container.FTAuthModule"
    const val DEVICESHARE_MODULE_PATH =
        "com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule"
    const val ACCOUNT_MODULE_PATH = "com.mitenia.hybridft.container.FTManageAccountModule"
    const val CHARTS_MODULE_PATH = "com.mitenia.hybridft.container.ChartsModule"
    const val LIGHT_STRIP_MODULE_PATH =
        "com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule"
    const val SUPPORT_MODULE_PATH =
        "com.mitenia.hybridft.presentation.support.container.FTSupportModule"
    const val GROUP_MODULE_PATH = "com.mitenia.hybridft.container.FTGroupModule"
    const val NOTIFICATION_MODULE_PATH = "com.mitenia.hybridft.container.NotificationModule"
    const val SETTINGS_MODULE_PATH = "com.mitenia.hybridft.container.FTSettingsModule"

    const val COPILOT_AUTH = "copilot"
    const val CUSTOM_SCENE_ADD = "custom_scene_add"

    /**
     * Declared as a read-only List although built with mutableListOf, so readers cannot add
     * entries through this type. Only reassigning the var replaces the whole list.
     */
    var supportedBLEDeviceList: List<String> = mutableListOf("MLED", "MLB")

    /**
     * Written in the Bluetooth base UUID form, the standard 128-bit expansion of a 16-bit service
     * UUID.
     */
    const val TY_SERVICE_UUID = "0000a201-0000-1000-8000-00805f9b34fb"
    /**
     * At -1 it lies below every zero-based position, so it can mark no item without colliding with
     * index 0.
     */
    const val INVALID_ITEM_POS = -1
    const val LIGHT_BAR_DEFAULT_PROPERTY_VALUE = 3
    /**
     * 15000 is 15 times ONE_SEC_IN_MILIS.
     */
    const val LIGHT_BAR_UPDATE_PROPERTY_DELAY = 15000L
    const val LIGHT_BAR_DYNAMIC_PROPERTY_VALUE = "dynamic"
    const val PASSWORD_MIN_LENGTH = 8
    const val PASSWORD_MAX_LENGTH = 20
    const val POWER_ON = 1

    /**
     * This variable indicates the minimum length requirement
     * for the Name field.
     */
    const val NAME_MIN_LENGTH = 3

    /**
     * Five packed colour ints from Color.rgb, each with full alpha. From the first entry, rgb(255,
     * 215, 131), to the last, rgb(213, 240, 253), red drops and blue rises.
     */
    val whiteModePresetColors = arrayOf(
        Color.rgb(255, 215, 131), Color.rgb(255, 244, 225),
        Color.rgb(255, 255, 254), Color.rgb(230, 245, 251),
        Color.rgb(213, 240, 253)
    )

    // define menu list

    var menuItems = arrayListOf(
        SideMenuItem(
            "devices", DEVICE_LIST, R.drawable.ic_device_list
        ),
        SideMenuItem(
            "manage_account", MANAGE_ACCOUNT, R.drawable.ic_account
        ),
        SideMenuItem(
            "device_share", DEVICE_SHARE, R.drawable.ic_share_devices
        ),
        SideMenuItem(
            "support", SUPPORT, R.drawable.ic_support
        ),
        SideMenuItem(
            "voice_assistant", INTEGRATIONS, R.drawable.ic_mic
        ),
        SideMenuItem(
            "settings", SETTINGS, R.drawable.ic_settings
        ),
        SideMenuItem(
            "sign_out", SIGN_OUT, R.drawable.ic_sign_out
        )
    )

    /**
     * Built during initialization. The cast throws ClassCastException if the application is not a
     * HybridFTApplication. If settingsModule or its darkModeSettingsScreen is null, the ?: gives
     * an empty screen name instead of failing. The notification entry joins the prefix with
     * notificationsScreen as it stood at that moment.
     */
    var settingItems = arrayListOf(
        SettingsItem(
            DARK_MODE,
            (AppContainer.application as HybridFTApplication).appModule.settingsModule?.darkModeSettingsScreen ?: ""
        ),
        SettingsItem(NOTIFICATION_SETTINGS, NavigationConstants.packageName + "." + notificationsScreen)
    )
    /**
     * Entries keep this list order. Each screen name is the package prefix, a dot and one of the
     * relative paths above, so FTDeviceInfoScreen's path becomes packageName +
     * ".presentation.devicelist.fragment.FTDeviceInfoScreen".
     */
    var deviceDetailOptionMenu = arrayListOf(
        MenuItem(
            DEVICE_RENAME, R.drawable.ic_support,
            NavigationConstants.packageName + "." + AppConstant.DEVICE_RENAME_PATH
        ),
        MenuItem(
            TIME_ZONE, R.drawable.ic_account,
            NavigationConstants.packageName + "." + AppConstant.DEVICE_TIME_ZONE_PATH
        ),
        MenuItem(
            DEVICE_INFO, R.drawable.ic_notification_icon,
            NavigationConstants.packageName + "." + AppConstant.DEVICE_INFO_PATH
        ),
        MenuItem(
            DEVICE_NO_OF_ICS, R.drawable.ic_notification_icon,
            NavigationConstants.packageName + "." + AppConstant.DEVICE_NO_OF_ICS_PATH
        ),
        MenuItem(
            DEVICE_USAGE, R.drawable.ic_notification_icon,
            NavigationConstants.packageName + "." + AppConstant.DEVICE_USAGE_PATH
        ),
    )

    /**
     * A one-entry menu built the same way as deviceDetailOptionMenu. The trailing comma is allowed
     * by Kotlin and adds no element.
     */
    var manageFavoriteOptionMenu = arrayListOf(
        MenuItem(
            MANAGE_FAVORITES, R.drawable.ic_support,
            NavigationConstants.packageName + "." + AppConstant.MANAGE_FAVORITES_PATH
        ),
    )

    const val HUNDRED_PERCENT_SATURATION = 100
    /**
     * Dividing a 0 to 100 percentage by 100f yields a 0 to 1 fraction, for example 60 / 100f =
     * 0.6f. The f suffix keeps the division in floating point, so 60 does not truncate to 0.
     */
    const val OPACITY_DIVISOR = 100f
    /**
     * Half of VALUE_TO_ROUND, so adding 5 and then integer-dividing by 10 and multiplying back
     * rounds to the nearest ten: (47 + 5) / 10 * 10 = 50 and (44 + 5) / 10 * 10 = 40.
     */
    const val HALF_OF_VALUE_TO_ROUND = 5
    const val VALUE_TO_ROUND = 10

    // device share

    var menuDeviceShareList = arrayListOf("save", "+")

    /**
     * The change-name entry carries an empty screen name, while the other two carry full class
     * names, so screenName can be empty in this list.
     */
    var routineDetailOptionMenu = arrayListOf(
        MenuItem(
            CHANGE_NAME, R.drawable.ic_support,
            ""
        ),
        MenuItem(
            CHANGE_TIME, R.drawable.ic_account,
            NavigationConstants.packageName + "." + AppConstant.ROUTINE_CHANGE_TIME
        ),
        MenuItem(
            CHANGE_REPEAT, R.drawable.ic_notification_icon,
            NavigationConstants.packageName + "." + AppConstant.ROUTINE_CHANGE_REPEAT
        )
    )

    /**
     * Plain English labels, not string resources, so they read the same in every locale.
     */
    var manageFavoriteTabList = arrayListOf("Group", "Rooms", "Routines", "Devices")

    /**
     * All three tabs give the same list screen class as dependencyTag and differ only in their
     * localized tab titles and fixed screen titles, so the class alone does not distinguish them.
     */
    var ftManageAccountTabItems = mutableListOf(
        TabBarItem(
            appContext.getString(R.string.groups), "Manage Group Favorites ", "",
            NavigationConstants.packageName + ".presentation.favorites.fragment.ManageFavoritesListScreen"
        ),
        TabBarItem(
            appContext.getString(R.string.routines), "Manage Routine Favorites", "",
            NavigationConstants.packageName + ".presentation.favorites.fragment.ManageFavoritesListScreen"
        ),
        TabBarItem(
            appContext.getString(R.string.devices), "Manage Device Favorites", "",
            NavigationConstants.packageName + ".presentation.favorites.fragment.ManageFavoritesListScreen"
        ),
    )
    /**
     * The list passed in is the same ArrayList object as menuItems. Changing menuItems' contents
     * also changes this section, but assigning a new list to menuItems later does not.
     */
    var sections = arrayListOf<MenuSection>(
        MenuSection(
            null, menuItems
        ),
    )
    /**
     * The greeting "Hello" is a literal, not a resource, and the email field starts empty. The
     * footer is passed as null, which matches the Menu default.
     */
    var items: Menu = Menu(
        MenuHeader(
            R.drawable.brand_logo_new,
            "Hello", "", 172
        ), sections, null
    )
    const val ZERO_LONG: Long = 0
    const val ONE_SEC_IN_MILIS: Long = 1000
    const val BASE_URL = "https://cloud.example/"
    const val ALPHA_MAX_VALUE = 255
    /**
     * Typed Long rather than Int, so it fits where a Long count is expected without conversion.
     */
    const val API_RETRY_COUNT: Long = 1
    /**
     * A fraction, not a percent: 0.75f of a 1080-pixel-wide screen is 810 pixels.
     */
    const val NAV_DRAWER_WIDTH_PERCENTAGE = 0.75f

    const val MAX_FAVORITE_LIMIT = 4
    const val MIN_COLOR_TEMPERATURE = 20
    const val MAX_COLOR_TEMPERATURE = 80

    const val Alpha1_0f: Float = 1.0f
    const val Alpha0_6f = 0.6f
    const val Alpha0_1f = 0.1f
    const val Alpha10f = 10.0f

    // Schedule Screen Constants
    const val MIN_HOUR_VALUE = 0
    /**
     * Together with the hour constants these give the 24-hour ranges 0 to 23 for hours and 0 to 59
     * for minutes. MIN_MINUTE_DEFAULT_VALUE is 1, one above the lowest minute.
     */
    const val MIN_MINUTE_VALUE = 0
    const val MAX_HOUR_VALUE = 23
    const val MAX_MINUTE_VALUE = 59
    const val MIN_MINUTE_DEFAULT_VALUE = 1

    /**
     * Upper-case phrases with spaces kept as exact text; Kotlin's == on strings is case-sensitive,
     * so only this exact casing matches.
     */
    const val WIFI_LOW_RSSI = "WIFI LOW RSSI"
    const val WIFI_SSID_NOT_FOUND = "WIFI SSID NOT FOUND"
    /**
     * A negative threshold, so values nearer zero are larger: -60 is above it and -70 below.
     */
    const val WIFI_SIGNAL_STRENGTH_THRESHOLD = -65
    const val AT = "@"

    /**
     * Each entry holds only a localized label captured at initialization.
     */
    val manageAccountList = arrayListOf(
        ManageAccount(USER_PROFILE),
        ManageAccount(CHANGE_PASSWORD)
    )

    /**
     * Reads the same resources as CONTACT_US, ABOUT, SUPPORT_FAQ, SUPPORT_PRIVACY_POLICY,
     * SUPPORT_TERMS_OF_USE and SEND_LOGS again, in a different order from their declarations, with
     * ABOUT second.
     */
    val supportList = listOf(
        appContext.getString(R.string.contact_us),
        appContext.getString(R.string.about),
        appContext.getString(R.string.support_faq),
        appContext.getString(R.string.support_privacy_policy),
        appContext.getString(R.string.support_terms_of_use),
        appContext.getString(R.string.send_logs)
    )

    /**
     * These four relative paths lack the package prefix, while ftUsageScreen right after them
     * already includes it, so only these four take NavigationConstants.packageName and a dot.
     */
    val ftFavoriteScreen = "presentation.favorites.fragment.FavoritesListScreen"
    val ftDeviceListScreen = "presentation.devicelist.fragment.DeviceListScreen"
    val ftGroupScreen = "presentation.group.fragment.FTGroupsListScreen"
    val ftRoutineScreen = "presentation.routines.fragment.FTScenesListScreen"
    /**
     * Already a full class name. It is shared as dependencyTag by all three usage tabs in
     * ftUsageTabItems, which differ only by title and by a drawable name given as text.
     */
    val ftUsageScreen =  NavigationConstants.packageName+".presentation.usage.fragment.FTUsageScreen"

    //UsageTabScreen
    var ftUsageTabItems: MutableList<TabBarItem> = mutableListOf(

        TabBarItem(
            TODAY, "", "ic_favorites",
            ftUsageScreen
        ),
        TabBarItem(
            WEEKLY, "", "ic_devices",
            ftUsageScreen
        ),
        TabBarItem(
            MONTHLY, "", "ic_groups",
            ftUsageScreen
        )
    )


    /**
     * Full class names built like ftUsageScreen. routineSetupTabItems uses all four as tab
     * dependency tags, with fixed identifiers such as "routine_schedule" as titles.
     */
    val routine_schedule_screen =   NavigationConstants.packageName+".presentation.routines.fragment.SceneScheduleScreen"
    val routine_add_device_screen =   NavigationConstants.packageName+".presentation.routines.fragment.SceneDeviceListScreen"
    val routine_reccurence_screen =   NavigationConstants.packageName+".presentation.routines.fragment.SceneDaysSelectionScreen"
    val routine_edit_device_screen =   NavigationConstants.packageName+".presentation.routines.fragment.SceneEditListScreen"


    // Routine Screen Constants
    const val SCENE_WEIGHT_DEFAULT_SUM = 3.0f
    const val SCENE_WEIGHT_SUM_WITH_CUSTOM_OPTION = 4.0f


    //RoutineTabScreen
    var routineSetupTabItems: MutableList<TabBarItem> = mutableListOf(
        TabBarItem("routine_schedule", "", "", routine_schedule_screen),
        TabBarItem("routine_recurrence", "", "", routine_reccurence_screen),
        TabBarItem("routine_adddevice", "", "", routine_add_device_screen),
        TabBarItem("routine_editdevice", "", "", routine_edit_device_screen),
    )

    /**
     * Fourteen drawable ids in a fixed order. A position in this list selects one icon, so
     * inserting in the middle shifts every later position.
     */
    var routineDefaultIcons = arrayListOf(
        R.drawable.routine_wake_up,
        R.drawable.routine_night,
        R.drawable.routine_star_time,
        R.drawable.routine_home_time,
        R.drawable.routine_office_time,
        R.drawable.routine_cloud_time,
        R.drawable.routine_favorite,
        R.drawable.routine_coffee_time,
        R.drawable.routine_morning,
        R.drawable.routine_leave_home,
        R.drawable.routine_entering_home,
        R.drawable.routine_movie_time,
        R.drawable.routine_lunch_time,
        R.drawable.routine_arrive
    )
    /**
     * Model codes matched as exact, case-sensitive strings.
     */
    var ICCountNotEditableList: List<String> = listOf("MLED5Nls", "MLB17in", "MLB9in")
    // Network error
    const val USER_ALREADY_EXISTS_ERROR = "auth.userAlreadyExists"
    const val FIFTY_MILLIS = 50L
    const val DELAY_200 = 200L
    const val DELAY_600 = 600L
    /**
     * Ends with an underscore, so it reads as a key prefix that takes a suffix appended after it.
     */
    const val IC_COUNT_EDIT_TIME_KEY = "ic_count_edit_time_"
    const val EMAIL_NOT_VERIFIED_ERROR = "Failed to update password: EmailIsNotVerified"
    const val SILENT_LOGIN_FAILED = "silent Login failed"
    const val REFRESH_TOKEN_EXPIRED = "refresh token"
    /**
     * Measured against ONE_SEC_IN_MILIS, 500 is half of 1000, and
     * SCENE_THEME_EFFECT_ITEM_CLICK_DELAY equals it.
     */
    const val SCENE_EFFECT_ITEM_CLICK_DELAY = 500L
    const val SCENE_THEME_EFFECT_ITEM_CLICK_DELAY = 1000L

    //Light Strip Models
    val lightStripParametersMap: Map<String, LightStripDeviceParameters> = mapOf(
        "MLED15ls" to LightStripDeviceParameters("MLED15ls", 5, 18,LightStripCategory.NONE,false,appContext.getString(R.string.light_strip_50f)),
        "MLED30ls" to LightStripDeviceParameters("MLED30ls", 5, 18,LightStripCategory.NONE,false,appContext.getString(R.string.light_strip_100f)),
        "MLED100ls" to LightStripDeviceParameters("MLED100ls", 1, 45,LightStripCategory.NONE,false,appContext.getString(R.string.light_strip_100f)),
        "MLED100al" to LightStripDeviceParameters("MLED100al", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_100ft_outdoor_accent_lights)),
        "xt-100ft-ko-sal-led-rgbcct" to LightStripDeviceParameters("MLED100al", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_100ft_outdoor_accent_lights)),
        "MLED50ls" to LightStripDeviceParameters("MLED50ls", 1, 45,LightStripCategory.D16,false,appContext.getString(R.string.light_strip_50f)),
        "MLED30sal" to LightStripDeviceParameters("MLED30sal", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_100ft_outdoor_accent_lights)),
        "MLED24ST" to LightStripDeviceParameters("MLED24ST", 3, 12,LightStripCategory.D16,true,appContext.getString(R.string.device_premium_string_lights)),
        "MLED24PT" to LightStripDeviceParameters("MLED24PT", 3, 4,LightStripCategory.D16,true,appContext.getString(R.string.device_modern_pathway_lights)),
        "MLED24pt" to LightStripDeviceParameters("MLED24pt", 3, 4,LightStripCategory.D16,true,appContext.getString(R.string.device_pathway_lights)),
        "MLED50gl" to LightStripDeviceParameters("MLED50gl", 2, 15,LightStripCategory.D16,true,appContext.getString(R.string.device_ground_accent_lights)),
        "MLED24st" to LightStripDeviceParameters("MLED24st", 3, 12,LightStripCategory.D16,true,appContext.getString(R.string.device_string_lights)),
        "MLED50al" to LightStripDeviceParameters("MLED50al", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_50ft_outdoor_accent_lights)),
        "MLED15sal" to LightStripDeviceParameters("MLED15sal", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_50ft_outdoor_accent_lights)),
        "MLED12sp" to LightStripDeviceParameters("MLED12sp", 6, 2,LightStripCategory.D16,true,appContext.getString(R.string.device_spotlights)),
        "MLED6pr" to LightStripDeviceParameters("MLED6pr", 12, 3,LightStripCategory.D72,true,appContext.getString(R.string.device_prism_lights)),
        "MLED12sc" to LightStripDeviceParameters("MLED12sc", 1, 1,LightStripCategory.D72,false,appContext.getString(R.string.device_scone_lights)),
        "MLED12sl" to LightStripDeviceParameters("MLED12sl", 1, 1,LightStripCategory.D72,false,appContext.getString(R.string.device_hdmi_sync_light)),
        "xt-24ft-jbt-st-led-rgbww" to LightStripDeviceParameters("MLED24ST", 3, 12,LightStripCategory.D16,true,appContext.getString(R.string.device_premium_string_lights)),
        "xt-24ft-ko-pt-led-rgbww" to LightStripDeviceParameters("MLED24PT", 3, 4,LightStripCategory.D16,true,appContext.getString(R.string.device_modern_pathway_lights)),
        "xt-24ft-jbt-pt-led-rgbww" to LightStripDeviceParameters("MLED24pt", 3, 4,LightStripCategory.D16,true,appContext.getString(R.string.device_pathway_lights)),
        "xt-50ft-gl-gl-led-rgbww" to LightStripDeviceParameters("MLED50gl", 2, 15,LightStripCategory.D16,true,appContext.getString(R.string.device_ground_accent_lights)),
        "xt-24ft-gl-st-led-rgbww" to LightStripDeviceParameters("MLED24st", 3, 12,LightStripCategory.D16,true,appContext.getString(R.string.device_string_lights)),
        "xt-50ft-ko-sal-led-rgbcct" to LightStripDeviceParameters("MLED50al", 5, 18,LightStripCategory.D16,true,appContext.getString(R.string.device_50ft_outdoor_accent_lights)),
        "xt-12ft-jbt-sp-led-rgbww" to LightStripDeviceParameters("MLED12sp", 6, 2,LightStripCategory.D16,true,appContext.getString(R.string.device_spotlights)),
        "xt-6ft-ko-pr-led-rgbic" to LightStripDeviceParameters("MLED6pr", 12, 3,LightStripCategory.D72,true,appContext.getString(R.string.device_prism_lights)),
        "xt-12ft-ko-sc-led-rgbic" to LightStripDeviceParameters("MLED12sc", 1, 1,LightStripCategory.D72,false,appContext.getString(R.string.device_scone_lights)),
        "xt-12ft-jbt-hdmi-sl-led-rgbic" to LightStripDeviceParameters("MLED12sl", 1, 1,LightStripCategory.D72,false,appContext.getString(R.string.device_hdmi_sync_light)),
        "xt-100ft-hw-ls-led-rgbic" to LightStripDeviceParameters("MLED100ls", 1, 45,LightStripCategory.PostD72,false,appContext.getString(R.string.light_strip_100f)),
        "xt-35ft-ko-fl-led-rgbww" to LightStripDeviceParameters("MLED35fl", 1, 4,LightStripCategory.PostD72,false,appContext.getString(R.string.device_flood_light_35f)),
        "xt-16ft-hw-neon-led-rgbic" to LightStripDeviceParameters("MLED16ne", 1, 50,LightStripCategory.PostD72,false,appContext.getString(R.string.device_neon_light_16f)),
        "xt-50ft-ko-fe-led-rgbcct" to LightStripDeviceParameters("MLED50fe", 2, 15,LightStripCategory.PostD72,false,appContext.getString(R.string.fence_light_50f)),
    )

    /**
     * Root of the side menu model. items builds one with a header, the single-section list and no
     * footer. Every property is a var, so the model can be edited in place.
     */
    data class Menu(
        var header: MenuHeader,
        var sections: ArrayList<MenuSection>,
        var footer: MenuFooter? = null
    )

    /**
     * Both fields are nullable, and the footer itself is optional in Menu and left null by items.
     */
    data class MenuFooter(
        var appName: String?,
        var appVersion: String?
    )

    /**
     * imageName holds a drawable resource id, as items passes R.drawable.brand_logo_new. height is
     * the only non-nullable field.
     */
    data class MenuHeader(
        var imageName: Int?,
        var welcomeMessage: String?,
        var emailID: String?,
        var height: Int
    )

    /**
     * In the option menus above, imageName holds an R.drawable id. screenName holds a full class
     * name or, for the change-name routine entry, an empty string.
     */
    data class MenuItem(
        var title: String?,
        var imageName: Int?,
        var screenName: String?
    )

    /**
     * sections builds its only instance with a null title. items is the passed ArrayList itself,
     * not a copy.
     */
    data class MenuSection(
        var title: String?,
        var items: ArrayList<SideMenuItem>
    )

    /**
     * screenName is non-null, which is why settingItems falls back to an empty string with ?:
     * rather than storing null.
     */
    data class SettingsItem(
        var title: String?,
        var screenName: String
    )

    /**
     * id is a fixed lowercase key such as "sign_out", while title is a localized label, so the id
     * stays the same in every language.
     */
    data class SideMenuItem(
        var id: String?,
        var title: String?,
        var imageName: Int?
    )

    /**
     * screenTitle has a default but sits before the required imageName, so leaving it out needs
     * named arguments; every call here passes it positionally. These data classes have var fields,
     * so equals and hashCode follow current values, and changing a field of an item held in a
     * hash-based set or map breaks its lookup.
     */
    data class TabBarItem(
        var tabBarTitle: String,
        var screenTitle: String = "",
        var imageName: String,
        var dependencyTag: String
    )

}
