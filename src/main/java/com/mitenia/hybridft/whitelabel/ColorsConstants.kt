/*
 * Supplies the app's theme colors: each color function checks whether the running
 * HybridFTApplication was built for the hybridFT context. If so, it reads the value from a newly
 * built FTConfigDataSource, using the dark or light style chosen by mode; otherwise it returns a
 * fixed hex fallback. Results are wrapped in StyleSheetColor, which parses the hex string into an
 * Android color int and carries an alpha. Nothing is cached, so every call re-reads the current
 * night mode and the config. Fixed palettes feed colorsWithPositions to build gradient stops, and
 * Button maps button states onto the shared action colors.
 */
package com.mitenia.hybridft.whitelabel

import android.content.res.Configuration
import android.graphics.Color
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource

class ColorsConstants {
    object Colors {

        /**
         * Worked out on each read from the application's current uiMode masked to its night bits;
         * only UI_MODE_NIGHT_YES gives DARKMODE, while a missing application, a null
         * configuration, UI_MODE_NIGHT_UNDEFINED or any other value all give LIGHTMODE.
         */
        val mode: MODE
            get() {
                val app = AppContainer.application ?: return MODE.LIGHTMODE
                val currentNightMode: Int? = app.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
                return when (currentNightMode) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        MODE.DARKMODE
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        MODE.LIGHTMODE
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        MODE.LIGHTMODE
                    }
                    else -> {
                        MODE.LIGHTMODE
                    }
                }

            }

        fun primary(): StyleSheetColor {
            // Unlike mode, this cast needs AppContainer.application to be a non-null
            // HybridFTApplication, otherwise it throws before any fallback is reached; the same
            // holds for every config-backed color below.
            val app = AppContainer.application as HybridFTApplication
            // Only the hybridFT build context reads colors from the config; every other context
            // returns the fixed fallback below.
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                // The config string goes straight to Color.parseColor inside StyleSheetColor, so a
                // value it cannot parse throws IllegalArgumentException instead of falling back.
                return StyleSheetColor(json.color.primary)
            }

            return StyleSheetColor("#CF0A2C")
        }

        fun secondary(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.secondary)
            }
            return StyleSheetColor("#696969")
        }

        fun screenBackground(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.screenBackground)
            }
            return StyleSheetColor("#E7EAF4")
        }

        fun tileBackground(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.tileBackground)
            }
            return StyleSheetColor("#FFFFFF")
        }

        /**
         * Same lookup as primary, keyed on action_default; its fallback is shared with secondary,
         * borderColor, toolbarIconColor and shadowColor.
         */
        fun actionDefault(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.action_default)
            }
            return StyleSheetColor("#696969")
        }

        /**
         * Uses the same fallback as primary outside hybridFT; Button.enabled and
         * Button.hightlighted both resolve here.
         */
        fun actionHighlighted(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.action_highlighted)
            }
            return StyleSheetColor("#CF0A2C")
        }

        fun actionDisabled(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                // Color and alpha come from two separately built data sources, each chosen by its
                // own read of mode, and are paired into one StyleSheetColor; outside hybridFT the
                // fallback has alpha 0.5.
                val json =
                    if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle
                val alphaJson =
                    if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle
                return StyleSheetColor(json.color.action_disabled, alphaJson.color.action_disabled_alpha)
            }
            return StyleSheetColor("#696969", 0.5F)
        }

        fun borderColor(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.border_color)
            }
            return StyleSheetColor("#696969")
        }

        /**
         * Ignores build context, config and mode, so it returns the same value in every build.
         */
        fun shadowColor(): StyleSheetColor {
            return StyleSheetColor("#696969")
        }

        fun deviceListBgColor(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                return StyleSheetColor(json.color.deviceListBgColor)
            }
            return StyleSheetColor("#F2F2F2")
        }

        fun toolbarIconColor(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val ftConfigDataSource = FTConfigDataSource()
                val json =
                    if (mode == MODE.DARKMODE) ftConfigDataSource.darkModeStyle
                    else ftConfigDataSource.lightModeStyle
                // Read from the config's navigationTintColor entry, not from an entry named after
                // this function.
                return StyleSheetColor(json.color.navigationTintColor)
            }
            return StyleSheetColor("#696969")
        }

        fun offlineOverlayColor(): StyleSheetColor {
            val app = AppContainer.application as HybridFTApplication
            if (app.appModule.buildContext == APPBUILDCONTEXT.hybridFT) {
                val json =
                    if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle
                val alphaJson =
                    if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle
                // Like actionDisabled, pairs the overlay color with its own alpha entry; the
                // fallback uses alpha 0.8.
                return StyleSheetColor(json.color.offlineOverlayColor, alphaJson.color.offlineOverlayColorAlpha)
            }
            return StyleSheetColor("#FFFFFF", 0.8F)
        }

        /**
         * Fixed in every build and both modes, like shadowColor.
         */
        fun actionDisabledIconColor(): StyleSheetColor {
            return StyleSheetColor("#9A9A9A")
        }

        /**
         * Parses the hex string once at construction; alpha is stored without range checks,
         * defaults to fully opaque 1.0, and both fields stay mutable afterwards.
         */
        class StyleSheetColor(hexColor: String, alpha: Float = 1.0F) {
            var rgbColor: Int = 0
            var alpha: Float = 1F

            init {
                this.rgbColor = Color.parseColor(hexColor)
                this.alpha = alpha
            }
        }


        val LIST_RED = Color.rgb(255, 0, 0)
        val LIST_ORANGE = Color.rgb(255, 128, 0)
        val LIST_YELLOW = Color.rgb(255, 255, 0)
        val LIST_GREEN = Color.rgb(128, 255, 0)
        val LIST_DARK_GREEN = Color.rgb(0, 255, 0)
        val LIST_CYAN = Color.rgb(0, 255, 255)
        val LIST_BLUE = Color.rgb(0, 0, 255)
        val LIST_PERPLE = Color.rgb(128, 0, 255)
        val LIST_PINK = Color.rgb(255, 0, 255)
        /**
         * Each read builds a new array, so callers may change the result without affecting later
         * reads; the order follows the LIST_ constants above.
         */
        val multiColorArray: IntArray
            get() {
                return intArrayOf(
                    LIST_RED, LIST_ORANGE, LIST_YELLOW, LIST_GREEN, LIST_DARK_GREEN, LIST_CYAN, LIST_BLUE,
                    LIST_PERPLE, LIST_PINK,
                )
            }

        /**
         * Also rebuilt on every read; holds five fixed RGB values.
         */
        val whiteColorArray: IntArray
            get() {
                return intArrayOf(
                    Color.rgb(255, 215, 131), Color.rgb(255, 244, 225),
                    Color.rgb(255, 255, 254), Color.rgb(230, 245, 251), Color.rgb(213, 240, 253)
                )
            }
        /**
         * Half a segment: inner stops are moved back by this so they sit at the center of each
         * color's segment.
         */
        private val COLOR_POSITION_DIFF = 0.5f

        /**
         * Stop positions are fractions of this total, so they run from 0.0 to 1.0.
         */
        private val TOTAL_COLOR_VIEW_WIDTH = 1.0

        /**
         * Builds color stops for a gradient: the first and last stops sit at the edges,
         * the others at the middle of each color's segment.
         */
        fun colorsWithPositions(colors: IntArray): List<ColorWithPosition> {
            val colorsWithPositions: ArrayList<ColorWithPosition> = ArrayList()
            // Width of one color's segment; with three colors dist is 1/3.
            val dist = (TOTAL_COLOR_VIEW_WIDTH / colors.size.toFloat()).toFloat()
            var index = 0
            // The loop runs from 0 to colors.size + 1 inclusive, giving colors.size + 2 stops: a
            // leading edge stop, one center per color and a trailing edge stop.
            val last = colors.size + 1
            while (index <= last) {
                // Example with three colors: indexes 0 to 4 give offsets 0, 0.1667, 0.5, 0.8333
                // and 1.0.
                val stopOffset = (if (index == 0) 0.0f
                else if (index == last) index - 1.0f
                else index - COLOR_POSITION_DIFF) * dist
                // The leading edge and the first center both use colors[0]; indexes at or past
                // colors.size use the last color; otherwise index - 1 picks the color centered
                // there. The three-color example yields c0, c0, c1, c2, c2, and an empty array
                // throws when colors[0] is read.
                if (index == 0 || index == 1) colorsWithPositions.add(ColorWithPosition(colors[0], stopOffset))
                else if (index > colors.size - 1) {
                    colorsWithPositions.add(ColorWithPosition(colors[colors.size - 1], stopOffset))
                } else colorsWithPositions.add(ColorWithPosition(colors[index - 1], stopOffset))
                if (index == last) break
                index++
            }
            return colorsWithPositions.toList()
        }
    }

    /**
     * One gradient stop: an Android color int and its position within 0.0 to 1.0.
     */
    data class ColorWithPosition(val color: Int, val position: Float)

    /**
     * Maps button states onto Colors: enabled and hightlighted return the same color, while tint,
     * deleteTitle and delete return plain color ints parsed from one fixed string instead of
     * StyleSheetColor.
     */
    class Button {
        fun disabled() = Colors.actionDisabled()

        fun enabled() = Colors.actionHighlighted()

        fun hightlighted() = Colors.actionHighlighted()

        fun tint() = Color.parseColor("#FFFFFF")

        fun deleteTitle() = Color.parseColor("#FFFFFF")
        fun delete() = Color.parseColor("#FFFFFF")
    }
}
