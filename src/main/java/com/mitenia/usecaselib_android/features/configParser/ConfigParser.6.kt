package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    /**
     * Reading name before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var name : String

    data class InfoDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class InfoHighlighted(
        val color: String,
        val name: String,
        val size : Float,
        val alpha: Float
    )

    data class Instruction(
        val instruction_message : String
    )

    data class Keychain(
        val presenter : String,
        val router : String,
        val ui1 : List<String>,
        val usecase : String

    )

    data class Large(
        val color: String,
        val name: String,
        val size : Float,
        val alpha: Float
    )

    data class LargeDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Unlike the other style classes, alpha comes before size here, so positional arguments must
     * be swapped; named arguments avoid mixing them up.
     */
    data class LargeHighlighted(
        val color: String,
        val name: String,
        val alpha : Float,
        val size: Float
    )

    /**
     * action_disabled_alpha is the only Float here and comes last in the constructor.
     */
    data class LightMode(
        val action_default : String,
        val action_disabled : String,
        val action_highlighted : String,
        val border_color : String,
        val primary : String,
        val screenBackground : String,
        val secondary : String,
        val tileBackground : String,
        val action_disabled_alpha : Float
    )
}
