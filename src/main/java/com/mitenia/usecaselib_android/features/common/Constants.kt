/*
 * Holds app-wide values in one singleton object: validation patterns and length limits, bundle and
 * storage keys, server message strings, device model prefixes and lookup tables keyed by light
 * model codes. Most members are compile-time constants that are inlined at each use. Plain vals
 * are used for the enum entries, arrays and maps, which const cannot hold. Two members are var, so
 * any code can change them at run time and every reader of the object sees the change.
 * getWhiteColorList is the only function, and it reads only whiteModePresetColors.
 */
package com.mitenia.usecaselib_android.features.common

import android.graphics.Color
import com.mitenia.usecaselib_android.features.attributedscenes.model.SceneTriggerType
import com.mitenia.usecaselib_android.features.group.usecase.GroupTriggerType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import kotlin.math.ceil

object Constants {
    /**
     * The * quantifier lets this pattern match an empty string too, and the pattern sets no length
     * limit, so COMMON_FIELD_CHAR_MIN_LENGTH is not enforced by it.
     */
    const val COMMON_FIELD_REGEX = "^[a-zA-Z0-9]*$"
    /**
     * Requires one or more ASCII letters and nothing else, so digits, spaces and accented letters
     * fail.
     */
    const val USER_NAME_REGEX = "^[a-zA-Z]+$"
    /**
     * Matches exactly ten digits with no separators or leading plus sign; the backslash is doubled
     * so the regex engine receives \d.
     */
    const val PHONE_NUMBER_REGEX = "^\\d{10}$"
    const val COMMON_FIELD_CHAR_MIN_LENGTH = 3
    const val PASSWORD_CHAR_MIN_LENGTH = 8
    const val PASSWORD_CHAR_MAX_LENGTH = 20
    const val STRING = "string"
    const val CALL_US_NUMBER = "555010"
    const val SESSION_NAME = "AylaFastTrackSession"
    const val SCENE_IMAGE_PREFIX = "SCENE_IMAGE"
    /**
     * A mutable global flag that lives as long as the process; nothing in this object resets it.
     */
    var IS_PIN_FORGOT = false
    const val NONE = ""
    const val BUNDLE_KEY_SHOULD_OPEN_AUTOMATIONS = "shouldOpenAutomations"
    const val BUNDLE_KEY_DISCOVER_GOTO_AUTOMATION = "gotoAutomation"
    const val BUNDLE_KEY_DISCOVER_GOTO_SCENES = "gotoScenes"
    const val HISTORY_DATA_POINTS_THRESHOLD = 100
    const val IC_COUNT_EDIT_TIME_KEY = "ic_count_edit_time_"
    const val DELAY_AFTER_IC_COUNT_EDIT = 30
    const val GENERAL_NUM_VALUE_ZERO = 0
    const val GENERAL_NUM_VALUE_ONE = 1
    const val GENERAL_NUM_VALUE_TWO = 2
    const val GENERAL_NUM_VALUE_THREE = 3
    const val GENERAL_NUM_VALUE_TWENTY_FOUR = 24
    const val INDEX_ZERO = 0
    const val PERCENT_CALCULATE = 100
    const val HISTORY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    const val DEBOUNCE_TIME_IN_OBSERVING_DEVICE_LIST = 100L
    const val ATTENTION_TIMER = 5
    const val group_draft = "groupID=draft"
    const val groupIDDraft = "draft:"
    const val groupID = "groupID"
    const val isScheduledCreated = "isCreated"
    const val DEFAULT_PIN_CODE = 123456
    /**
     * Declared var, so the base address can be replaced at run time; any code that copied it into
     * its own val earlier keeps the old string.
     */
    var BASE_URL = "https://ads-field.example/"
    const val SERVER_ERROR_422 = "Server error: 422"
    const val Conf = "_conf"
    const val Table = "_table"
    const val POWER_CONSUMPTION = "power_consume"
    const val POWER = "power"
    const val DEVICE_STATUS = "device_status"
    const val FAVORITE_PREFIX = "FT_FAVORITE_"
    const val FAVORITE_LIMIT = 30
    const val BUNDLE_KEY_DEVICE_NAME = "deviceName"
    const val KEY_BLE_MAC_ADDRESS = "BLEMacAddress"
    const val BLE_NAME_SEPERATOR = "-"
    const val LOG_FILE_NAME = "Fasttrack_logs"
    const val DEVICE_NOT_FOUND_IN_COLLECTION =
        "Not found - Input devices are neither associated with the parent collection nor with the child collections"
    const val DEVICE_ALREADY_EXISTS_IN_COLLECTION =
        "Dsn in the request body is already associated with the collection"
    const val HOME_ICON_KEY = "homeIcon"
    const val power = "power"
    const val LS_MIN_IC_COUNT_FOR_FW_2_1 = 6
    const val LS_MIN_IC_COUNT_FOR_FW_2_2 = 1
    /**
     * This negative value lies below both firmware minimums above, so it cannot be mistaken for a
     * real count.
     */
    const val LS_DEFAULT_IC_COUNT = -1

