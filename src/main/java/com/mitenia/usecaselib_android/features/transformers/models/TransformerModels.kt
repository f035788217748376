/*
 * Plain data classes. A TransformerState holds two lists, fixture settings and fixture identities,
 * and each is empty by default. TransformerWithState pairs a state with its Transformer.
 */
package com.mitenia.usecaselib_android.features.transformers.models

import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/** The light settings of one fixture of a transformer. */
data class FixtureConfig(
    val id: String,
    val power: Int,
    val mode: String,
    val brightness: Int,
    val temperature: Int,
    val color: RGBColor,
    val saturation: Int
)

/** A fixture's identity: name, MAC address and whether it is reachable. */
data class FixtureTable(
    val id: String,
    val name: String,
    val mac: String,
    val status: Boolean
) {
    companion object {
        /**
         * Builds a new placeholder on each call, so callers never share one instance.
         */
        fun defaultObject() = FixtureTable("", "", "", false)
    }
}

/** A transformer's state: its fixtures' settings and identities. */
data class TransformerState(
    val id: String,
    val name: String,
    val fixtureConfigList: List<FixtureConfig> = emptyList(),
    val fixtureTableList: List<FixtureTable> = emptyList()
)

/** A transformer with its state. */
data class TransformerWithState(
    val transformerState: TransformerState,
    val transformer: Transformer
) {
    /**
     * Read from transformer on every access, not from transformerState, so the two ids or names
     * may differ.
     */
    val id: String get() = transformer.id
    val name: String get() = transformer.name
}
