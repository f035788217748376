package com.mitenia.hybridft.core.ftconfig.ftconfigparser

class FTConfigParser {

    companion object {
        private val name: String? = null
    }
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
     * Unlike Large and LargeDisabled, alpha comes before size here, so positional arguments and
     * destructuring order differ between these classes.
     */
    data class LargeHighlighted(
        val color: String,
        val name: String,
        val alpha: Float,
        val size: Float
    )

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
     * ui1 holds a list, while presenter, router and usecase each hold one string.
     */
    data class Keychain(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )
}
