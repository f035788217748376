/*
 * Toggles views between VISIBLE and GONE, as extensions or plain calls. The plain calls carry
 * JvmNames because they would otherwise compile to the same static signatures as the extensions.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE), so the space it took is given back. */
fun View.hide() {
    visibility = View.GONE
}

/** [View.show] in call form: show(view). */
@JvmName("showView")
fun show(view: View) = view.show()

/** [View.hide] in call form: hide(view). */
@JvmName("hideView")
fun hide(view: View) = view.hide()
