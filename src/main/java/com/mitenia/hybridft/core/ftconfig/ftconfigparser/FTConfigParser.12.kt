package com.mitenia.hybridft.core.ftconfig.ftconfigparser

// This file holds part of the FTConfigParser class: a group of nested data classes that describe
// setup screens and their timeout parameters. The rest of the class lives in other files.
// Used here, declared elsewhere:
// public static final class Instruction
class FTConfigParser {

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
     * Shares its fields with SetupDeviceConnectingScreen, yet the two never compare equal, since
     * data-class equality also requires the same class.
     */
    data class SetupDeviceHelpScreen(
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String
    )

    data class SetupInstruction(
        val id: String,
        val descriptive_image: String,
        val instruction_message: String,
        val title: String,
        val help_message: String
    )

    /**
     * List equality is order-sensitive, so two screens with the same instructions in different
     * order are not equal.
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
     * Every timeout is a plain Int with no range check here, so zero or negative values are kept
     * as given; the unit depends on the code that reads them.
     */
    data class SetupParams(
        val confirmDeviceConnectedToCloudTimeout: Int,
        val connectDeviceToServiceTimeout: Int,
        val connectToNewDeviceTimeout: Int,
        val fetchWifiAccessPointsTimeout: Int,
        val reconnectToOriginalNetworkTimeout_WIFI: Int,
        val scanForDeviceTimeout: Int
    )

}
