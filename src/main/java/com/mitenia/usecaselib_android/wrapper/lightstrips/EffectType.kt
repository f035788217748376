/*
 * Kinds of lightstrip effect; none marks an effect without a type, as defaultObject uses.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

enum class EffectType {
    static_, dynamic, DIY, Custom, music, none;
}
