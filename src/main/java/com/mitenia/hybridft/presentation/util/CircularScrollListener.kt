/*
 * Keeps a LinearLayoutManager inside a small range of positions by jumping back whenever the first
 * visible position moves past the first cycle of noOfItems. Any failure, such as another layout
 * manager type or noOfItems of 0, is only logged.
 */
package com.mitenia.hybridft.presentation.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.core.extension.getTAG

/**
 * Wraps the first visible position back into the first cycle of [noOfItems] items while scrolling.
 */
class CircularScrollListener(var noOfItems: Int) : RecyclerView.OnScrollListener() {


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as LinearLayoutManager

            val firstItemPos = linearLayoutManager.findFirstVisibleItemPosition()
            // With noOfItems 6, first position 13 gives 13 % 6 = 1 and jumps to 1, while 15 jumps
            // to 3. Position 0 jumps forward to 6, with an offset of minus the current horizontal
            // scroll offset.
            if (firstItemPos != 1 && firstItemPos % noOfItems == 1) {
                linearLayoutManager.scrollToPosition(1)
            } else if (firstItemPos != 1 && firstItemPos > noOfItems && firstItemPos % noOfItems > 1) {
                linearLayoutManager.scrollToPosition(firstItemPos % noOfItems)
            } else if (firstItemPos == 0) {
                linearLayoutManager.scrollToPositionWithOffset(
                    noOfItems, -recyclerView.computeHorizontalScrollOffset()
                )
            }
        } catch (e: Exception) {
            AylaLog.e(getTAG(this), "CircularScrollListener: Caught exception : ${e.message}")
        }
    }
}
