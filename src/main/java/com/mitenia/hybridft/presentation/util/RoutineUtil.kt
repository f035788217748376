/*
 * Keeps the routine-editing state for one light strip: a list of action properties built from a
 * LightstripState, and the value returned by clone() on a strip, whose state is edited alongside
 * the list. setActionProperties builds the list with one entry per present setting, plus one
 * scene-effect entry per effect that has a non-empty id. It does nothing once an editable strip is
 * stored, so it has to run before setCurrentEditableLightString. getUpdatedActionProperties then
 * takes one LightstripEditableProperties value at a time, writes it into the stored state and
 * swaps the matching list entry for a rebuilt one. Entries are matched only by propertyId against
 * enum constant names, and that method never adds or removes entries.
 */
package com.mitenia.hybridft.presentation.util

import android.util.Log

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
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
 * Both fields are public and mutable, and every method reads and writes them directly, so an
 * instance holds one strip's editing state at a time.
 */
class RoutineUtil() {
    /**
     * Null until setCurrentEditableLightString runs. While it is non-null, setActionProperties is
     * a no-op. getUpdatedActionProperties writes into it only through safe calls, so nothing is
     * written while it is null.
     */
    var editableLightStripWithState: LightStripWithState? = null
    /**
     * Entries are found by propertyId. getUpdatedActionProperties assigns a newly mapped list here
     * instead of changing this one in place, so a reference taken earlier keeps the old entries.
     */
    var actionProperties: MutableList<ActionProperty> = mutableListOf()

    /**
     * Rebuilds actionProperties from lightstripState. Power, mode and pause are always added, and
     * the color, white and pattern entries only when their nested value is non-null. After them
     * comes one scene-effect entry per effect with a non-empty id, in the order static, dynamic,
     * DIY, music.
     */
    fun setActionProperties(lightstripState: LightstripState?) {
         // Without this return, a call made after editing began would rebuild the list from the
         // given state and drop every entry already replaced by getUpdatedActionProperties.
         if (editableLightStripWithState!=null) return
        // Cleared before the null check, so a null state leaves an empty list rather than the
        // previous one.
        actionProperties = mutableListOf<ActionProperty>()
        lightstripState?.let { lightstripState ->
            actionProperties.add(LightstripActionPropertyPower("power", lightstripState.isOn).apply {
                propertyId = key
            })
            // Stored as the mode's name string, the same form getUpdatedActionProperties uses when
            // the mode changes.
            actionProperties.add(LightstripActionPropertyMode("mode",lightstripState.mode.name).apply {
                propertyId = key
            })
            // Each optional entry is skipped when its parent state or its value is null.
            // getUpdatedActionProperties only replaces entries that already exist, so a setting
            // left out here stays out of the list even if a value for it arrives later. For
            // example, a null whiteModeState means neither a brightness nor a color_temp entry.
            lightstripState.whiteModeState?.brightness?.let { brightness ->
                actionProperties.add(LightstripActionPropertyBrightness("brightness", brightness).apply {
                    propertyId = key
                })
            }
            lightstripState.colorModeState?.brightness?.let { brightness ->
                actionProperties.add(LightstripActionPropertyColorBrightness("color_bright", brightness).apply {
                    propertyId = key
                })
            }
            lightstripState.colorModeState?.saturation?.let { saturation ->
                actionProperties.add(LightstripActionPropertyColorSaturation("color_saturation", saturation).apply {
                    propertyId = key
                })
            }
            lightstripState.whiteModeState?.temperature?.let { temperature ->
                actionProperties.add(LightstripActionPropertyWhiteColorTemperature("color_temp", temperature).apply {
                    propertyId = key
                })
            }
            // The color is stored as its intValue, the same form the color_select update uses.
            lightstripState.colorModeState?.color?.let { color ->
                actionProperties.add(LightstripActionPropertyColorSelect("color_select", color.intValue).apply {
                    propertyId = key
                })
            }
            actionProperties.add(LightstripActionPropertyPause("pause", lightstripState.pause).apply {
                propertyId = key
            })
            // The four pattern entries carry the last selected effect id of each effect family,
            // when one is set.
            lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId?.let { selectedEffectId ->
                actionProperties.add(LightstripActionPropertyStaticPattern("st_pat", selectedEffectId).apply {
                    propertyId = key
                })
            }
            lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId?.let { selectedEffectId ->
                actionProperties.add(LightstripActionPropertyDynamicPattern("dyn_pat", selectedEffectId).apply {
                    propertyId = key
                })
            }
            lightstripState.musicModeState?.lastSelectedEffectId?.let { selectedEffectId ->
                actionProperties.add(LightstripActionPropertyMusicPattern("mus_pat", selectedEffectId).apply {
                    propertyId = key
                })
            }
            lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId?.let { selectedEffectId ->
                actionProperties.add(LightstripActionPropertyDiyPattern("diy_pat", selectedEffectId).apply {
                    propertyId = key
                })
            }
            // Effects with a null or empty id are skipped. Any other id becomes the entry key and
            // is also the name passed to LightstripPropertyType.valueOf, and the effect itself is
            // stored as its toJson output. For later updates to find the entry, the id must equal
            // a LightstripEditableProperties constant such as st00.
            lightstripState.effectModeState?.staticEffect?.effects?.forEach {
                if (!it.id.isNullOrEmpty()) {
                    val type = LightstripPropertyType.valueOf(it.id!!)
                    actionProperties.add(LightstripActionPropertySceneEffect(it.id!!,it.toJson(), type).apply {
                        propertyId = key
                    })
                }
            }
            lightstripState.effectModeState?.dynamicEffect?.effects?.forEach {
                if (!it.id.isNullOrEmpty()) {
                    val type = LightstripPropertyType.valueOf(it.id!!)
                    actionProperties.add(LightstripActionPropertySceneEffect(it.id!!, it.toJson(), type).apply {
                        propertyId = key
                    })
                }
            }
            lightstripState.effectModeState?.diyEffect?.effects?.forEach {
                if (!it.id.isNullOrEmpty()) {
                    val type = LightstripPropertyType.valueOf(it.id!!)
                    actionProperties.add(LightstripActionPropertySceneEffect(it.id!!, it.toJson(), type).apply {
                        propertyId = key
                    })
                }
            }
            // Music effects come last, so with every part present the list runs: power, mode,
            // brightness, color_bright, color_saturation, color_temp, color_select, pause, st_pat,
            // dyn_pat, mus_pat, diy_pat, then the static, dynamic, DIY and music effects.
            lightstripState.musicModeState?.effects?.forEach {
                if (!it.id.isNullOrEmpty()) {
                    val type = LightstripPropertyType.valueOf(it.id!!)
                    actionProperties.add(LightstripActionPropertySceneEffect(it.id!!, it.toJson(), type).apply {
                        propertyId = key
                    })
                }
            }
        }
    }

