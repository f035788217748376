package com.mitenia.hybridft.core.ftconfig.ftconfigparser

class FTConfigParser {

    data class BrightnessPropertyKey(
        val displayName: String,
        val states: List<State>
    )

    data class State(
        val color: Color,
        val value: Int
    )

    data class Color(
        val name: String,
        val value: String
    )

    /**
     * Every field defaults to null and stays mutable, so Configuration() builds with no arguments
     * and readers must handle null.
     */
    data class Configuration(
        var version: String? = null,
        var name: String? = null,
        var applicationIdentifier: String? = null,
    )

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
     * The field order differs from DarkMode after border_color, so positional constructor
     * arguments copied between the two assign screenBackground, primary and secondary differently;
     * named arguments avoid this.
     */
    data class LightMode(
        val actionDefault: String,
        val action_disabled: String,
        val action_highlighted: String,
        val border_color: String,
        val primary: String,
        val secondary: String,
        val screenBackground: String,
        val tileBackground: String
    )

    companion object {
        private val applicationIdentifier: String? = null
        private val version: String? = null
        private val name: String? = null

    }
}
