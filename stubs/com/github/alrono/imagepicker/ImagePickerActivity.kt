// Stand-in for the image picker library com.github.alrono:imagepicker (no registry serves it):
// the screen-less activity that gets the picture from the gallery or the camera app, crops,
// scales and compresses it into the app's cache, and returns its content Uri (FileProvider
// authority: package name + R.string.image_picker_provider_authority_suffix).
package com.github.alrono.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.alrono.imagepicker.constant.ImageProvider
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min

class ImagePickerActivity : Activity() {

    companion object {
        private const val REQUEST_PICK = 1
        private const val REQUEST_PERMISSION = 2
        private const val STATE_CAMERA_FILE = "state.camera_file"
    }

    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraFile = savedInstanceState?.getString(STATE_CAMERA_FILE)?.let { File(it) }
        if (savedInstanceState == null) {
            when (ImageProvider.valueOf(intent.getStringExtra(ImagePicker.EXTRA_PROVIDER) ?: ImageProvider.GALLERY.name)) {
                ImageProvider.CAMERA -> startCameraWithPermission()
                else -> startGallery()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString(STATE_CAMERA_FILE, it.absolutePath) }
    }

    private fun startGallery() {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        if (pick.resolveActivity(packageManager) == null) {
            fail(getString(R.string.error_failed_pick_gallery_image))
        } else {
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    private fun startCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera()
        else fail(getString(R.string.permission_camera_denied))
    }

    private fun startCamera() {
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (capture.resolveActivity(packageManager) == null) {
            fail(getString(R.string.error_camera_app_not_found))
            return
        }
        val file = try {
            File.createTempFile("IMG_", ".jpg", pickerDir())
        } catch (e: Exception) {
            fail(getString(R.string.error_failed_to_create_camera_image_file))
            return
        }
        cameraFile = file
        capture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(capture, REQUEST_PICK)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        if (resultCode != RESULT_OK) {
            cameraFile?.delete()
            setResult(RESULT_CANCELED, Intent().putExtra(ImagePicker.EXTRA_ERROR, getString(R.string.error_task_cancelled)))
            finish()
            return
        }
        val source = cameraFile?.let { Uri.fromFile(it) } ?: data?.data
        val result = source?.let { process(it) }
        cameraFile?.delete()
        if (result == null) {
            fail(getString(R.string.error_failed_to_compress_image))
        } else {
            setResult(RESULT_OK, Intent().setData(contentUri(result)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            finish()
        }
    }

    /** The picture cropped, scaled and compressed as asked, in a new cache file; null on failure. */
    private fun process(source: Uri): File? = try {
        var bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not an image")
        if (intent.getBooleanExtra(ImagePicker.EXTRA_CROP_SQUARE, false)) {
            val side = min(bitmap.width, bitmap.height)
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        }
        val maxWidth = intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0)
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.width > maxWidth || bitmap.height > maxHeight)) {
            val scale = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        val maxBytes = intent.getIntExtra(ImagePicker.EXTRA_MAX_SIZE_KB, 0) * 1024
        var quality = 90
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (maxBytes > 0 && bytes.size > maxBytes && quality > 0)
        File.createTempFile("IMG_", ".jpg", pickerDir()).apply { writeBytes(bytes) }
    } catch (e: Exception) {
        null
    }

    private fun pickerDir(): File = File(cacheDir, "image_picker").apply { mkdirs() }

    private fun contentUri(file: File): Uri =
        FileProvider.getUriForFile(this, packageName + getString(R.string.image_picker_provider_authority_suffix), file)

    private fun fail(message: String) {
        setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, message))
        finish()
    }
}
