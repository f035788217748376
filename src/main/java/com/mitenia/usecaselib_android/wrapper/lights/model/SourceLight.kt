package com.mitenia.usecaselib_android.wrapper.lights.model

/**
 * A light as the SDK reports it.
 */
data class SourceLight(
    val id: String,
    val name: String,
    val oemModel: String,
    val swVersion: String,
    val state: SourceLightState
)
