package com.mitenia.usecaselib_android.features.configParser

// Nested data holders for setup timeouts, setup screens, a slider, a state and a style.
class ConfigParser {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and nothing
     * in this class assigns it.
     */
    private lateinit var name: String

    data class Slider(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String
    )

    /**
     * No timeout has a default, so every one must be supplied.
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
     * comparator and compatator are separate non-null fields, so building a State needs a value
     * for each.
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

    data class Style(
        val Color: ColorX,
        val Font: Font
    )
}
