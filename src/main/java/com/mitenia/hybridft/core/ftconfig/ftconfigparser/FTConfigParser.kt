/*
 * Holds the raw text of the bundled fasttrack.json asset and declares the data classes that
 * describe that configuration's shape. loadConfiguration reads the whole asset through the
 * supplied Context into a UTF-8 string and stores it in jsonData; it does not assign the typed
 * properties declared beside it or build any of the data classes. The classes nest from DataClass
 * at the top: devices carry setup screens and timeouts, features carry dependencies with
 * templates, notification actions and routines, services group four presenter/router/use-case
 * bundles plus demo mode, and foundationUI carries menus, tabs, defaults and light and dark style
 * sheets. Because the object is a singleton, jsonData is shared by every caller and is null until
 * a call to loadConfiguration succeeds.
 */
package com.mitenia.hybridft.core.ftconfig.ftconfigparser

import android.content.Context
import com.mitenia.aylasdk.AylaSystemSettings
import java.io.IOException

/**
 * A Kotlin object, so there is one instance per process and its state is shared by all code that
 * touches it.
 */
object FTConfigParser {

    /**
     * Public and mutable: holds the complete asset text after a successful load, keeps its
     * previous value (null on first use) when a load fails, and can also be assigned directly by
     * any code.
     */
    var jsonData: String? = null
    /**
     * These eleven typed properties have the same names and element types as the fields of
     * DataClass, but they are read-only and initialised to null, and nothing in this object
     * assigns them.
     */
    val name: String? = null
    val version: String? = null
    val applicationIdentifier: String? = null
    val uiControls: UiControls? = null
    val sdkConfig: SdkConfig? = null
    val features: List<Feature>? = null
    val services: List<Service>? = null
    val devices: List<Device>? = null
    /**
     * Elements of rootDependencies and foundation are typed Any, so callers must inspect or cast
     * each element before use.
     */
    val rootDependencies: List<Any>? = null
    val foundation: List<Any>? = null
    val foundationUI: FoundationUI? = null

