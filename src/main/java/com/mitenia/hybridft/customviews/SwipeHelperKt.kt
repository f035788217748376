/*
 * Sums the buttons' intrinsic widths; the empty check returns 0 because reduce throws on an empty
 * list.
 */
package com.mitenia.hybridft.customviews

internal fun List<SwipeHelper.UnderlayButton>.intrinsicWidth () : Float {
        if (isEmpty()) return 0f
        return map { it.intrinsicWidth }.reduce {acc, fl ->  acc + fl}
}