    const val STRING_ONE = "1"
    const val DATA_POINT_TRUE_VALUE = "true"
    const val DATA_POINT_FALSE_VALUE = "false"
    const val RETRY_COUNT = 3L
    const val CONNECTION_STATUS_COUNT = 99
    const val UPDATE_STATE_TIME = 300L
    const val VALIDATION_ERROR = "validationError"
    const val SSL_HANDSHAKE_EXCEPTION = "SSLHandshakeException"
    const val LIGHT_TYPE = "lighttype"
    const val LIFE_CYCLE_SESSION_DELAY = 5L

    const val LIFE_CYCLE_SESSION_TAG = "LIFECYCLESESSION"
    const val MAX_COLOR_TEMPERATURE = 80
    const val MIN_COLOR_TEMPERATURE = 20
    /**
     * Declared val rather than const, so it is read through the object at run time instead of
     * being inlined at compile time.
     */
    val SATURATION_DEFAULT = 50
    const val MAX_COLOR_SATURATION = 100

    const val MAX_LIGHTSTRIP_NAME_LENGTH = 16

    /**
     * The order matters because getWhiteColorList maps rising temperature to rising index;
     * reordering the entries changes which colour each temperature gets.
     */
    val whiteModePresetColors = arrayOf(
        Color.rgb(255, 215, 131),
        Color.rgb(255, 244, 225),
        Color.rgb(255, 255, 254),
        Color.rgb(230, 245, 251),
        Color.rgb(213, 240, 253)
    )

    // Picks the preset white colour matching the temperature within [minColorTemp, maxColorTemp]
    fun getWhiteColorList(whiteTemperature: Int, minColorTemp: Int, maxColorTemp: Int): Int =
        when {
            // Temperatures below the range clamp to the first preset. A value equal to
            // minColorTemp falls through to the formula and gets index 0.
            whiteTemperature < minColorTemp -> {
                whiteModePresetColors.first()
            }

            whiteTemperature > maxColorTemp -> {
                whiteModePresetColors.last()
            }

            else -> {
                // This uses integer arithmetic: step = (max - min) / preset count, truncated. With
                // 20..80 and five presets the step is 12, so a temperature of 50 gives 30 / 12 =
                // 2. The range must span at least as many units as there are presets, or the step
                // is 0 and the division throws ArithmeticException.
                val temperatureToIndex =
                    (whiteTemperature - minColorTemp) / ((maxColorTemp - minColorTemp) / whiteModePresetColors.size)
                // The quotient is already a whole number, so ceil leaves it unchanged. The cap is
                // needed because a temperature at maxColorTemp gives 60 / 12 = 5, one past the
                // last index, and is pulled back to 4.
                val index = ceil(temperatureToIndex.toDouble()).toInt().coerceAtMost(whiteModePresetColors.size - 1)
                whiteModePresetColors[index]
            }
        }

    /**
     * Enum entries cannot be const, so this member and supportedSceneTriggerType are plain vals.
     */
    val supportedGroupTriggerType = GroupTriggerType.automatic
    const val maximumBrightness = 100
    const val minimumBrightness = 1

    const val DuoPrefixFilter = "MLB17"
    const val DuoPrefixFilter_2 = "MLED17do"
    const val DuoDisplayName = "RGBIC Flow Duo+"

    const val LightBarPrefixFilter = "MLB9"
    const val LightBarPrefixFilter_2 = "MLED9lb"
    const val LightBarDisplayName = "RGBIC Flow Light Bar"

