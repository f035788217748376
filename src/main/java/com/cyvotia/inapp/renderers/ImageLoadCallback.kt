/*
 * Shows or hides the simple message's image area depending on whether its image loaded, as
 * reported through the shared Callback.
 */
package com.cyvotia.inapp.renderers

import android.view.View
import android.widget.ImageView
import com.cyvotia.inapp.utils.Callback
import com.cyvotia.inapp.views.FixedAspectRatioFrameLayout

/**
 * Shows the simple message's image once loaded; without one, its frame goes and the spacing above
 * the title takes its place.
 */
class ImageLoadCallback(
    private val imageFrameLayout: FixedAspectRatioFrameLayout?,
    private val image: ImageView,
    private val spacing: View
) : Callback {
    override fun onSuccess() {
        // The ratio is read from the loaded drawable before the frame turns visible, so the
        // frame's first layout already has the image's height.
        imageFrameLayout?.setRatio()
        imageFrameLayout?.visibility = View.VISIBLE
        image.visibility = View.VISIBLE
        spacing.visibility = View.GONE
    }

    override fun onError(message: String?) {
        imageFrameLayout?.visibility = View.GONE
        image.visibility = View.GONE
        spacing.visibility = View.VISIBLE
    }
}
