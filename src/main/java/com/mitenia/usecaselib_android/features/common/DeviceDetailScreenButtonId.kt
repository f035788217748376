/*
 * Each constant's id is its name in lower case, the snake-case text that goes into an analytics
 * event. The enum only fixes these strings and has no behavior of its own.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * Analytics ids of the controls on a light strip's detail screen.
 */
enum class DeviceDetailScreenButtonId(val id: String) {
    COLOR_MODE_CLICK_EVENT("color_mode_click_event"),
    WHITE_MODE_CLICK_EVENT("white_mode_click_event"),
    SCENE_MODE_CLICK_EVENT("scene_mode_click_event"),
    MUSIC_MODE_CLICK_EVENT("music_mode_click_event"),
    SCENE_CUSTOMIZE_BUTTON_CLICK_EVENT("scene_customize_button_click_event"),
    SCENE_CUSTOMIZE_SAVE_BUTTON_CLICK_EVENT("scene_customize_save_button_click_event"),
    SCENE_CUSTOMIZE_RESET_BUTTON_CLICK_EVENT("scene_customize_reset_button_click_event")
}