    /**
     * MLED is also the start of MLED17do and MLED9lb, so a startsWith test against this prefix
     * matches those Duo and Light Bar codes as well.
     */
    const val LightStripPrefixFilter = "MLED"
    /**
     * The string ends with a trailing space, so any text appended to it is already separated.
     */
    const val LightStripDisplayName = "RGBIC Flow Light Strip "
    const val NeonPrefixFilter = "Nls"
    const val NeonDisplayName = "RGBIC Flow Neon"

    const val LightStripNameMeters = "m"
    const val KelvinFormulaValue = 0.5833
    const val KelvinMaxRangeFrom = 110
    const val KelvinMinRangeFrom = 20
    const val OEM_MODEL_THERMOSTAT = "honeywell-thermostat"
    const val OEM_MODEL_YALE_LOCK = "yale-lock"
    const val OEM_MODEL_HUE_PHILLIPS = "philips-hue-bulb"
    const val OEM_MODEL_RING_CAMERA = "ring-stickupCamera"

    // RING DEVICE OEM MODULE NAME
    const val RING_DEVICE_OEM_MODEL = "Ring01"

    const val SCENE_VERSION_2_0 = "2.0"

    const val FIRST_NAME_TAG = "FirstName"

    const val TRANSFORMER_PERCENT_OVERLOAD = 80

    val supportedSceneTriggerType = SceneTriggerType.automatic
    val historyTrackerKey = "history_tracker_key"
    val historyDBKey = "history_DB_key"

    const val DataPoint_DB = "datapoint_db"
    const val DeviceStatus = "device_status"
    const val PowerConsume = "power_consume"
    /**
     * Holds the same value as POWER and power. DEVICE_STATUS and DeviceStatus, and
     * POWER_CONSUMPTION and PowerConsume, are likewise equal pairs, so either name reads the same
     * key.
     */
    const val POWER_PROPERTY = "power"
    /**
     * Keys are case-sensitive, so MLED24PT and MLED24pt, and likewise MLED24ST and MLED24st, map
     * to different names.
     */
    val lightStripDefaultNameMap = mapOf(
        "MLED2ls" to "6.5ft Light Strip",
        "MLED5ls" to "16.4ft Light Strip",
        "MLED15ls" to "50ft Light Strip",
        "MLED30ls" to "100ft Light Strip",
        "MLED5Nls" to "16.4ft Neon",
        "MLB17in" to "Duo+ Monitor Light Bar",
        "MLB9in" to "Light Bar Pair",
        "MLED3ls" to "10ft Light Strip",
        "MLED25ls" to "25ft Light Strip",
        "MLED15sal" to "50ft Outdoor Accent Lights",
        "MLED30sal" to "100ft Outdoor Accent Lights",
        "MLED24PT" to "Modern Pathway Lights",
        "MLED24pt" to "Pathway Lights",
        "MLED50ls" to "50ft Light Strip",
        "MLED24st" to "String Lights",
        "MLED24ST" to "Premium String Lights",
        "MLED50gl" to "Ground Accent Lights",
        "MLED12sp" to "Spotlights",
        "MLED10ls" to "10ft Light Strip",
        "MLED100ls" to "100ft Light Strip",
        "MLED16ne" to "16.4ft Neon",
        "MLED9lb" to "Light Bar Pair",
        "MLED16ls" to "16.4ft Light Strip",
        "MLED6ls" to "6.5ft Light Strip",
        "MLED100al" to "100ft Outdoor Accent Lights",
        "MLED50al" to "50ft Outdoor Accent Lights",
        "MLED17do" to "Duo+ Monitor Light Bar",
        "MLED6pr" to "Prism Lights",
        "MLED12sc" to "Scone Lights",
        "MLED12sl" to "HDMI Sync Light",
        "MLED50fe" to "50ft Fence Light"
    )
    /**
     * This map covers fewer codes than the name map. Map.get returns null for codes absent here,
     * such as MLED10ls, so a lookup of one of them gets no count.
     */
    val LightStripMaxICCountMap = mapOf(
        "MLED2ls" to 60,
        "MLED5ls" to 150,
        "MLED15ls" to 90,
        "MLED30ls" to 45,
        "MLED5Nls" to 50,
        "MLB17in" to 31,
        "MLB9in" to 14,
        "MLED3ls" to 45,
        "MLED25ls" to 75,
        "MLED15sal" to 72,
        "MLED30sal" to 72,
        "MLED24PT" to 12,
        "MLED24pt" to 12,
        "MLED50ls" to 50,
        "MLED24st" to 36,
        "MLED24ST" to 36,
        "MLED50gl" to 30,
        "MLED12sp" to 12,
        "MLED50fe" to 30
    )

