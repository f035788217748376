/*
 * Labels for request stages, grouped into small enums with one enum per kind of request: light,
 * device, and scene and automation create, update and delete. All of them implement
 * LightRequestEvent, so a caller can show any stage's label without knowing its kind.
 */
package com.mitenia.usecaselib_android.features.lights.domain.models

/**
 * The stages of a request a signaling event reports, with the text shown for each.
 */
interface LightRequestEvent {
    fun stringRepresentation(): String
}

/**
 * Lights have only a request stage. Device updates are the only kind that also carries response
 * and error stages.
 */
enum class LightStateEvent(private val text: String) : LightRequestEvent {
    request("Updating light");

    override fun stringRepresentation() = text
}

enum class DeviceStateEvent(private val text: String) : LightRequestEvent {
    request("Updating device"), response("Device updated"), error("Device update failed");

    override fun stringRepresentation() = text
}

/**
 * The scene and automation enums hold only a response stage, so each label reports a finished
 * action.
 */
enum class SceneCreateEvent(private val text: String) : LightRequestEvent {
    response("Scene created");

    override fun stringRepresentation() = text
}

enum class SceneUpdateEvent(private val text: String) : LightRequestEvent {
    response("Scene updated");

    override fun stringRepresentation() = text
}

enum class SceneDeleteEvent(private val text: String) : LightRequestEvent {
    response("Scene deleted");

    override fun stringRepresentation() = text
}

enum class AutomationCreateEvent(private val text: String) : LightRequestEvent {
    response("Automation created");

    override fun stringRepresentation() = text
}

enum class AutomationUpdateEvent(private val text: String) : LightRequestEvent {
    response("Automation updated");

    override fun stringRepresentation() = text
}

enum class AutomationDeleteEvent(private val text: String) : LightRequestEvent {
    response("Automation deleted");

    override fun stringRepresentation() = text
}
