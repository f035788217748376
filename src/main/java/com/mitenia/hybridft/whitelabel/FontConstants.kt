/*
 * Supplies text styles as StyleSheetFont values (parsed color, alpha, font file name and size),
 * plus a few fixed font-size numbers. Every Fonts method first checks the build context of the
 * app's appModule. For any context other than hybridFT it returns a hard-coded style. For hybridFT
 * it chooses the dark or light style from a fresh FTConfigDataSource, based on the mode property,
 * and copies one named font entry into a StyleSheetFont. Nothing is cached: each call re-reads the
 * application, the night-mode bit and the config, and returns a new mutable object.
 */
package com.mitenia.hybridft.whitelabel

import android.content.res.Configuration
import android.graphics.Color

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource

/**
 * Only a namespace for the two nested objects. Neither object reads or writes any FontConstants
 * instance state, so callers reach them without creating one.
 */
class FontConstants {
    /**
     * Fixed integers exposed as functions. They are independent of Fonts, the build context and
     * the night mode, so they return the same values in every build.
     */
    object FontSizeConstants {
        fun minFontSize() = 12

        fun fontSizePercentageMultiple() = 10

        /**
         * Derived from fontSizePercentageMultiple: 8 * 10 = 80. Changing the multiple changes this
         * value too.
         */
        fun fontSizePercentage() = 8 * fontSizePercentageMultiple()
    }

    object Fonts {
        /**
         * A getter with no backing field, so it is evaluated on every access. A style fetched
         * after the system switches between night and day follows the new setting, but objects
         * already returned keep their old values.
         */
        private val mode: MODE
            get() {
                // Masking with UI_MODE_NIGHT_MASK keeps only the night bits of uiMode. If the
                // application, resources or configuration is null, the safe-call chain yields
                // null.
                val nightMode = AppContainer.application?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
                // Only UI_MODE_NIGHT_YES maps to DARKMODE. UI_MODE_NIGHT_NO,
                // UI_MODE_NIGHT_UNDEFINED and a null result from the chain above all fall through
                // to LIGHTMODE.
                return when (nightMode) {
                    Configuration.UI_MODE_NIGHT_YES -> MODE.DARKMODE
                    else -> MODE.LIGHTMODE
                }
            }

        /**
         * A mutable value holder returned by every method below. hexColor and fontName are plain
         * constructor parameters that are transformed once into the color and fontName properties.
         * alpha and fontSize are stored as given. alpha defaults to 1.0f when a caller leaves it
         * out, as the non-disabled defaults do.
         */
        class StyleSheetFont (
            hexColor: String,
            var alpha: Float = 1.0f,
            fontName: String,
            var fontSize: Float
        ) {
            /**
             * Parsed once at construction with Color.parseColor, so a string it cannot parse makes
             * the constructor throw IllegalArgumentException. An input such as "#RRGGBB" becomes
             * an opaque ARGB Int. The separate alpha field is not folded into this Int.
             */
            var color: Int = Color.parseColor(hexColor)
            /**
             * The property shadows the constructor parameter. The initializer reads the parameter
             * and appends the extension, so "antenna_medium" becomes "antenna_medium.ttf". Names
             * passed in, including those from the config, must therefore not already end in
             * ".ttf", or the result will be "x.ttf.ttf".
             */
            var fontName: String = "$fontName.ttf"
        }

