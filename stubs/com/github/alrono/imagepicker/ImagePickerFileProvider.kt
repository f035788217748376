// Stand-in for the image picker library com.github.alrono:imagepicker (no registry serves it):
// its own FileProvider, so that the manifest can declare it next to any other FileProvider of
// the app (authority: package name + R.string.image_picker_provider_authority_suffix, paths:
// R.xml.image_picker_provider_paths).
package com.github.alrono.imagepicker

import androidx.core.content.FileProvider

class ImagePickerFileProvider : FileProvider()
