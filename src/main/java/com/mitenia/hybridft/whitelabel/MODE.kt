/*
 * Defines the two display modes, dark and light, as enum values.
 */
package com.mitenia.hybridft.whitelabel

enum class MODE {
    DARKMODE, LIGHTMODE
}