    /**
     * Keys mix short model codes with longer hyphenated model strings. Several codes in the name
     * map, such as MLED24PT, have no entry here, so lookups on them return null.
     */
    val LightStripTypeMap = mapOf(
        "MLED2ls" to LightstripType.light_strip,
        "MLED6ls" to LightstripType.light_strip,
        "MLED5ls" to LightstripType.light_strip,
        "MLED16ls" to LightstripType.light_strip,
        "MLED15ls" to LightstripType.light_strip,
        "MLED50ls" to LightstripType.light_strip,
        "MLED100al" to LightstripType.light_strip,
        "MLED30ls" to LightstripType.light_strip,
        "MLED5Nls" to LightstripType.light_strip,
        "MLED16ne" to LightstripType.light_strip,
        "MLED50fe" to LightstripType.light_strip,
        "MLB17in" to LightstripType.light_duo,
        "MLED17do" to LightstripType.light_duo,
        "MLB9in" to LightstripType.light_bar,
        "MLED9lb" to LightstripType.light_bar,
        "MLED3ls" to LightstripType.light_strip,
        "MLED10ls" to LightstripType.light_strip,
        "MLED25ls" to LightstripType.light_strip,
        "MLED15sal" to LightstripType.light_accent,
        "MLED30sal" to LightstripType.light_accent,
        "xt-50ft-ko-sal-led-rgbcct" to LightstripType.light_accent,
        "xt-100ft-ko-sal-led-rgbcct" to LightstripType.light_accent,
        "xt-24ft-ko-pt-led-rgbww" to LightstripType.path_light,
        "xt-24ft-jbt-pt-led-rgbww" to LightstripType.classic_path_light,
        "xt-50ft-ks-ls-led-rgbww" to LightstripType.light_strip,
        "xt-24ft-gl-st-led-rgbww" to LightstripType.string_light,
        "xt-24ft-jbt-st-led-rgbww" to LightstripType.string_light_premium,
        "xt-50ft-gl-gl-led-rgbww" to LightstripType.ground_accent_light,
        "xt-12ft-jbt-sp-led-rgbww" to LightstripType.spot_light,
        "xt-6ft-ko-pr-led-rgbic" to LightstripType.prism_light,
        "xt-12ft-ko-sc-led-rgbic" to LightstripType.sconce_light,
        "xt-12ft-jbt-hdmi-sl-led-rgbic" to LightstripType.hdmi_sync_light,
        "xt-6ft-ks-ls-led-rgbic" to LightstripType.light_strip,
        "xt-16ft-ks-ls-led-rgbic" to LightstripType.light_strip,
        "xt-50ft-ks-ls-led-rgbic" to LightstripType.light_strip,
        "xt-50ft-gl-ls-led-rgbic" to LightstripType.light_strip,
        "xt-50ft-cdtech-ls-led-rgbic" to LightstripType.light_strip,
        "xt-100ft-ks-ls-led-rgbic" to LightstripType.light_strip,
        "xt-100ft-gl-ls-led-rgbic" to LightstripType.light_strip,
        "xt-100ft-cdtech-ls-led-rgbic" to LightstripType.light_strip,
        "xt-10ft-cdtech-ls-led-rgbic" to LightstripType.light_strip,
        "xt-25ft-cdtech-ls-led-rgbic" to LightstripType.light_strip,
        "xt-17in-ks-do-led-rgbic" to LightstripType.light_duo,
        "xt-9in-ks-lb-led-rgbic" to LightstripType.light_bar,
        "xt-16ft-bl-neon-led-rgbic" to LightstripType.light_strip,
        "xt-10ft-pel-ls-led-rgbic" to LightstripType.light_strip,
        "xt-25ft-pel-ls-led-rgbic" to LightstripType.light_strip,
        "xt-25ft-gl-ls-led-rgbic" to LightstripType.light_strip
    )
}
