/*
 * Groups what a button bar needs for layout: its buttons and spacing, plus direction and width
 * rules given by the two enums below.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

import com.cyvotia.inapp.ButtonIamCta

/**
 * The buttons row of a full-screen message: one or two buttons, the space between them in dp.
 */
class ButtonsBarData(
    val buttonCtaData: List<ButtonIamCta>,
    val buttonSpacing: Int,
    val orientation: ButtonsBarOrientation,
    val layoutWidth: ButtonsBarLayoutWidth
)

enum class ButtonsBarOrientation {
    VERTICAL,
    HORIZONTAL
}

enum class ButtonsBarLayoutWidth {
    /** Buttons stretch across the bar. */
    FULL,

    /** Buttons are as wide as their text. */
    WRAP
}
