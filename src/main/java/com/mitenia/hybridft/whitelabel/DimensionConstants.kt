/*
 * Returns fixed float sizes for menu icons, border widths and corner radii, with related sizes
 * grouped by object; no unit is stated.
 */
package com.mitenia.hybridft.whitelabel

class DimensionConstants {
    object Dimensions {
        fun hambergerMenuIconWidth(): Float {
            return 24F
        }
        fun hambergerMenuIconHeight(): Float {
            return 24F
        }
    }
    object BorderWidthStyle {
        fun small(): Float {
            return 1F
        }
        fun medium(): Float {
            return 2F
        }
        fun large(): Float {
            return 3F
        }
    }
    /**
     * The radii rise from 5 to 60 across small, medium, large and extraLarge.
     */
    object Radius {
        fun small(): Float {
            return 5F
        }
        fun medium(): Float {
            return 10F
        }
        fun large(): Float {
            return 35F
        }
        fun extraLarge(): Float {
            return 60F
        }
    }

}
