package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Nested data holders for setup screens, sliders, states and styles.
 */
class FTConfigParser {
    companion object {
        private val name: String? = null
    }

    /**
     * Slider equality also compares the nested properties value.
     */
    data class Slider(
            val displayName: String,
            val inputType: String,
            val properties: Properties,
            val tag: String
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
     * Every field is non-null, so a State needs all nine values, including both comparator and
     * compatator.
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

    /**
     * The properties are capitalised, so callers read them as style.Color and style.Font.
     */
    data class Style(
            val Color: ColorX,
            val Font: Font
    )

    data class StyleParams(
            val appearanceStyle: String,
            val font: String,
            val style: String
    )
}
