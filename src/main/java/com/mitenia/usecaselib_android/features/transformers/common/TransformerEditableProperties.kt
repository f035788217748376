/*
 * The constants are lowercase, so name() returns exactly the spelling written here.
 */
package com.mitenia.usecaselib_android.features.transformers.common

/** The properties of a transformer's fixture that the app changes. */
enum class TransformerEditableProperties {
    power, mode, brightness, temperature, color, saturation, fixtureName
}
