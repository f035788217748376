/*
 * Three connection states; none is the value that is neither online nor offline.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * Connection state of a light strip.
 */
enum class LightStripDeviceStateType {
    online, offline, none;
}
