/*
 * Enumerates the lightstrip modes, from plain white and color through effect-based modes to none.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

enum class LightstripMode {
    white,
    color,
    static_,
    dynamic,
    DIY,
    per_ic,
    music,
    chroma,
    none,
    preset,
    show,
    hdmi;
}
