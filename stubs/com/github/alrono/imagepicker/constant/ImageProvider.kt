// Stand-in for the image picker library com.github.alrono:imagepicker (no registry serves it):
// where the picker takes the picture from.
package com.github.alrono.imagepicker.constant

enum class ImageProvider {
    GALLERY,
    CAMERA,
    BOTH
}
