/*
 * Offers camera, gallery or cancel in a full-width dialog. A choice is posted as a fragment result
 * on the parent FragmentManager, with KEY_CHOICE as both result key and bundle key, and then the
 * dialog dismisses itself. Cancel dismisses without a result.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.github.alrono.imagepicker.constant.ImageProvider
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.DialogChoosePictureBinding

/**
 * Asks where the picture of an effect comes from. The choice goes back as the fragment result
 * "IMAGE_PICKER_CHOICE" holding an ImageProvider ordinal, which the edit screens listen for.
 */
class FTChoosePictureDialog : DialogFragment() {
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private var _binding: DialogChoosePictureBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogChoosePictureBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.apply {
            // Sets the gallery button's label in code.
            uploadPhoto.text = getString(R.string.choose_from_library)
            takePhoto.setOnClickListener { choose(ImageProvider.CAMERA) }
            uploadPhoto.setOnClickListener { choose(ImageProvider.GALLERY) }
            cancel.setOnClickListener { dismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        // After super.onStart the dialog's window exists; this makes it full width and as tall as
        // its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun choose(provider: ImageProvider) {
        // Receivers map the ordinal back, e.g. ImageProvider.values()[ordinal]. A listener
        // registered on another FragmentManager does not receive it.
        parentFragmentManager.setFragmentResult(KEY_CHOICE, bundleOf(KEY_CHOICE to provider.ordinal))
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep its views after they are destroyed.
        _binding = null
    }

    companion object {
        const val KEY_CHOICE = "IMAGE_PICKER_CHOICE"

        fun newInstance() = FTChoosePictureDialog()
    }
}