    /**
     * Runs on the calling thread and returns nothing, so success is seen only through jsonData.
     * Call it before anything reads jsonData; calling it again reloads the asset, and each
     * successful call replaces the previous text.
     */
    fun loadConfiguration(context: Context) {
        val json: String
        try {
            // use closes the asset stream whether the block finishes or throws, and returns the
            // block's last expression, the decoded string, which becomes json.
            json = context.assets.open("fasttrack.json").use { inputStream ->
                val size = inputStream.available()
                // The buffer length is whatever available() reported; for example, if it reports 0
                // the buffer is empty, the read copies nothing and jsonData ends up as an empty
                // string.
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                // Decodes all buffer bytes as UTF-8; with this String constructor, malformed byte
                // sequences are replaced with the replacement character rather than raising an
                // error.
                String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            // Only IOException is caught, which includes the asset not being found; any other
            // exception propagates to the caller.
            e.printStackTrace()
            // Returning here skips the assignment below, so a failed load never clears text left
            // by an earlier successful load.
            return
        }
        // Assigned only after reading and decoding have finished, so jsonData never holds a partly
        // built string from this method.
        jsonData = json
    }

    /**
     * Pairs a controller name with a Views holder, which carries a single deviceListView string.
     */
    data class UI(
        val controller: String,
        val views: Views
    )

    data class Views(
        val deviceListView: String
    )

    /**
     * conditions, features and services default to null so they can be left out when constructing
     * an instance in code, while apps is required and holds one App.
     */
    data class Mandatory(
        val conditions: List<Any>? = null,
        val features: List<Any>? = null,
        val services: List<String>? = null,
        val apps: App
    )

    /**
     * Names a router and a presenter and maps string keys to string values under ui; Dependencies
     * also embeds an App next to its UsecaseLib.
     */
    data class App(
        val router: String,
        val presenter: String,
        val ui: Map<String, String>
    )

    /**
     * Same fields, defaults and types as Mandatory, but a distinct type, so a value of one cannot
     * be passed where the other is expected.
     */
    data class Optional(
        val conditions: List<Any>? = null,
        val features: List<Any>? = null,
        val services: List<String>? = null,
        val apps: App
    )

    /**
     * Three background colours for the normal, disabled and highlighted states, and for each of
     * those three states an Action and a Body style, reusing the same classes that DarkModeX and
     * LightModeX hold.
     */
    data class SkipStepperUiControl(
        val backgroundColor: String,
        val backgroundColorDisabled: String,
        val backgroundColorHighlighted: String,
        val action: Action,
        val body: Body,
        val actionDisabled: ActionDisabled,
        val bodyDisabled: BodyDisabled,
        val actionHighlighted: ActionHighlighted,
        val bodyHighlighted: BodyHighlighted
    )

    /**
     * Action and the classes after it down to BodyHighlighted share one shape: a colour string, a
     * font name, a Float size and a Float alpha. They are separate types, so a Body cannot fill an
     * Action field even when the values match.
     */
    data class Action(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class Body(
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

    data class BodyDisabled(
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

    data class BodyHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * One entry in NotificationAction.oemModels, pairing a property name with an OEM model string.
     */
    data class ActionOemModel(
        val propName: String,
        val oemModel: String
    )

    /**
     * Distinct from AylaSystemSettings.AylaDSSv2, which is the type SdkConfig.aylaDSSv2 takes; the
     * two are not interchangeable.
     */
    data class AylaDSSv2(
        val managedBy: String,
        val managedProperties: List<String>
    )

    /**
     * Held by Properties; pairs a display name with a list of State entries.
     */
    data class BrightnessPropertyKey(
        val displayName: String,
        val states: List<State>
    )

    data class Color(
        val name: String,
        val value: String
    )

    /**
     * Unlike the other classes here, its fields are mutable vars with null defaults, so an
     * instance can be created empty and filled in afterwards.
     */
    data class Configuration(
        var version: String? = null,
        var name: String? = null,
        var applicationIdentifier: String? = null,
    )

    /**
     * Pairs a DarkMode and a LightMode colour set; Style holds it under a property named Color,
     * next to Font.
     */
    data class ColorX(
        val darkMode: DarkMode,
        val lightMode: LightMode
    )

    /**
     * DarkMode and LightMode hold eight matching colour strings, but LightMode spells the first
     * one action_default rather than actionDefault and adds a Float action_disabled_alpha, so the
     * two cannot be handled alike field by field.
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

    // Dark-mode style settings for each text role, with its highlighted and disabled states,
    // plus the focus style and its states.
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
     * Each Feature has one Dependencies, holding that feature's App wiring and its UsecaseLib.
     */
    data class Dependencies(
        val app: App,
        val usecaseLib: UsecaseLib,
    )

    /**
     * App-wide defaults held by FoundationUI: Boolean switches for drawer, swipe, offline and
     * title-bar behaviour, a logo image string, and two Int values, productNameNumOfCharLimit and
     * sideMenuWidthInPercentage.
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
        val wantsTitleBarShadow: Boolean,
    )

    /**
     * Carries a single use-case string for a Service's demo mode.
     */
    data class DemoMode(
        val usecase: String,
    )

    /**
     * Top-level shape of the configuration. Its eleven fields match the object's typed properties
     * by name and type, but here each one is non-null with no default, so an instance cannot be
     * built without all of them.
     */
    data class DataClass(
        val applicationIdentifier: String,
        val devices: List<Device>,
        val features: List<Feature>,
        val foundation: List<Any>,
        val foundationUI: FoundationUI,
        val name: String,
        val rootDependencies: List<Any>,
        val sdkConfig: SdkConfig,
        val services: List<Service>,
        val uiControls: UiControls,
        val version: String,
    )

    /**
     * Held by Menu; carries one icon name, sign_out_icon.
     */
    data class Extras(val sign_out_icon: String)

    /**
     * Describes one supported device: name and id, a discovery string, lists of OEM models and
     * models, icon and image names, a registration type, and its Setup data.
     */
    data class Device (
        val name: String,
        val id: String,
        val discovery: String,
        val oemModels: List<String>,
        val models: List<String>,
        val icon: String,
        val image: String,
        val registrationType: String,
        val setup: Setup)

    /**
     * One entry of DataClass.features, identified by id and carrying its Dependencies.
     */
    data class Feature(val id: String, val name: String, val dependencies: Dependencies)

    /**
     * Font settings for both appearances, each given as a full set of text styles in DarkModeX or
     * LightModeX.
     */
    data class Font(val darkMode: DarkModeX, val lightMode: LightModeX)

    /**
     * FocusDisabled, FocusHighlighted and Focus repeat the colour, name, size and alpha shape of
     * the other text styles and fill the focus fields of DarkModeX and LightModeX.
     */
    data class FocusDisabled(val color: String, val name: String, val size: Float, val alpha: Float)

    data class FocusHighlighted(val color: String, val name: String, val size: Float, val alpha: Float)

    data class Focus(val color: String, val name: String, val size: Float, val alpha: Float)

    /**
     * Pairs a name with a template_id string.
     */
    data class Foundation(val name: String, val template_id: String)

    // BASIC UI
    data class FoundationUI(
        val tag: String,
        val menu: List<MenuItem>,
        val tabs: List<MenuItem>,
        val defaultConfig: DefaultConfig,
        val styleSheets: StyleSheets
    )

    // HEADINGS
    data class HeadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Heading, HeadingDisabled and HeadingHighlighted share the same four fields; which state a
     * value stands for is set by the DarkModeX or LightModeX field that holds it.
     */
    data class Heading(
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

    // INFOS
    data class InfoDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Info and its two state variants share the four-field text style shape, with size and alpha
     * as Floats.
     */
    data class Info(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class InfoHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    // INSTRUCTIONS
    data class Instruction(
        val instruction_message: String
    )

    /**
     * Large declares size before alpha, like most text style classes here.
     */
    data class Large(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class LargeDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Declares alpha before size, the reverse of Large and LargeDisabled, so positional
     * constructor calls must pass the two Floats in that order or each value lands in the other
     * field.
     */
    data class LargeHighlighted(
        val color: String,
        val name: String,
        val alpha: Float,
        val size: Float
    )

    /**
     * Light counterpart of DarkMode inside ColorX; it is the only one of the two carrying an alpha
     * value.
     */
    data class LightMode(
        val action_default: String,
        val action_disabled: String,
        val action_highlighted: String,
        val border_color: String,
        val primary: String,
        val screenBackground: String,
        val secondary: String,
        val tileBackground: String,
        val action_disabled_alpha: Float
    )

    /**
     * Keychain, Location, Security and Toast each hold presenter, router and usecase strings plus
     * a ui1 string list; they share a shape but are separate types, one for each Service field.
     */
    data class Keychain(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    // Groups the style objects for the light mode of the configuration.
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
        val usecase: String,
    )

    /**
     * Names a screen and gives its tag and its list of Tab entries.
     */
    data class Main(
        val name: String,
        val tabs: List<Tab>,
        val tag: String,
    )

    /**
     * Menu items here are plain strings, unlike FoundationUI.menu, which holds MenuItem objects
     * with id, title and icon.
     */
    data class Menu(
        val extras: Extras,
        val items: List<String>,
        val name: String,
    )

    data class MenuItem(
        val id: String,
        val title: String,
        val icon: String,
    )

    /**
     * targetValue is typed Any, so consumers must check its runtime type before comparing against
     * it; comparator is a plain string, and each oemModels entry pairs a property name with an OEM
     * model.
     */
    data class NotificationAction(
        val name: String,
        val title: String,
        val message: String,
        val targetValue: Any,
        val comparator: String,
        val oemModels: List<ActionOemModel>
    )

    /**
     * An image name plus a list of Instruction entries, kept in list order.
     */
    data class OfflineHelpScreen(
        val image: String,
        val instructions: List<Instruction>,
    )

    data class Permission(
        val title: String,
        val info: String,
    )

    /**
     * Title, heading and subheading strings followed by the Permission entries, each of which is a
     * title and an info text.
     */
    data class PermissionScreen(
        val title: String,
        val heading: String,
        val subheading: String,
        val permissions: List<Permission>,
    )

    /**
     * Holds only the brightness_property_key entry; both Slider and Switch carry one Properties.
     */
    data class Properties(
        val brightness_property_key: BrightnessPropertyKey,
    )

    /**
     * Keeps the normal and debug-build appId and appSecret pairs side by side. The last two fields
     * use types from AylaSystemSettings, so this class depends on that SDK.
     * defaultNetworkTimeoutMs names milliseconds; the soft reboot values and metricSampleRatio are
     * plain Ints with no unit stated.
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
        val forceBleModeDisable: Boolean,
        val softRebootBefore: Int,
        val softRebootAfter: Int,
        val partnerBLEServiceUUIDs: List<String>,
        val sendTimedoutCommandsToCloud: Boolean,
        val aylaDssType: AylaSystemSettings.AylaDssType,
        val aylaDSSv2: AylaSystemSettings.AylaDSSv2,
    )

    /**
     * Only setupInstructions is required; each named step screen, the permission screen and
     * setupParams are nullable, so a device may omit any of them and readers must handle null.
     * setup_connectivity_help uses the list-based SetupConnectivityHelpScreen, while the other
     * step fields use SetupInstruction.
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
        val setupParams: SetupParams?
    )

    /**
     * Every Service needs all five parts; none is nullable or has a default.
     */
    data class Service(
        val demoMode: DemoMode,
        val keychain: Keychain,
        val location: Location,
        val security: Security,
        val toast: Toast
    )

    /**
     * Held as Service.security; same shape as Keychain.
     */
    data class Security(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * Same content as SetupInstruction but with camelCase names, such as descriptiveImage instead
     * of descriptive_image; the fields of Setup use SetupInstruction, not this class.
     */
    data class SetupConfirmScreen(
        val id: String,
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String,
        val helpMessage: String
    )

    /**
     * Setup Data Classes
     *
     * Data models used for setup screens and parameters.
     */

    data class SetupDeviceConnectingScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    /**
     * Holds only image, message and title, with no id or help text; SetupDeviceConnectingScreen,
     * SetupProgressScreen and SetupSuccessfullScreen have the same three fields.
     */
    data class SetupDeviceHelpScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    /**
     * Step screen type for most Setup fields: an id, a descriptive image name, instruction and
     * help text, and a title, all with snake_case names.
     */
    data class SetupInstruction(
        val id: String,
        val descriptive_image: String,
        val instruction_message: String,
        val title: String,
        val help_message: String
    )

    /**
     * Carries a list of Instruction entries in place of a single instruction message.
     */
    data class SetupConnectivityHelpScreen(
        val id: String,
        val descriptive_image: String,
        val instructions: List<Instruction>,
        val title: String
    )

    data class SetupProgressScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    /**
     * Six Int timeouts with no unit stated. Compared with TimeoutConfig it adds
     * fetchWifiAccessPointsTimeout and names the reconnect field
     * reconnectToOriginalNetworkTimeout_WIFI, so values cannot be copied between the two by
     * matching names alone.
     */
    data class SetupParams(
        val confirmDeviceConnectedToCloudTimeout: Int,
        val connectDeviceToServiceTimeout: Int,
        val connectToNewDeviceTimeout: Int,
        val fetchWifiAccessPointsTimeout: Int,
        val reconnectToOriginalNetworkTimeout_WIFI: Int,
        val scanForDeviceTimeout: Int
    )

    /**
     * Slider and Switch have identical fields; UiControls holds one of each.
     */
    data class Slider(
            val displayName: String,
            val inputType: String,
            val properties: Properties,
            val tag: String
    )

    data class SetupSuccessfullScreen(
            val descriptiveImage: String,
            val instructionMessage: String,
            val title: String
    )

    /**
     * Only instruction text and a title, without an image.
     */
    data class SetupWifiSelectionScreen(
            val instructionMessage: String,
            val title: String
    )

    /**
     * One display state: colour, font, format, image, name and title strings, a default flag, and
     * both comparator and compatator, each a required String.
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
     * Pairs the light and dark colour sets in ColorX with the light and dark text styles in Font.
     */
    data class Style(
            val Color: ColorX,
            val Font: Font
    )

    /**
     * Three strings, appearanceStyle, font and style, which TextStyle pairs with a name.
     */
    data class StyleParams(
            val appearanceStyle: String,
            val font: String,
            val style: String
    )

    // Colour and alpha values of a style sheet.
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

    // Font style items for each text style, in normal, highlighted and disabled states.
    data class StyleSheetFont(
        val large: StyleSheetFontItem, val large_highlighted: StyleSheetFontItem, val large_disabled: StyleSheetFontItem,
        val title: StyleSheetFontItem, val title_highlighted: StyleSheetFontItem, val title_disabled: StyleSheetFontItem,
        val heading: StyleSheetFontItem, val heading_highlighted: StyleSheetFontItem, val heading_disabled: StyleSheetFontItem,
        val subheading: StyleSheetFontItem, val subheading_highlighted: StyleSheetFontItem, val subheading_disabled: StyleSheetFontItem,
        val body: StyleSheetFontItem, val body_highlighted: StyleSheetFontItem, val body_disabled: StyleSheetFontItem,
        val action: StyleSheetFontItem, val action_small: StyleSheetFontItem, val action_highlighted: StyleSheetFontItem,
        val action_disabled: StyleSheetFontItem,
        val info: StyleSheetFontItem, val info_highlighted: StyleSheetFontItem, val info_disabled: StyleSheetFontItem,
        val focus: StyleSheetFontItem, val focus_highlighted: StyleSheetFontItem, val focus_disabled: StyleSheetFontItem
    )

    /**
     * One selectable style sheet: an Int id together with one StyleSheetColor and one
     * StyleSheetFont.
     */
    data class StyleSheetType(
        val id: Int,
        val color: StyleSheetColor,
        val font: StyleSheetFont,
    )

    /**
     * The light and dark sheets are kept in separate lists, each with its own selected Int beside
     * it. Code that uses one of these Ints as a list position must keep it within the list's
     * bounds, for example 0 or 1 for a two-sheet list, and must handle an empty list.
     */
    data class StyleSheets(
        val selectedLightModeIndex: Int,
        val selectedDarkModeIndex: Int,
        val lightMode: List<StyleSheetType>,
        val darkMode: List<StyleSheetType>,
    )

    data class SubheadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    data class SubheadingHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Subheading and its two state variants share the four-field text style shape.
     */
    data class Subheading(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Declares name before color, the reverse of the other text style classes. StyleSheetFont uses
     * this single type for each of its entries, including action_small, for which DarkModeX and
     * LightModeX have no field.
     */
    data class StyleSheetFontItem(
        val name: String,
        val color: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * A support section: a name and a list of item strings.
     */
    data class Support(
        val items: List<String>,
        val name: String
    )

    /**
     * Same fields as Slider, including a Properties object and a tag string.
     */
    data class Switch(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String,
    )

    /**
     * An entry of Main.tabs: icon, name and tag strings.
     */
    data class Tab(val icon: String, val name: String, val tag: String)

    /**
     * Gives a name to one StyleParams set.
     */
    data class TextStyle(val name: String, val styleParams: StyleParams)

    /**
     * Mostly colour and font strings, plus defaultTheme as a Boolean and textButtonOnClickOpacity
     * as a Double, the only Double among these classes; every field is required.
     */
    data class Theme(val accountVerificationBoldFont: String,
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

    /**
     * Five Int timeouts, each required, with no unit stated.
     */
    data class TimeoutConfig(
        /**
         * Timeout for confirming that the device is connected to the cloud
         */
        val confirmDeviceConnectedToCloudTimeout: Int,

        /**
         * Timeout for connecting the new device to the service
         */
        val connectDeviceToServiceTimeout: Int,

        /**
         * Timeout for connecting to the new device
         */
        val connectToNewDeviceTimeout: Int,

        /**
         * Timeout for reconnecting to the original network
         */
        val reconnectToOriginalNetworkTimeout: Int,

        /**
         * Timeout for scanning for the new device
         */
        val scanForDeviceTimeout: Int
    )

    /**
     * Title style.
     */
    data class Title(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * TitleDisabled style.
     */
    data class TitleDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * TitleHighlighted style.
     */
    data class TitleHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    /**
     * Held as Service.toast; same shape as Keychain.
     */
    data class Toast(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * Five strings: a tag, a title, a descriptive image name, and confirmation and description
     * messages.
     */
    data class Ui(
        val confirmationMessage: String,
        val descriptionMessage: String,
        val descriptiveImage: String,
        val tag: String,
        val title: String
    )

    /**
     * Holds exactly one Slider and one Switch; switch is not a keyword in Kotlin, so it works as a
     * property name.
     */
    data class UiControls(
        val slider: Slider,
        val switch: Switch
    )

    /**
     * templates maps string keys to string values; notification_actions and default_routines_list
     * are required, non-null lists, so having none means an empty list rather than null.
     */
    data class UsecaseLib(
        val templates: Map<String, String>,
        val notification_actions: List<NotificationAction>,
        val default_routines_list: List<RoutineTemplate>
    )

    /**
     * A default routine offered by the routines feature (usecaseLib.default_routines_list).
     */
    data class RoutineTemplate(
        val name: String,
        val icon: String,
        val schedule: RoutineSchedule
    )

    /**
     * The start time and the days are plain strings whose format this class does not check, and
     * metadata values are typed Any, so readers must check each value's type before use.
     */
    data class RoutineSchedule(
        val start_time_each_day: String,
        val days_of_week: List<String>,
        val metadata: Map<String, Any>
    )
}
