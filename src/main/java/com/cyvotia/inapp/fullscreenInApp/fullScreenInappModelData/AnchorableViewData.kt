/*
 * Positions a full-screen message view against either the message frame or another view,
 * identified by id.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

/**
 * A view of a full-screen message and what it is placed against.
 */
class AnchorableViewData(
    val viewId: String,
    val anchor: ViewAnchor
)

sealed class ViewAnchor {
    /** Placed against the message's frame. */
    object Parent : ViewAnchor()

    /** Placed against the view with this id. */
    class ID(val viewId: String) : ViewAnchor()
}
