package com.mitenia.usecaselib_android.features.configParser

// Data holders for the security, service and setup settings.
public class ConfigParser {

    /**
     * All five sections are non-null, so a Service cannot exist with any of them absent.
     */
    data class Service(
        val demoMode: DemoMode,
        val keychain: Keychain,
        val location: Location,
        val security: Security,
        val toast: Toast
    )

    /**
     * ui1 may hold several entries; the other three fields hold one string each.
     */
    data class Security(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    /**
     * Only setupInstructions is required; every named screen and setupParams may be null, so
     * callers must handle a missing screen.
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
}
