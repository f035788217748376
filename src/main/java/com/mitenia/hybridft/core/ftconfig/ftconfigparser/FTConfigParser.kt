package com.mitenia.hybridft.core.ftconfig.ftconfigparser

import android.content.Context
import java.io.IOException

/**
 * Process-wide singleton, so the text stored by loadConfiguration is shared by every caller for
 * the life of the process.
 */
object FTConfigParser {

    /**
     * Holds the raw text of fasttrack.json. Stays null until a load succeeds.
     */
    var jsonData: String? = null
    val name: String? = null
    val version: String? = null
    val applicationIdentifier: String? = null
    val uiControls: UiControls? = null
    val sdkConfig: SdkConfig? = null
    val features: List<Feature>? = null
    val services: List<Service>? = null
    val devices: List<Device>? = null
    val rootDependencies: List<Any>? = null
    val foundation: List<Any>? = null
    val foundationUI: FoundationUI? = null

    /**
     * Copies assets/fasttrack.json into jsonData as UTF-8 text without mapping it onto the typed
     * fields below.
     */
    fun loadConfiguration(context: Context) {
        val json: String
        try {
            // use closes the asset stream even when reading throws.
            json = context.assets.open("fasttrack.json").use { inputStream ->
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // If the asset is missing or unreadable, jsonData keeps its previous value, which is
            // null if no earlier load succeeded.
            return
        }
        // Set only after the whole block finishes, so a failed read leaves jsonData unchanged.
        jsonData = json
    }

    /**
     * Non-null constructor parameters must always be supplied. Nullable ones default to null when
     * left out.
     */
    data class Device(
        val name: String,
        val states: List<State>? = null,
        val features: List<Any>? = null,
        val ui: UI,
        val service: Service
    )

    data class Service(
        val type: String,
        val friendlyName: String
    )

    data class UI(
        val controller: String,
        val views: Views
    )

    data class Views(
        val deviceListView: String
    )

    data class State(
        val name: String,
        val observableProperties: List<String>? = null,
        val defaultValues: Map<String, String>? = null,
        val propertyValueBindings: Map<String, String>? = null
    )

    data class Feature(
        val dependencies: List<Any>? = null,
        val mandatory: Mandatory,
        val optional: Optional,
        val featureModuleDevices: List<String>,
        val displayName: String,
        val name: String
    )

    data class Mandatory(
        val conditions: List<Any>? = null,
        val features: List<Any>? = null,
        val services: List<String>? = null,
        val apps: App
    )

    data class App(
        val router: String,
        val presenter: String,
        val ui: Map<String, String>
    )

    data class Optional(
        val conditions: List<Any>? = null,
        val features: List<Any>? = null,
        val services: List<String>? = null,
        val apps: App
    )

    data class UiControls(
        val sliderOverrideBySkipStepperUiControl: Boolean,
        val skipStepperUiControl: SkipStepperUiControl
    )

    data class SkipStepperUiControl(
        val backgroundColor: String,
        val backgroundColorDisabled: String,
        val backgroundColorHighlighted: String,
        val action: Action,
        val body: Body,
        val actionDisabled: ActionDisabled,
        val bodyDisabled: BodyDisabled,
        val actionHighlighted: ActionHighlighted,
        val bodyHighlighted: BodyHighlighted
    )

    /**
     * The six style classes below share color, name, size and alpha but are separate types, so one
     * cannot be passed where another is expected.
     */
    data class Action(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class Body(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class ActionDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class BodyDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class ActionHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class BodyHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class ActionOemModel(
        val propName: String,
        val oemModel: String
    )

    data class AylaDSSv2(
        val managedBy: String,
        val managedProperties: List<String>
    )
}
