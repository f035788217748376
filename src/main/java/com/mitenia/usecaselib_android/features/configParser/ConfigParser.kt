/*
 * Models an app configuration as a tree of nested data classes and exposes its top-level parts as
 * properties of ConfigParser. jsonData is the only property with a public setter. The others have
 * private setters, so only code inside ConfigParser can assign them, and callers see empty
 * strings, empty lists or null until it does. FoundationUI leads to MenuItem lists, DefaultConfig
 * and StyleSheets, whose StyleSheetType entries combine StyleSheetColor and StyleSheetFont.
 * Feature reaches UsecaseLib through Dependencies, and Device reaches its setup screens through
 * Setup.
 */
package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    /**
     * Raw JSON text; it starts as null and, unlike the properties below, any caller can overwrite
     * it.
     */
    var jsonData: String? = null
    /**
     * Until the configuration JSON is read into them, these properties hold empty placeholders;
     * the SDK config, UI controls and foundation UI stay null until then.
     */
    var version: String = ""
        private set
    var applicationIdentifier: String = ""
        private set
    var name: String = ""
        private set
    var sdkConfig: SdkConfig? = null
        private set
    var uiControls: UiControls? = null
        private set
    /**
     * Each Service requires all five of its sub-entries, so an element cannot exist with only some
     * of them.
     */
    var services: List<Service> = emptyList()
        private set
    /**
     * Elements are typed Any, so readers must check and cast each entry before using it.
     */
    var rootDependencies: List<Any> = emptyList()
        private set
    /**
     * The type is inferred from emptyList<Any>(), so this is List<Any> and not a list of the
     * Foundation data class declared below.
     */
    var foundation = emptyList<Any>()
        private set
    var features: List<Feature> = emptyList()
        private set
    var devices: List<Device> = emptyList()
        private set
    /**
     * The root of the UI configuration; menus, tabs, default flags and style sheets are all
     * reached through it.
     */
    var foundationUI: FoundationUI? = null
        private set

    data class Color(val name: String, val value: String)

    /**
     * Body and the text-style classes after it share the fields color, name, size and alpha, but
     * each is a separate type, so a value of one cannot be passed where another is expected.
     */
    data class Body(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class BodyDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class BodyHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    data class Action(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class ActionDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class ActionHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    /**
     * Element type of NotificationAction.oemModels; it pairs a property name with an OEM model
     * string.
     */
    data class ActionOemModel(val propName: String, val oemModel: String)

    /**
     * Same shape as PropertyKey but a separate type; Properties uses this one for its only field.
     */
    data class BrightnessPropertyKey(
        val displayName: String,
        val states: List<State>
    )

    /**
     * ui maps string keys to string values, with no typed entries.
     */
    data class App(
        val router: String,
        val presenter: String,
        val ui: Map<String, String>
    )


    /**
     * Style.Color holds this pairing of one dark and one light palette.
     */
    data class ColorX(
        val darkMode: DarkMode,
        val lightMode: LightMode
    )

    /**
     * Differs from LightMode in naming and size: it uses actionDefault where LightMode uses
     * action_default, and it has no action_disabled_alpha, so the two are not interchangeable.
     */
    data class DarkMode(
        val actionDefault: String,
        val action_disabled: String,
        val action_highlighted: String,
        val border_color: String,
        val primary: String,
        val screenBackground: String,
        val secondary: String,
        val tileBackground: String
    )



    /**
     * Unlike the other classes here, every field is a nullable var defaulting to null, so
     * Configuration() can be built with no arguments and filled in later. The matching top-level
     * properties are non-null strings.
     */
    data class Configuration(
        var version: String? = null,
        var name: String? = null,
        var applicationIdentifier: String? = null
    )

    /*
     * Dark-mode style entries for each text and focus element, in their
     * normal, disabled and highlighted states.
     */
    data class DarkModeX(
        val action: Action,
        val action_disabled: ActionDisabled,
        val action_highlighted: ActionHighlighted,
        val body: Body,
        val body_disabled: BodyDisabled,
        val body_highlighted: BodyHighlighted,
        val heading: Heading,
        val heading_disabled: HeadingDisabled,
        val heading_highlighted: HeadingHighlighted,
        val info: Info,
        val info_highlighted: InfoHighlighted,
        val info_disabled: InfoDisabled,
        val large: Large,
        val large_disabled: LargeDisabled,
        val large_highlighted: LargeHighlighted,
        val subheading: Subheading,
        val subheading_disabled: SubheadingDisabled,
        val subheading_highlighted: SubheadingHighlighted,
        val title: Title,
        val title_disabled: TitleDisabled,
        val title_highlighted: TitleHighlighted,
        val focus: Focus,
        val focus_highlighted: FocusHighlighted,
        val focus_disabled: FocusDisabled
    )

    /**
     * No field has a default, so every flag and number must be supplied to construct it.
     */
    data class DefaultConfig(
        val allowOfflineModification: Boolean,
        val disableDrawerMenu: Boolean,
        val enableDrawerMenuSwipeGesture: Boolean,
        val enableSwipeToDeleteDevice: Boolean,
        val hideDevDevices: Boolean,
        val logoImage: String,
        val productNameNumOfCharLimit: Int,
        val sideMenuWidthInPercentage: Int,
        val wantsTitleBar: Boolean,
        val wantsTitleBarShadow: Boolean
    )

    /**
     * Links a Feature to its App wiring and its UsecaseLib templates, notification actions and
     * default routines.
     */
    data class Dependencies(
        val app: App,
        val usecaseLib: UsecaseLib,
    )

    /**
     * oemModels and models are kept as separate string lists. setup is non-null, so every device
     * carries a Setup, even though most of that Setup's screens may be null.
     */
    data class Device(
        val name: String,
        val id: String,
        val discovery: String,
        val oemModels: List<String>,
        val models: List<String>,
        val icon: String,
        val image: String,
        val registrationType: String,
        val setup: Setup
    )

    /**
     * Used by Menu; sign_out_icon is its only entry.
     */
    data class Extras(
        val sign_out_icon: String
    )

    /**
     * features on ConfigParser holds these; each Feature owns exactly one Dependencies.
     */
    data class Feature(
        val id: String,
        val name: String,
        val dependencies: Dependencies
    )

    data class DemoMode(
        val usecase: String
    )

    data class Focus(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    /**
     * Named config entry with a template_id; the top-level foundation property is List<Any>, not a
     * list of this type.
     */
    data class Foundation(
        val name: String,
        val template_id: String
    )

    /**
     * menu, tabs and deviceDetailsBottomTabs all reuse the MenuItem shape of id, title and icon.
     */
    data class FoundationUI(
        val tag: String,
        val menu: List<MenuItem>,
        val tabs: List<MenuItem>,
        val deviceDetailsBottomTabs: List<MenuItem>,
        val defaultConfig: DefaultConfig,
        val styleSheets: StyleSheets
    )

    data class Info(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    /**
     * Each mode lists 24 style entries: normal, disabled and highlighted versions of action, body,
     * heading, info, large, subheading, title and focus (8 × 3).
     */
    data class Font(
        val darkMode: DarkModeX,
        val lightMode: LightModeX
    )

    data class FocusDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class FocusHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class Heading(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class HeadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class HeadingHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class InfoDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class InfoHighlighted(
        val color: String,
        val name: String,
        val size : Float,
        val alpha: Float
    )

    /**
     * Used in both OfflineHelpScreen and SetupConnectivityHelpScreen lists.
     */
    data class Instruction(
        val instruction_message : String
    )

    /**
     * Keychain, Location, Security and Toast each declare the same four fields: presenter, router,
     * ui1 and usecase.
     */
    data class Keychain(
        val presenter : String,
        val router : String,
        val ui1 : List<String>,
        val usecase : String

    )

    data class Large(
        val color: String,
        val name: String,
        val size : Float,
        val alpha: Float
    )

    data class LargeDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Unlike its sibling style classes, alpha comes before size here, so a positional call such as
     * LargeHighlighted(c, n, 0.5f, 18f) sets alpha to 0.5 and size to 18.
     */
    data class LargeHighlighted(
        val color: String,
        val name: String,
        val alpha : Float,
        val size: Float
    )

    /**
     * All nine of these field names also appear in StyleSheetColor.
     */
    data class LightMode(
        val action_default : String,
        val action_disabled : String,
        val action_highlighted : String,
        val border_color : String,
        val primary : String,
        val screenBackground : String,
        val secondary : String,
        val tileBackground : String,
        val action_disabled_alpha : Float
    )

    data class LightModeX(
        val action: Action,
        val action_disabled: ActionDisabled,
        val action_highlighted: ActionHighlighted,
        val body: Body,
        val body_disabled: BodyDisabled,
        val body_highlighted: BodyHighlighted,
        val heading: Heading,
        val heading_disabled: HeadingDisabled,
        val heading_highlighted: HeadingHighlighted,
        val info: Info,
        val info_highlighted: InfoHighlighted,
        val info_disabled: InfoDisabled,
        val large: Large,
        val large_disabled: LargeDisabled,
        val large_highlighted: LargeHighlighted,
        val subheading: Subheading,
        val subheading_disabled: SubheadingDisabled,
        val subheading_highlighted: SubheadingHighlighted,
        val title: Title,
        val title_disabled: TitleDisabled,
        val title_highlighted: TitleHighlighted,
        val focus: Focus,
        val focus_highlighted: FocusHighlighted,
        val focus_disabled: FocusDisabled
    )


    data class Location(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * tabs uses Tab, which has icon, name and tag, rather than MenuItem.
     */
    data class Main(val name: String, val tabs: List<Tab>, val tag: String)


    data class PropertyKey(val displayName: String, val states: List<State>)

    data class MenuItem(
        val id: String,
        val title: String,
        val icon: String,
    )

    /**
     * Unlike FoundationUI.menu, items here are plain strings, not MenuItem objects.
     */
    data class Menu(
        val extras: Extras,
        val items: List<String>,
        val name: String
    )

    /**
     * targetValue is typed Any, so comparisons need a runtime check. description defaults to an
     * empty string when omitted but may also be set to null.
     */
    data class NotificationAction(
        val name: String,
        val title: String,
        val message: String,
        val targetValue: Any,
        val comparator: String,
        val oemModels: List<ActionOemModel>,
        val description: String? = ""
    )


    /**
     * metadata is an untyped map; RoutineScheduleMetaData below is a separate class that this
     * field does not use.
     */
    data class RoutineSchedule(
        val start_time_each_day: String,
        val days_of_week: List<String>,
        val metadata: Map<String, Any>
    )

    data class Permission(
        val title: String,
        val info: String
    )

    data class PermissionScreen(
        val title: String,
        val heading: String,
        val subheading: String,
        val permissions: List<Permission>
    )

    /**
     * Holds the brightness key for both Slider and Switch, which share this type.
     */
    data class Properties(
        val brightness_property_key: BrightnessPropertyKey
    )

    data class OfflineHelpScreen(
        val image: String,
        val instructions: List<Instruction>
    )

        /**
         * The deeper indentation does not matter; this class and RoutineTemplate are still nested
         * in ConfigParser like the others.
         */
        data class RoutineScheduleMetaData(
             val softDeleted:String,
             val sunrise_sunset:String)

        /**
         * Element type of UsecaseLib.default_routines_list, each with exactly one schedule.
         */
        data class RoutineTemplate(
            val name:String,
            val icon:String,
            val schedule:RoutineSchedule)



    /**
     * Holds two app id/secret pairs, one plain and one prefixed debugBuild. partnerBLEServiceUUIDs
     * are kept as strings, not parsed UUID values.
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

    data class Service(
        val demoMode: DemoMode,
        val keychain: Keychain,
        val location: Location,
        val security: Security,
        val toast: Toast
    )

    data class Security(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * setupInstructions is the only required field; every named screen and setupParams is
     * nullable. Screens typed SetupInstruction share its five snake_case fields, while
     * connectivity help, wifi connect, optional screens and progress screen each have their own
     * types.
     */
    data class Setup(
        val setupInstructions: List<SetupInstruction>,
        val setup_confirm: SetupInstruction?,
        val setup_device_help: SetupInstruction?,
        val setup_device_connecting: SetupInstruction?,
        val setup_wifi_selection: SetupInstruction?,
        val setup_connectivity_help: SetupConnectivityHelpScreen?,
        val setup_progress: SetupInstruction?,
        val setup_successfull: SetupInstruction?,
        val permission: PermissionScreen?,
        val setupParams: SetupParams?,
        val setupConnectWifiScreen: SetupConnectWifiScreen?,
        val setupScanQRScreen: SetupInstruction?,
        val setupOptionalScreens: SetupOptionalScreens?,
        val setupProgressScreen: SetupProgressScreen?
        )

          /**
           * Holds the same five fields as SetupConfirmScreen but in snake_case, so the two classes
           * cannot stand in for each other.
           */
          data class SetupInstruction(
              val id: String,
              val descriptive_image: String,
              val instruction_message: String,
              val title: String,
              val help_message: String
          )
          data class SetupConfirmScreen(
              val id: String,
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String,
              val helpMessage: String
          )
          /**
           * The ConfigParser.Instruction qualifier names the same Instruction class declared
           * above.
           */
          data class SetupConnectivityHelpScreen(
              val id: String,
              val descriptive_image: String,
              val instructions: List<ConfigParser.Instruction>,
              val title: String
          )

          /**
           * Three required flags, one each for the video preview, review-notifications and
           * subscription screens.
           */
          data class SetupOptionalScreens(
              val videoPreviewScreen: Boolean,
              val videoReviewNotificationsScreen: Boolean,
              val videoSubscriptionScreen: Boolean
          )
          data class SetupDeviceConnectingScreen(
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String
          )
          data class SetupConnectWifiScreen(
              val title: String,
              val devicePasswordField: Boolean
          )
          data class SetupDeviceHelpScreen(
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String
          )

    /**
     * Same four fields as Switch; UiControls holds one of each.
     */
    data class Slider(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String
    )

    /**
     * Has one more field than TimeoutConfig (fetchWifiAccessPointsTimeout), and its reconnect
     * field carries a _WIFI suffix that TimeoutConfig's does not.
     */
    data class SetupParams(
        val confirmDeviceConnectedToCloudTimeout: Int,
        val connectDeviceToServiceTimeout: Int,
        val connectToNewDeviceTimeout: Int,
        val fetchWifiAccessPointsTimeout: Int,
        val reconnectToOriginalNetworkTimeout_WIFI: Int,
        val scanForDeviceTimeout: Int
    )

    data class SetupProgressScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    data class SetupSuccessfullScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    data class SetupWifiSelectionScreen(
        val instructionMessage: String,
        val title: String
    )

    /**
     * Declares two separate required strings, comparator and compatator, so both must be present
     * to build a State.
     */
    data class State(
        val color: String,
        val comparator: String,
        val compatator: String,
        val default: Boolean,
        val font: String,
        val format: String,
        val image: String,
        val name: String,
        val title: String
    )

    /**
     * Inside Style, Color and Font are property names. Color is typed ColorX, not the nested Color
     * class, and Font is typed with the nested Font class.
     */
    data class Style(
        val Color: ColorX,
        val Font: Font
    )

    /**
     * Carries the nine LightMode fields plus eleven more for overlay, navigation, text field,
     * shadow and tint colours, 20 in all.
     */
    data class StyleSheetColor(
        val action_default: String,
        val action_disabled: String,
        val action_highlighted: String,
        val border_color: String,
        val primary: String,
        val screenBackground: String,
        val secondary: String,
        val tileBackground: String,
        val action_disabled_alpha: Float,
        val offlineOverlayColorAlpha: Float,
        val deviceListBgColor: String,
        val primaryLabelColor: String,
        val primaryBackgroundColor: String,
        val lightShadowColor: String,
        val textFieldColor: String,
        val offlineOverlayColor: String,
        val navigationBGColor: String,
        val navigationTintColor: String,
        val iconTintColor: String,
        val nonSelectedGray: String
    )

/**
 * Although it starts at column zero, it is still nested in ConfigParser, because the class brace
 * closes only at the end. TextStyle holds one of these.
 */
data class StyleParams(
        val appearanceStyle: String,
        val font: String,
        val style: String
    )

    // Font settings of a style sheet, one StyleSheetFontItem per text style and state.
    data class StyleSheetFont(
        val large: StyleSheetFontItem,
        val large_highlighted: StyleSheetFontItem,
        val large_disabled: StyleSheetFontItem,
        val title: StyleSheetFontItem,
        val title_highlighted: StyleSheetFontItem,
        val title_disabled: StyleSheetFontItem,
        val heading: StyleSheetFontItem,
        val heading_highlighted: StyleSheetFontItem,
        val heading_disabled: StyleSheetFontItem,
        val subheading: StyleSheetFontItem,
        val subheading_highlighted: StyleSheetFontItem,
        val subheading_disabled: StyleSheetFontItem,
        val body: StyleSheetFontItem,
        val body_highlighted: StyleSheetFontItem,
        val body_disabled: StyleSheetFontItem,
        val action: StyleSheetFontItem,
        val action_small: StyleSheetFontItem,
        val action_highlighted: StyleSheetFontItem,
        val action_disabled: StyleSheetFontItem,
        val info: StyleSheetFontItem,
        val info_highlighted: StyleSheetFontItem,
        val info_disabled: StyleSheetFontItem,
        val focus: StyleSheetFontItem,
        val focus_highlighted: StyleSheetFontItem,
        val focus_disabled: StyleSheetFontItem
    )

    // -------------------- Data Classes --------------------
    data class Switch(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String
    )

    /**
     * Field order is name then color, the reverse of Body and its siblings, which matters for
     * positional construction.
     */
    data class StyleSheetFontItem(
        val name: String,
        val color: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Bundles one colour set and one 25-entry font set under an integer id; StyleSheetFont adds
     * action_small to the 24 entries of DarkModeX.
     */
    data class StyleSheetType(val id: Int, val color: StyleSheetColor, val font: StyleSheetFont)

    /**
     * Nothing here ties a selected index to its list's size. If the index is used as a list
     * position and lightMode has two entries, only 0 and 1 resolve.
     */
    data class StyleSheets(
        val selectedLightModeIndex: Int,
        val selectedDarkModeIndex: Int,
        val lightMode: List<StyleSheetType>,
        val darkMode: List<StyleSheetType>
    )

    data class Support(val items: List<String>, val name: String)

    /**
     * These three single-line classes keep the color, name, size, alpha order of Body.
     */
    data class Subheading(val color: String, val name: String, val size: Float, val alpha: Float)
    data class SubheadingHighlighted(val color: String, val name: String, val size: Float, val alpha: Float)
    data class SubheadingDisabled(val color: String, val name: String, val size: Float, val alpha: Float)

    data class Tab(val icon: String, val name: String, val tag: String)

    /**
     * textButtonOnClickOpacity is a Double, while the alpha fields elsewhere are Float.
     */
    data class Theme(
        val accountVerificationBoldFont: String,
        val brandColor: String,
        val buttonBackgroundColor: String,
        val buttonTextColor: String,
        val defaultTheme: Boolean,
        val deleteButtonBackgroundColor: String,
        val deleteButtonTextColor: String,
        val disabledColor: String,
        val drawerHeaderBackgroundColor: String,
        val drawerScreenListFont: String,
        val drawerScreenNameFont: String,
        val listBackgroundColor: String,
        val listMenuBackgroundColor: String,
        val listSubtitleColor: String,
        val listSubtitleFont: String,
        val listTextColor: String,
        val listTitleFont: String,
        val logoImage: String,
        val name: String,
        val popOverBackgroundColor: String,
        val rectangularButtonTitleFont: String,
        val regualrTextFontLight: String,
        val regularTextFont: String,
        val regularTextFontBold: String,
        val regularTextFontCallout: String,
        val regularTextLargeBoldFont: String,
        val regularTextLargeFont: String,
        val segmentedControlColor: String,
        val textButtonOnClickOpacity: Double,
        val textButtonTitleFont: String,
        val textColor: String,
        val textFieldFont: String,
        val textFieldTextColor: String,
        val toolbarColor: String,
        val toolbarTextColor: String,
        val validateErrorColor: String,
        val windowBackButtonIcon: String,
        val windowBackgroundColor: String,
        val windowTitleFont: String)

    data class TextStyle(
        val name: String,
        val styleParams: StyleParams
    )

    /**
     * Five timeouts, each an Int with no default.
     */
    data class TimeoutConfig(
        val confirmDeviceConnectedToCloudTimeout: Int,
        val connectDeviceToServiceTimeout: Int,
        val connectToNewDeviceTimeout: Int,
        val reconnectToOriginalNetworkTimeout: Int,
        val scanForDeviceTimeout: Int
    )

    data class Title(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class TitleDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class TitleHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class Toast(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * Five required strings, with no nested types.
     */
    data class Ui(
        val confirmationMessage: String,
        val descriptionMessage: String,
        val descriptiveImage: String,
        val tag: String,
        val title: String
    )

    /**
     * Exactly one Slider and one Switch, both required.
     */
    data class UiControls(
        val slider: Slider,
        val switch: Switch
    )

    /**
     * templates maps string keys to string values. notification_actions and default_routines_list
     * carry the typed NotificationAction and RoutineTemplate entries.
     */
    data class UsecaseLib(
        val templates: Map<String, String>,
        val notification_actions: List<NotificationAction>,
        val default_routines_list: List<RoutineTemplate>
    )
}
