/*
 * Since names are the tags, valueOf with an unknown tag throws IllegalArgumentException.
 */
package com.mitenia.usecaselib_android.features.hubs.common

/**
 * The kind of fixture wired to a hub; its name is the tag a hub reports for it.
 */
enum class FixtureType {
    none,
    lightstrip,
    spotlight,
    floodlight,
    pathlight,
    downlight
}
