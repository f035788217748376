/*
 * Four tab identifiers; their ordinals follow the declared order White, Color, Theme, Music.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen

enum class TabName {
    White, Color, Theme, Music
}
