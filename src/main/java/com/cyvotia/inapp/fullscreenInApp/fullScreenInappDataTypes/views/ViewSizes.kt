/*
 * Shared dimensions for full-screen message views, kept in dp and converted to pixels each time
 * they are read.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappDataTypes.views

import com.cyvotia.inapp.utils.extensions.dpToPx

/**
 * Sizes shared by the full-screen message views.
 */
object ViewSizes {
    private const val CONTENT_PADDING_DP = 16

    /** Space in px between a message's content and its sides. */
    fun getContentPadding(): Int = dpToPx(CONTENT_PADDING_DP)
}
