package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    /**
     * jsonData is publicly writable, while every property below can only be changed inside this
     * class.
     */
    var jsonData: String? = null
    /**
     * Until they are assigned, these properties hold empty placeholders rather than null, so
     * callers need no null checks.
     */
    var version: String = ""
        private set
    var applicationIdentifier: String = ""
        private set
    var name: String = ""
        private set
    var sdkConfig: SdkConfig = SdkConfig("", emptyList())
        private set
    var uiControls: UiControls = UiControls(emptyList(), emptyList())
        private set
    var services: List<Service> = emptyList()
        private set
    var rootDependencies: List<Any> = emptyList()
        private set
    var foundation = emptyList<Any>()
        private set
    var features: List<Feature> = emptyList()
        private set
    var devices: List<Device> = emptyList()
        private set
    /**
     * The default App has a ui map with one entry, so that map is not empty before assignment.
     */
    var foundationUI: FoundationUI =
        FoundationUI(
            "",
            App("", "", hashMapOf(Pair("", ""))),
            Icons("", "", "", "", "", "", "", ""),
            emptyList()
        )
        private set

    data class Color(val name: String, val value: String)

    /**
     * Body and the five classes after it have identical fields but are distinct types, so
     * data-class equality never matches across them.
     */
    data class Body(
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

    data class BodyHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    data class Action(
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

    data class ActionHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    data class ActionOemModel(val propName: String, val oemModel: String)

    data class BrightnessPropertyKey(
        val displayName: String,
        val states: List<State>
    )

    data class App(
        val router: String,
        val presenter: String,
        val ui: Map<String, String>
    )

}
