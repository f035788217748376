/*
 * Names the settings module: the id "settings", dependency tags for router, presenter, settings
 * and dark_mode, each wrapping the same lowercase string, and the version tag hft-1.0.
 */
package com.mitenia.hybridft

class SettingsConstants{

    enum class DependencyTag(val tagname: String) {
        router("router"),presenter("presenter"),settings("settings"),
        dark_mode("dark_mode")
        ;


    }
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

    companion object {
        const val MODULE_ID = "settings"
    }
}
