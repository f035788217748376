/*
 * Lists the four theme tab kinds, with ordinals 0 to 3 in declaration order.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

enum class ThemeTabName {
	Static, Dynamic, DIY, Custom
}
