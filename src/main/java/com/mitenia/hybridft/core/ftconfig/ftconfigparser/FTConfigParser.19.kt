package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Nested data classes compare by value and support copy(), so config sections can be matched or
 * varied without mutation.
 */
class FTConfigParser {
    companion object {
        private val name: String? = null
    }

    /**
     * Title style.
     */
    data class Title(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * TitleDisabled style.
     */
    data class TitleDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    /**
     * TitleHighlighted style.
     */
    data class TitleHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    data class Toast(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )

    data class Ui(
        val confirmationMessage: String,
        val descriptionMessage: String,
        val descriptiveImage: String,
        val tag: String,
        val title: String
    )

    /**
     * Both fields are non-null, so a UiControls needs a slider and a switch.
     */
    data class UiControls(
        val slider: Slider,
        val switch: Switch
    )

    /**
     * Templates map strings to strings; both lists keep their given order.
     */
    data class UsecaseLib(
        val templates: Map<String, String>,
        val notification_actions: List<NotificationAction>,
        val default_routines_list: List<RoutineTemplate>
    )
}
