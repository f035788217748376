/*
 * Holds the mutable per-mode state of a lightstrip: effect lists for the static, dynamic, DIY, pic
 * and music modes, plus the settings for color and white mode. LightstripModeEffect groups the
 * effect-mode holders. It decodes a selection string, made of a mode prefix and a numeric id, into
 * the active LightstripMode and that holder's last selected id. LightstripModeWhite maps a
 * temperature onto one of the preset white colors by splitting the configured range into equal
 * bands. Configuration limits fall back to 20 and 80 when no app configuration is set.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import kotlin.math.ceil

class LightstripStateEffect {

    class LightstripEffectModeStatic  {
        var selectedEffectName: String = ""
        var effects = MutableList(16){StaticEffect.defaultObject()}
        /**
         * Starts at 0 and is replaced only when a parsed selection string names this mode with a
         * numeric id.
         */
        var lastSelectedEffectId: Int? = 0
    }

    class LightstripEffectModeDynamic  {
        var selectedEffectName: String = ""
        var effects = MutableList(16){DynamicEffect.defaultObject()}
        var lastSelectedEffectId: Int? = 0
    }

    class LightstripEffectModeDIY  {
        var effects = MutableList(16){DIYEffect.defaultObject()}
        var lastSelectedEffectId: Int? = 0
    }

    class LightstripEffectModePic {
        var isPicEnabled: Boolean = false
        /**
         * Pic mode keeps 5 effect slots, unlike the 16 slots of the static, dynamic and DIY
         * holders.
         */
        var effects = MutableList(5){PicEffect.defaultObject()}
        var lastSelectedEffectId: Int? = 0
    }

    // effect holder class
    class LightstripModeEffect  {

        var staticEffect: LightstripEffectModeStatic
        var dynamicEffect: LightstripEffectModeDynamic
        var diyEffect: LightstripEffectModeDIY
        /**
         * Only the five-argument constructor assigns this, so reading it on an object built with
         * the four-argument constructor throws UninitializedPropertyAccessException.
         */
        lateinit var perIcEffect: LightstripEffectModePic
        var lastSelection: String
        /**
         * Assigned only when the selection starts with a known prefix; for any other string it
         * stays uninitialized and reading it throws.
         */
        lateinit var lastSelectedEffectMode: LightstripMode


        constructor(
            staticEffect: LightstripEffectModeStatic,
            dynamicEffect: LightstripEffectModeDynamic,
            diyEffect: LightstripEffectModeDIY,
            lastSelection: String
        ) {
            this.staticEffect = staticEffect
            this.dynamicEffect = dynamicEffect
            this.diyEffect = diyEffect
            this.lastSelection = lastSelection

            // the selection is a mode prefix followed by the effect id
            when {
                // For example, "st3" sets the mode to static_ and the static id to 3, while "st"
                // or "stx" sets the mode but keeps the previous id because toIntOrNull returns
                // null.
                lastSelection.startsWith("st") -> {
                    this.lastSelectedEffectMode = LightstripMode.static_
                    lastSelection.removePrefix("st").toIntOrNull()
                        ?.let { id ->
                            this.staticEffect.lastSelectedEffectId = id
                        }

                }
                lastSelection.startsWith("dyn") -> {
                    this.lastSelectedEffectMode = LightstripMode.dynamic
                    lastSelection.removePrefix("dyn").toIntOrNull()
                        ?.let { id ->
                            this.dynamicEffect.lastSelectedEffectId = id
                        }

                }
                lastSelection.startsWith("diy") -> {
                    this.lastSelectedEffectMode = LightstripMode.DIY
                    lastSelection.removePrefix("diy").toIntOrNull()
                        ?.let { id ->
                            this.diyEffect.lastSelectedEffectId = id
                        }

                }
            }
        }

        constructor(
            staticEffect: LightstripEffectModeStatic,
            dynamicEffect: LightstripEffectModeDynamic,
            diyEffect: LightstripEffectModeDIY,
            perIcEffect: LightstripEffectModePic,
            lastSelection: String
        ): this(staticEffect, dynamicEffect, diyEffect, lastSelection) {
            // The delegated constructor has already run, so a "pic" selection matched none of its
            // prefixes and is resolved only here.
            this.perIcEffect = perIcEffect

            when {
                // For example, "pic2" sets the mode to per_ic and perIcEffect.lastSelectedEffectId
                // to 2.
                lastSelection.startsWith("pic") -> {
                    this.lastSelectedEffectMode = LightstripMode.per_ic
                    lastSelection.removePrefix("pic").toIntOrNull()
                        ?.let { id ->
                            this.perIcEffect.lastSelectedEffectId = id
                        }
                }
            }
        }

    }


    // color mode
    data class LightstripModeColor(
        @set:JvmName("colorOf") var color : RGBColor,
        @set:JvmName("saturationOf") var saturation : Int,
        @set:JvmName("brightnessOf") var brightness :Int
    )  {
        fun setColor(color: RGBColor) {
            this.color = color
        }

        fun setSaturation(saturation: Int) {
            this.saturation = saturation
        }

        fun setBrightness(brightness: Int) {
            this.brightness = brightness
        }

        companion object {
            fun defaultObject(): LightstripModeColor {
                return LightstripModeColor(RGBColor(0), 0, 0)
            }
        }

    }

    // mono mode
    data class LightstripModeWhite(
        var temperature : Int,
        var brightness :Int
    ) {
        companion object {
            fun defaultObject(): LightstripModeWhite {
                return LightstripModeWhite(0, 0)
            }
        }

        /**
         * Works only on the argument, not on this object's temperature field, and returns 0 for
         * null.
         */
        fun getColorForTemp(temperature:Int?):Int{
            if(temperature != null){

                // clamp to the configured range, first to the minimum, then to the maximum
                var actualTemp = temperature
                if (actualTemp < UsecaseLibraryModule.appConfiguration?.whiteModeMinTemperature ?: 20)
                    actualTemp = UsecaseLibraryModule.appConfiguration?.whiteModeMinTemperature ?: 20
                if (actualTemp > UsecaseLibraryModule.appConfiguration?.whiteModeMaxTemperature ?: 80)
                    actualTemp = UsecaseLibraryModule.appConfiguration?.whiteModeMaxTemperature ?: 80

                val offset = actualTemp - (UsecaseLibraryModule.appConfiguration?.whiteModeMinTemperature ?: 20)
                // With the default range 20 to 80 and, say, six preset colors, each band is 60 / 6
                // = 10 degrees wide.
                val colorBreakSize = ((UsecaseLibraryModule.appConfiguration?.whiteModeMaxTemperature ?: 80) - (UsecaseLibraryModule.appConfiguration?.whiteModeMinTemperature ?: 20)) / Constants.whiteModePresetColors.size
                // The division is between Ints, so ceil already gets a whole number and the index
                // is the floor; for example, 47 gives offset 27, then 27 / 10 = 2, which selects
                // preset 2.
                var colorIndex = ceil((offset / colorBreakSize).toDouble()).toInt()
                // At the maximum temperature the offset equals the full range, for example 60 / 10
                // = 6, which is one past the end, so it is pulled back to the last preset.
                if (colorIndex >= Constants.whiteModePresetColors.size) {
                    colorIndex = Constants.whiteModePresetColors.size -1
                }

                return if(colorIndex < Constants.whiteModePresetColors.size){
                    Constants.whiteModePresetColors[colorIndex]
                }
                else{
                    Constants.whiteModePresetColors[Constants.whiteModePresetColors.size -1]
                }
            }
            return 0
        }

    }

    // music mode
    data class LightstripModeMusic(
        var effects: MutableList<MusicEffect> = MutableList(6){MusicEffect.defaultObject()},
        var lastSelectedEffectId : Int? = 0
    ) {
        companion object {
            fun defaultObject(): LightstripModeMusic {
                // Builds the same six default music effects and id 0 as the constructor defaults.
                return LightstripModeMusic(
                    effects = MutableList(6) {
                        MusicEffect.defaultObject()
                    },
                    lastSelectedEffectId = 0
                )
            }
        }
    }

}