    /**
     * Returns the stored editable strip, which carries the values written by
     * getUpdatedActionProperties, or null if setCurrentEditableLightString has not run.
     */
    fun getEditableProperties(): LightStripWithState? {
        return editableLightStripWithState
    }

    /**
     * Stores the result of clone() rather than the given object, and later edits land on that
     * stored value. From this call on, setActionProperties returns at once, so the list has to be
     * built before it.
     */
    fun setCurrentEditableLightString(lightStrip: LightStripWithState) {
        editableLightStripWithState = lightStrip.clone()
    }

    /**
     * Applies one edited value: writes it into editableLightStripWithState and, if
     * actionProperties has an entry whose propertyId equals property.name, replaces that entry
     * with a new one carrying the value. It returns nothing, so the result shows only through
     * actionProperties and getEditableProperties. Most branches ignore a value of the wrong type.
     */
    fun getUpdatedActionProperties(
        property: LightstripEditableProperties,
        value: Any
    ) {
        // Starts as the same list object as actionProperties. Each handled branch reassigns it to
        // a mapped copy, so the old list itself is never modified.
        var updatedActionProperties = actionProperties
        when (property) {
            LightstripEditableProperties.power -> {
                if (value is Boolean) {
                    editableLightStripWithState?.lightstripState?.isOn = value
                    // The replacement is built only when an entry with this propertyId exists;
                    // otherwise actionProperty stays null. Example: with a power entry of false
                    // and a value of true, the entry is rebuilt with true. With no power entry,
                    // nothing is added.
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.power.name }?.let {
                        LightstripActionPropertyPower(LightstripEditableProperties.power.name,value).apply {
                            propertyId = key
                        }
                    }
                    // Copies the list, swapping in the new entry wherever propertyId matches and
                    // keeping all other entries in their order. When actionProperty is null, the
                    // copy holds the same entries as the original.
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            LightstripEditableProperties.mode -> {
                // Any value that is not a LightstripMode is ignored. The entry stores value.name,
                // as setActionProperties does.
                if (value is LightstripMode) {
                    editableLightStripWithState?.lightstripState?.mode = value
                    val actionProperty  = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.mode.name }?.let {
                        LightstripActionPropertyMode(LightstripEditableProperties.mode.name,value.name).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            // Same pattern as power: a non-Boolean value changes neither the state nor the list.
            LightstripEditableProperties.pause -> {
                if (value is Boolean) {
                    editableLightStripWithState?.lightstripState?.pause = value
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.pause.name }?.let {
                        LightstripActionPropertyPause(LightstripEditableProperties.pause.name, value).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            // Unlike the Boolean cases, the entry is rebuilt even when the value is not an Int:
            // the state is left alone, but an existing brightness entry gets 0. Example: passing
            // 80L leaves whiteModeState.brightness unchanged and stores 0 in the entry.
            LightstripEditableProperties.brightness -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.whiteModeState?.brightness = it
                }
                val actionProperty  = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.brightness.name }?.let {
                    LightstripActionPropertyBrightness(LightstripEditableProperties.brightness.name, newValue ?: 0).apply {
                        propertyId = key
                    }
                }
                updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
            }
            // Same as brightness, for whiteModeState.temperature: a non-Int value stores 0 in an
            // existing color_temp entry.
            LightstripEditableProperties.color_temp -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.whiteModeState?.temperature = it
                }
                val actionProperty  = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.color_temp.name }?.let {
                    LightstripActionPropertyWhiteColorTemperature(LightstripEditableProperties.color_temp.name, newValue ?: 0).apply {
                        propertyId = key
                    }
                }
                updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
            }
            // An RGBColor is written to colorModeState.color and stored in the entry as its
            // intValue. Any other value type leaves the color alone and stores 0 in an existing
            // entry.
            LightstripEditableProperties.color_select -> {
                val newValue = value as? RGBColor
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.colorModeState?.color = newValue
                }
                val actionProperty  = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.color_select.name }?.let {
                    LightstripActionPropertyColorSelect(LightstripEditableProperties.color_select.name, newValue?.intValue ?: 0).apply {
                        propertyId = key
                    }
                }
                updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
            }
            // From here on, the list update sits inside newValue?.let, so a value of the wrong
            // type changes neither the state nor the list.
            LightstripEditableProperties.color_bright -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.colorModeState?.brightness = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.color_bright.name }?.let {
                        LightstripActionPropertyColorBrightness(LightstripEditableProperties.color_bright.name, newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            LightstripEditableProperties.color_saturation -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.colorModeState?.saturation = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.color_saturation.name }?.let {
                        LightstripActionPropertyColorSaturation(LightstripEditableProperties.color_saturation.name,newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            // The four pattern cases set lastSelectedEffectId on their effect family and rebuild
            // the matching pattern entry with the same Int.
            LightstripEditableProperties.st_pat -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.effectModeState?.staticEffect?.lastSelectedEffectId = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.st_pat.name }?.let {
                        LightstripActionPropertyStaticPattern(LightstripEditableProperties.st_pat.name,newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            LightstripEditableProperties.dyn_pat -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.effectModeState?.dynamicEffect?.lastSelectedEffectId = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.dyn_pat.name }?.let {
                        LightstripActionPropertyDynamicPattern(LightstripEditableProperties.dyn_pat.name,newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            LightstripEditableProperties.mus_pat -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.musicModeState?.lastSelectedEffectId = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.mus_pat.name }?.let {
                        LightstripActionPropertyMusicPattern(LightstripEditableProperties.mus_pat.name,newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            LightstripEditableProperties.diy_pat -> {
                val newValue = value as? Int
                newValue?.let {
                    editableLightStripWithState?.lightstripState?.effectModeState?.diyEffect?.lastSelectedEffectId = it
                }
                newValue?.let {
                    val actionProperty = updatedActionProperties.find { it.propertyId == LightstripEditableProperties.diy_pat.name }?.let {
                        LightstripActionPropertyDiyPattern(LightstripEditableProperties.diy_pat.name,newValue).apply {
                            propertyId = key
                        }
                    }
                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                }
            }
            else -> {
                    // The remaining cases are matched by ordinal range. This depends on the enum
                    // declaring st00 to st15, dyn00 to dyn15, diy00 to diy15 and mus00 to mus05
                    // each as a contiguous run, and reordering the constants would change which
                    // range a property falls into. Example: st00..st15 spans 16 ordinals,
                    // mus00..mus05 spans six.
                    if (property.ordinal >= LightstripEditableProperties.st00.ordinal && property.ordinal <= LightstripEditableProperties.st15.ordinal) {
                        // Only the list entry is updated in the effect branches; the effect is not
                        // written into editableLightStripWithState. Any exception, whether from
                        // toJson or valueOf, is swallowed and leaves the list as it was for this
                        // call.
                        try {
                                val staticEffect = value as? StaticEffect
                                staticEffect?.let {
                                    val effectJson = it.toJson()
                                    val actionProperty = updatedActionProperties.find { it.propertyId == property.name }?.let {
                                        // property.name must also be a constant name of
                                        // LightstripPropertyType. The entry is rebuilt from the
                                        // newly serialized effect, replacing the old JSON.
                                        val type = LightstripPropertyType.valueOf(property.name)
                                        LightstripActionPropertySceneEffect(property.name,effectJson, type).apply {
                                            propertyId = key
                                        }
                                    }
                                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                                }
                        }
                        catch (e:Exception){
                        }
                    }
                    else if (property.ordinal >= LightstripEditableProperties.dyn00.ordinal && property.ordinal <= LightstripEditableProperties.dyn15.ordinal) {
                        // Follows the static branch: the value has to be a DynamicEffect,
                        // otherwise nothing changes.
                        try {
                                val dynamicEffect = value as? DynamicEffect
                                dynamicEffect?.let {
                                    val effectJson = it.toJson()
                                    val actionProperty = updatedActionProperties.find { it.propertyId == property.name }?.let {
                                        val type = LightstripPropertyType.valueOf(property.name)
                                        LightstripActionPropertySceneEffect(property.name,effectJson, type).apply {
                                            propertyId = key
                                        }
                                    }
                                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                                }
                        }
                        catch (e:Exception){
                        }
                    }
                    else if (property.ordinal >= LightstripEditableProperties.diy00.ordinal && property.ordinal <= LightstripEditableProperties.diy15.ordinal) {
                        // Same for the DIY slots, with a DIYEffect value.
                        try {
                                val diyEffect = value as? DIYEffect
                                diyEffect?.let {
                                    val effectJson = it.toJson()
                                    val actionProperty = updatedActionProperties.find { it.propertyId == property.name }?.let {
                                        val type = LightstripPropertyType.valueOf(property.name)
                                        LightstripActionPropertySceneEffect(property.name,effectJson, type).apply {
                                            propertyId = key
                                        }
                                    }
                                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                                }
                        }
                        catch (e:Exception){
                        }
                    }
                    else if (property.ordinal >= LightstripEditableProperties.mus00.ordinal && property.ordinal <= LightstripEditableProperties.mus05.ordinal) {
                        // Music slots run only from mus00 to mus05 and take a MusicEffect.
                        try {
                                val musicEffect = value as? MusicEffect
                                musicEffect?.let {
                                    val effectJson = it.toJson()
                                    val actionProperty = updatedActionProperties.find { it.propertyId == property.name }?.let {
                                        val type = LightstripPropertyType.valueOf(property.name)
                                        LightstripActionPropertySceneEffect(property.name,effectJson, type).apply {
                                            propertyId = key
                                        }
                                    }
                                    updatedActionProperties = actionProperties.map { if (actionProperty!=null && (it.propertyId == property.name)) actionProperty else it }.toMutableList()
                                }
                        }
                        catch (e:Exception){
                        }
                    }
                    else LightstripEditableProperties.values().find { it == property }?.let {
                        // The find always succeeds because property is itself one of the
                        // constants. Every property not handled above is therefore only logged,
                        // with the state and the list unchanged.
                        Log.i("getUpdatedActionProperties","property: $property , value: $value")
                    }
            }
        }
        // updatedActionProperties always has the same size as actionProperties, so this skips the
        // assignment only when the list was empty to begin with.
        if (updatedActionProperties.isNotEmpty()) {
            // Replaces the reference. When no branch mapped a copy, this assigns the same list
            // back.
            actionProperties = updatedActionProperties
        }
    }
}
