/*
 * Makes a smooth scroll stop with the target view's centre on the RecyclerView's centre, whatever
 * edge preference is passed.
 */
package com.mitenia.hybridft.presentation.util

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller that stops with the target item centred in the RecyclerView instead of at an
 * edge. Set targetPosition and hand it to the layout manager's startSmoothScroll.
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Box centre minus view centre: box 0..1000 and view 700..900 give 500 − 800 = −300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }
}
