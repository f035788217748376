package com.mitenia.hybridft.core.ftconfig.ftconfigparser

object FTConfigParser {
    private val name: String? = null



    // BASIC UI
    data class FoundationUI(
        val tag: String,
        val menu: List<MenuItem>,
        val tabs: List<MenuItem>,
        val defaultConfig: DefaultConfig,
        val styleSheets: StyleSheets
    )

    // HEADINGS
    data class HeadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Same four fields as HeadingDisabled and HeadingHighlighted, but as a distinct data class a
     * Heading never equals a variant holding identical values.
     */
    data class Heading(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class HeadingHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    // INFOS
    data class InfoDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * Info mirrors Heading field for field, yet the types stay separate and never compare equal.
     */
    data class Info(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class InfoHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    // INSTRUCTIONS
    data class Instruction(
        val instruction_message: String
    )
}
