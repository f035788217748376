package com.mitenia.hybridft.core.ftconfig.ftconfigparser

class FTConfigParser {

    /**
     * Every screen field and setupParams is nullable, so a Setup can exist without any of them;
     * only setupInstructions must be present, though it may be empty.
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
     * All five sections are required.
     */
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

    data class SetupConfirmScreen(
        val id: String,
        val descriptiveImage: String,
        val instructionMessage: String,
        val title: String,
        val helpMessage: String
    )
}
