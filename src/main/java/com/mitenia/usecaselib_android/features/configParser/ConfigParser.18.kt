package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; lateinit
     * allows no null, so there is no default value to check.
     */
    private lateinit var name: String

    /**
     * The three title types have identical fields but remain distinct types, so one cannot be
     * passed where another is expected without copying its fields.
     */
    data class Title(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class TitleDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class TitleHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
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

    data class UiControls(
        val slider: Slider,
        val switch: Switch
    )

    data class UsecaseLib(
        val templates: Map<String, String>,
        val notification_actions: List<NotificationAction>,
        val default_routines_list: List<RoutineTemplate>
    )
}
