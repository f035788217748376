/*
 * Exposes a fixed flow name, "FastTrack", through a companion property.
 */
package com.mitenia.hybridft.whitelabel

class ConfigConstants {
    companion object {
        val flow: String
            get() = "FastTrack"
    }
}
