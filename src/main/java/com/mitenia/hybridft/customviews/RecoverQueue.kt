package com.mitenia.hybridft.customviews

import java.util.LinkedList

// Queue of positions that ignores duplicates
class RecoverQueue : LinkedList<Int>() {
    /**
     * Rejecting duplicates means each position is notified at most once per drain.
     */
    override fun add(element: Int): Boolean {
        if (contains(element)) return false
        return super.add(element)
    }


}