        /**
         * Precondition shared by every method in this object: AppContainer.application must be a
         * non-null HybridFTApplication. Otherwise the cast throws before any style is chosen. In
         * the config branch, the if-expression selects darkModeStyle or lightModeStyle first, and
         * only then is .font.focus read from the chosen style.
         */
        fun focus() : StyleSheetFont {
            // Non-hybridFT builds use the built-in defaults, otherwise the style comes from the FT config
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                // Default branch: alpha is omitted here, so it stays 1.0f. Named arguments are
                // needed because alpha sits between hexColor and fontName in the constructor.
                StyleSheetFont("#CF0A2C", fontName = "antenna_medium", fontSize = 26.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.focus.let {
                // Maps the config entry's color, alpha, name and size positionally onto the
                // constructor. The config color therefore goes through Color.parseColor and the
                // name gets ".ttf" appended, exactly as the hard-coded defaults do.
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Same lookup as focus(), but reads focus_highlighted. In the default branch only the size
         * differs from focus(): 34.0f instead of 26.0f.
         */
        fun focusHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_medium", fontSize = 34.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.focus_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun focusDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                // The disabled defaults pass 0.5f positionally as alpha, right after the color. In
                // this and the other disabled defaults, the color string is the same one the
                // non-disabled defaults of title, heading, body and info use.
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_medium", fontSize = 26.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.focus_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * The config branch reads font.title from the style chosen by the current mode. Each call
         * constructs its own FTConfigDataSource.
         */
        fun title() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", fontName = "antenna_light", fontSize = 22.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.title.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun titleHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_medium", fontSize = 22.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.title_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * In the default branch the font name is antenna_medium, while title() uses antenna_light.
         * Size 22.0f and the halved alpha are the other values it sets.
         */
        fun titleDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_medium", fontSize = 22.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.title_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun heading() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", fontName = "antenna_light", fontSize = 20.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.heading.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * The highlighted default keeps heading's size of 20.0f and antenna_light, and only
         * changes the color string.
         */
        fun headingHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_light", fontSize = 20.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.heading_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun headingDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_light", fontSize = 20.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.heading_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Reads the config entry named subheading. The method name capitalizes it differently from
         * the two methods that follow.
         */
        fun subHeading() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.subheading.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Default color here is "#FFFFFF". It differs from the color string that focusHighlighted,
         * titleHighlighted and headingHighlighted use in their defaults.
         */
        fun subheadingHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#FFFFFF", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.subheading_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun subheadingDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_medium", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.subheading_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Default size is 14.0f, set in the hard-coded branch. In the hybridFT branch the size
         * comes unchanged from font.body.
         */
        fun body() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", fontName = "antenna_light", fontSize = 14.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.body.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun bodyHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#FFFFFF", fontName = "antenna_light", fontSize = 14.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.body_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun bodyDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_light", fontSize = 14.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.body_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Reads font.action. ftAction() reads the same entry and has identical defaults, so both
         * return equal values in every build context.
         */
        fun action() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#FFFFFF", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * The default size of 8.0f is the smallest hard-coded size in this object. In the hybridFT
         * branch, font.action_small supplies the size instead.
         */
        fun actionSmall() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#FFFFFF", fontName = "antenna_light", fontSize = 8.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action_small.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun actionHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun actionDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * In the config branch this reads font.action, the same entry as action(). Its default is
         * identical to action()'s as well.
         */
        fun ftAction() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#FFFFFF", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Reads font.action_highlighted, like actionHighlighted(), with the same default color,
         * name and size.
         */
        fun ftActionHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * Reads font.action_disabled, like actionDisabled(). The default alpha is 0.5f, as in the
         * other disabled defaults.
         */
        fun ftActionDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_light", fontSize = 16.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.action_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * The info defaults use size 10.0f in all three variants. In the hybridFT branch, each
         * variant reads its own entry: info, info_highlighted or info_disabled.
         */
        fun info() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", fontName = "antenna_light", fontSize = 10.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.info.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        fun infoHighlighted() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#CF0A2C", fontName = "antenna_light", fontSize = 10.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.info_highlighted.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }

        /**
         * The last variant follows the same two-branch pattern as the rest. On every call it
         * repeats the application cast, the night-mode read and the FTConfigDataSource
         * construction.
         */
        fun infoDisabled() : StyleSheetFont {
            return if ((AppContainer.application as HybridFTApplication).appModule.buildContext != APPBUILDCONTEXT.hybridFT)
                StyleSheetFont("#696969", 0.5f, fontName = "antenna_light", fontSize = 10.0f)
            else (if (mode == MODE.DARKMODE) FTConfigDataSource().darkModeStyle
                    else FTConfigDataSource().lightModeStyle).font.info_disabled.let {
                StyleSheetFont(it.color, it.alpha, it.name, it.size)
            }
        }
    }
}
