/*
 * Holds string keys and layout numbers for group screens, including icons per row and span sizes.
 */
package com.mitenia.hybridft.presentation.group.utils

object Constants {
    const val ADD = "add"
    const val HOMO_DEFAULT_ICON = "lightstrip_mask"
    const val ICON_COUNT_IN_ROW = 7
    const val MENU_TEXT_SPAN_SIZE = 1.0f
    const val SPAN_START_INDEX = 0
    const val SPAN_SIZE = 1.1f
}
