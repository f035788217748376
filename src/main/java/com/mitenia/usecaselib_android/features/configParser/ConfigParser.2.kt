package com.mitenia.usecaselib_android.features.configParser

 class ConfigParser {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var version: String
    private lateinit var name: String
    private lateinit var applicationIdentifier: String


    data class ColorX(
        val darkMode: DarkMode,
        val lightMode: LightMode
    )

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
     * All fields default to null, so an empty Configuration can be built and filled later.
     */
    data class Configuration(
        var version: String? = null,
        var name: String? = null,
        var applicationIdentifier: String? = null
    )
}
