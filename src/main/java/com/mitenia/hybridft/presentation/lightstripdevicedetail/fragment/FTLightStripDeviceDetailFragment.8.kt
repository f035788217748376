package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.util.Log
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripPropertyType
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

/**
 * Detail screen for a light strip that edits a list of action properties. It receives mode, effect
 * and color selections and color-picker callbacks through the implemented listener interfaces.
 */
class FTLightStripDeviceDetailFragment: BaseFragment(),
    OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Must be assigned before any edit arrives. It is replaced as a whole on every successful edit
     * rather than mutated in place.
     */
    private lateinit var actionProperties: List<ActionProperty>
    /**
     * Null-safe calls throughout mean a null strip, or a null state inside it, skips every state
     * write while the action list can still be updated.
     */
    private var editableLightStripWithState: LightStripWithState? = null

    // Updates the editable light strip state for one changed setting and replaces the
    // matching entry in the action property list.
    private fun getUpdatedActionProperties(
        property: LightstripEditableProperties,
        value: Any?
    ) {

        // This is the same list object as actionProperties, not a copy. Reading it before
        // actionProperties is assigned throws UninitializedPropertyAccessException.
        val currentProperties: List<ActionProperty> =
            actionProperties
        // Stays an empty list unless a branch below assigns it. That keeps the final assignment
        // from running.
        var newProperties: MutableList<ActionProperty>? = ArrayList()

        when(property) {
            LightstripEditableProperties.power -> {
                var updatedProperty: LightstripActionPropertyPower? = null
                if (value is Boolean) {
                    // The editable state is written before the action list is searched. When the
                    // list has no power entry, the state still changes but the list does not.
                    editableLightStripWithState?.lightstripState?.on = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.power.name
                            }.firstOrNull()
                    // filter already guarantees a matching propertyId, so this inner comparison
                    // always holds once currentProperty is non-null.
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.power.name) {
                            updatedProperty =
                                LightstripActionPropertyPower(
                                    LightstripEditableProperties.power.name,
                                    value
                                )
                        }
                    }
                    // The replacement takes its key as propertyId. Later lookups by property name
                    // find it again only when that key equals the name.
                    updatedProperty?.let {
                        // updatedProperty is a var assigned inside a lambda, so the compiler
                        // cannot smart-cast it and needs !! even after the null check.
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    // map replaces every entry whose propertyId matches, not only the first.
                    // Duplicate entries therefore all receive the same replacement instance.
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId ==
                                    property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // Same pattern as power: check the value's type, write the state, then replace the
            // matching entry.
            LightstripEditableProperties.mode -> {
                var updatedProperty:
                        LightstripActionPropertyMode? = null
                // A value that is not a LightstripMode leaves both the state and the list
                // untouched.
                if (value is LightstripMode) {
                    editableLightStripWithState?.lightstripState?.mode = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.mode.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.mode.name) {
                            // The mode is stored by its enum name (a String), not as the
                            // LightstripMode value.
                            updatedProperty =
                                LightstripActionPropertyMode(
                                    LightstripEditableProperties.mode.name,
                                    value.name
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // The state write and the list replacement are independent here. The entry is replaced
            // whenever one exists, whatever the value's type.
            LightstripEditableProperties.brightness -> {
                // A value that is not an Int leaves the white-mode brightness alone.
                val brightness: Int? = value as? Int
                brightness?.let {
                    editableLightStripWithState?.lightstripState?.
                        whiteModeState?.brightness = brightness
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.brightness.name
                        }.firstOrNull()

                val updatedProperty: LightstripActionPropertyBrightness? =
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.brightness.name) {
                            LightstripActionPropertyBrightness(
                                LightstripEditableProperties.brightness.name,
                                brightness ?: 0
                            )
                        } else { null }
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            // Same flow as brightness, but the white-mode temperature is the field that changes.
            LightstripEditableProperties.color_temp -> {
                val temperature: Int? = value as? Int
                temperature?.let {
                    editableLightStripWithState?.lightstripState?.
                        whiteModeState?.temperature = temperature
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_temp.name
                        }.firstOrNull()
                // No second propertyId check here; the filter above already ensures a match.
                val updatedProperty: LightstripActionPropertyWhiteColorTemperature? =
                    currentProperty?.let {
                        LightstripActionPropertyWhiteColorTemperature(
                            LightstripEditableProperties.color_temp.name,
                            temperature ?: 0
                        )
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            // As with brightness, the entry is replaced whenever it exists, even for a value of
            // the wrong type.
            LightstripEditableProperties.color_select -> {
                val colorModel: RGBColor? = value as? RGBColor
                colorModel?.let {
                    // The state takes the RGBColor object; the action property takes only its
                    // intValue.
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setColor(colorModel)
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_select.name
                        }.firstOrNull()
                val updatedProperty: LightstripActionPropertyColorSelect? =
                    currentProperty?.let {
                        LightstripActionPropertyColorSelect(
                            LightstripEditableProperties.color_select.name,
                            colorModel?.intValue ?: 0
                        )
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            // Both the state write and the replacement depend on value being an Int.
            LightstripEditableProperties.color_bright -> {
                var updatedProperty: LightstripActionPropertyColorBrightness? = null
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_bright.name
                        }.firstOrNull()
                val brightness: Int? = value as? Int
                brightness?.let {
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setBrightness(brightness)
                }
                // Unlike brightness, a non-Int value here produces no replacement, so the existing
                // entry keeps its old value.
                brightness?.let {
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.color_bright.name) {
                            updatedProperty =
                                LightstripActionPropertyColorBrightness(
                                    LightstripEditableProperties.color_bright.name,
                                    brightness
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            LightstripEditableProperties.color_saturation -> {
                var updatedProperty: LightstripActionPropertyColorSaturation? = null
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_saturation.name
                        }.firstOrNull()
                // The state and the list are updated only for Int values. Other types leave both
                // unchanged.
                if (value is Int) {
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setSaturation(value)
                }
                if (value is Int) {
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.color_saturation.name) {
                            updatedProperty =
                                LightstripActionPropertyColorSaturation(
                                    LightstripEditableProperties.color_saturation.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // The whole branch, state write included, runs only for an Int pattern id.
            LightstripEditableProperties.st_pat -> {
                if (value is Int) {
                    var updatedProperty: LightstripActionPropertyStaticPattern? = null
                    // Writes to the static effect's last selected id. A null effectModeState or
                    // staticEffect silently skips this step.
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        staticEffect?.setLastSelectedEffectId(value)
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.st_pat.name
                            }.firstOrNull()
                    // value is already known to be an Int here, so this check always passes.
                    if (value is Int) {
                        currentProperty?.let {
                            if (currentProperty.propertyId ==
                                LightstripEditableProperties.st_pat.name
                            ) {
                                updatedProperty =
                                    LightstripActionPropertyStaticPattern(
                                        LightstripEditableProperties.st_pat.name,
                                        value
                                    )
                            }
                        }
                        updatedProperty?.let {
                            updatedProperty!!.propertyId =
                                updatedProperty!!.key
                        }
                        newProperties = currentProperties
                            .map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId == property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                    }
                }
            }
            // Same as the static pattern, for the dynamic effect's pattern id.
            LightstripEditableProperties.dyn_pat -> {
                var updatedProperty:
                        LightstripActionPropertyDynamicPattern? = null
                if (value is Int) {
                    // Updates the dynamic effect's last selected id under effectModeState, which
                    // is a separate store from the music state below.
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        dynamicEffect?.setLastSelectedEffectId(value)
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.dyn_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.dyn_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyDynamicPattern(
                                    LightstripEditableProperties.dyn_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // Same flow, with the id stored on the music mode state.
            LightstripEditableProperties.mus_pat -> {
                var updatedProperty:
                        LightstripActionPropertyMusicPattern? = null
                if (value is Int) {
                    // The music pattern id lives directly on musicModeState, not under
                    // effectModeState like the static, dynamic and DIY ids.
                    editableLightStripWithState?.
                        lightstripState?.musicModeState?.
                        setLastSelectedEffectId(value)
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.mus_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.mus_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyMusicPattern(
                                    LightstripEditableProperties.mus_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // Same flow, with the id stored on the DIY effect.
            LightstripEditableProperties.diy_pat -> {
                var updatedProperty:
                        LightstripActionPropertyDiyPattern? = null
                if (value is Int) {
                    // Only the DIY effect's last selected id changes. The scene entries diy00 to
                    // diy15 are updated through the range branch further down.
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        diyEffect?.setLastSelectedEffectId(value)
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.diy_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.diy_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyDiyPattern(
                                    LightstripEditableProperties.diy_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }

            // Mirrors power: a Boolean flag written to the state, then to the matching entry.
            LightstripEditableProperties.pause -> {
                var updatedProperty: LightstripActionPropertyPause? = null
                if (value is Boolean) {
                    // A non-Boolean value leaves both the pause flag and the list unchanged.
                    editableLightStripWithState?.lightstripState?.pause = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.pause.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.pause.name) {
                            updatedProperty =
                                LightstripActionPropertyPause(
                                    LightstripEditableProperties.pause.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId ==
                                    property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            else -> {
                // Enum comparison uses declaration order, so this range covers st00 through st15
                // only while those constants stay contiguous and in order. A constant declared
                // between them would fall into this branch and reach valueOf below.
                if (
                    property <= LightstripEditableProperties.st15 &&
                    property >= LightstripEditableProperties.st00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    // Any exception from toJson or valueOf is dropped here. Neither the state nor
                    // the action list changes for this call.
                    try {
                        // Only a StaticEffect is accepted for st00 to st15. The effect is
                        // serialized to JSON and stored under the same name as the property.
                        if (value is StaticEffect) {
                            val staticEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            // No state object is updated for scene slots; only the action entry is
                            // replaced, and only if one with this name already exists.
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        staticEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            // Maps over actionProperties, which at this point is the same list as
                            // currentProperties.
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.dyn15 &&
                    property >= LightstripEditableProperties.dyn00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is DynamicEffect) {
                            val dynamicEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        dynamicEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.diy15 &&
                    property >= LightstripEditableProperties.diy00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is DIYEffect) {
                            val diyEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        diyEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.mus05 &&
                    property >= LightstripEditableProperties.mus00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is MusicEffect) {
                            val musicEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        musicEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else {
                    // property is always one of the enum's own constants, so test is always set
                    // and the log below always runs. Properties that reach this branch leave the
                    // list unchanged.
                    var test: LightstripEditableProperties? = null
                    LightstripEditableProperties.values().forEach {
                        if (it == property) {
                            test = it
                            return@forEach
                        }
                    }
                    test?.let {
                        Log.i("getUpdatedActionProperties",
                            "property: $property , value: $value"
                        )
                    }
                }
            }
        }
        // newProperties starts empty and stays empty when the value has the wrong type, when no
        // branch assigns it, or when actionProperties is empty. In each case the stored list is
        // kept as it was instead of being cleared.
        if (newProperties?.isNotEmpty() == true) {
            // Assigns a new list. The earlier list object is never mutated, so any holder of the
            // old reference still sees the previous values.
            actionProperties = newProperties as List<ActionProperty>
        }
    }

}
