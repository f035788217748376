/*
 * Lists four video flip modes. fromValue picks a mode by its declared position, so 3 gives
 * horizontalAndVertical, while -1 or 4 give none.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

enum class VideoFlipMode {
    none,
    horizontal,
    vertical,
    horizontalAndVertical,
    ;

        companion object {
            fun fromValue(value: Int): VideoFlipMode {
                return entries.getOrNull(value) ?: none
            }

        }

}
