/*
 * Checks and orders anchored views: an entry with a ViewAnchor.ID anchor depends on the entry
 * whose viewId it names, and any other anchor needs nothing. The methods share no state.
 */
package com.cyvotia.inapp.fullscreenInApp

import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.AnchorableViewData
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ViewAnchor
import java.util.LinkedList

class AnchorValidator {

    /**
     * Accepts ID entries in list order only if their target is non-ID or was accepted earlier, so
     * with A non-ID, [C->B, B->A] fails at C.
     */
    fun validateAnchorsInOrder(anchors: List<AnchorableViewData>): Boolean {
        val definedAnchors = anchors.filter { it.anchor !is ViewAnchor.ID }.map { it.viewId }.toMutableList()
        val definedByAnchor = anchors.filter { it.anchor is ViewAnchor.ID }

        for (anchorData in definedByAnchor) {
            val anchor = anchorData.anchor as ViewAnchor.ID
            if (!definedAnchors.contains(anchor.viewId)) {
                return false
            }
            definedAnchors.add(anchorData.viewId)
        }
        return true;
    }

    fun sortAnchors(anchors: List<AnchorableViewData>): List<AnchorableViewData> {
        val sortedAnchors = anchors.filter { it.anchor !is ViewAnchor.ID }.toMutableList()
        val undefinedAnchors = anchors.filter { it.anchor is ViewAnchor.ID }

        val queue = LinkedList(undefinedAnchors)
        val list = ArrayList(undefinedAnchors)

        // Placed ids are snapshotted once per pass, so with A non-ID and [C->B, B->A], pass one
        // adds B and pass two adds C.
        while (queue.isNotEmpty()) {
            val definedAnchors = sortedAnchors.map { it.viewId }

            for (anchorData in list) {
                val anchor = anchorData.anchor as ViewAnchor.ID
                if (definedAnchors.contains(anchor.viewId) && queue.contains(anchorData)) {
                    sortedAnchors.add(anchorData)
                    queue.remove(anchorData)
                }
            }
        }
        return sortedAnchors
    }

    fun validateLoops(anchors: List<AnchorableViewData>): Boolean {
        for (anchor in anchors) {
            var next = anchor
            val visited = mutableListOf<AnchorableViewData>()

            // For the cycle A->B, B->A, visited becomes [A, B] and next returns to A, so the
            // method returns false.
            while (next.anchor is ViewAnchor.ID && !visited.contains(next)) {
                visited.add(next)
                // first throws NoSuchElementException if no entry has the named viewId.
                next = anchors.first { it.viewId == (next.anchor as ViewAnchor.ID).viewId }
            }

            if (next.anchor is ViewAnchor.ID && visited.contains(next)) {
                return false
            }
        }
        return true
    }
}
