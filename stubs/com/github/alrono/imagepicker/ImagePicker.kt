// Stand-in for the image picker library com.github.alrono:imagepicker (no registry serves it):
// the builder that the app calls. start() opens ImagePickerActivity, which takes a picture from
// the gallery or the camera and hands its content Uri back as the result data.
package com.github.alrono.imagepicker

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.fragment.app.Fragment
import com.github.alrono.imagepicker.constant.ImageProvider

class ImagePicker {
    companion object {
        /** Result code when the picture could not be taken; the message is in EXTRA_ERROR. */
        const val RESULT_ERROR = 64
        const val EXTRA_ERROR = "extra.error"

        internal const val EXTRA_PROVIDER = "extra.image_provider"
        internal const val EXTRA_CROP_SQUARE = "extra.crop_square"
        internal const val EXTRA_MAX_WIDTH = "extra.max_width"
        internal const val EXTRA_MAX_HEIGHT = "extra.max_height"
        internal const val EXTRA_MAX_SIZE_KB = "extra.max_size_kb"

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment.requireActivity(), fragment)

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity, null)
    }

    class Builder(private val activity: Activity, private val fragment: Fragment?) {
        private var provider = ImageProvider.BOTH
        private var cropSquare = false
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxSizeKb = 0

        fun provider(provider: ImageProvider): Builder = apply { this.provider = provider }

        fun galleryOnly(): Builder = provider(ImageProvider.GALLERY)

        fun cameraOnly(): Builder = provider(ImageProvider.CAMERA)

        /** Crops the picture to a centred square. */
        fun cropSquare(): Builder = apply { cropSquare = true }

        /** Scales the picture down to fit width x height. */
        fun maxResultSize(width: Int, height: Int): Builder = apply {
            maxWidth = width
            maxHeight = height
        }

        /** Compresses the picture to at most maxSizeKb kilobytes where it can. */
        fun compress(maxSizeKb: Int): Builder = apply { this.maxSizeKb = maxSizeKb }

        /** The result reaches onActivityResult of the fragment (or activity) with requestCode. */
        fun start(requestCode: Int) {
            if (provider == ImageProvider.BOTH) {
                val choices = arrayOf(ImageProvider.CAMERA, ImageProvider.GALLERY)
                AlertDialog.Builder(activity)
                    .setTitle(R.string.title_choose_image_provider)
                    .setItems(arrayOf(activity.getString(R.string.title_camera), activity.getString(R.string.title_gallery))) { _, which ->
                        launch(choices[which], requestCode)
                    }
                    .setNegativeButton(R.string.action_cancel, null)
                    .show()
            } else {
                launch(provider, requestCode)
            }
        }

        private fun launch(provider: ImageProvider, requestCode: Int) {
            val intent = Intent(activity, ImagePickerActivity::class.java)
                .putExtra(EXTRA_PROVIDER, provider.name)
                .putExtra(EXTRA_CROP_SQUARE, cropSquare)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
                .putExtra(EXTRA_MAX_SIZE_KB, maxSizeKb)
            @Suppress("DEPRECATION")
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else activity.startActivityForResult(intent, requestCode)
        }
    }
}
