/*
 * Text watcher that enables the save button only while the watched text is non-empty.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.text.Editable
import android.text.TextWatcher

import com.mitenia.hybridft.databinding.FragmentLightStripEditPicBinding

class FTLightStripEditPicFragmentTextWatcher(private val binding: FragmentLightStripEditPicBinding) :
	TextWatcher {
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		// A null sequence counts as non-empty here and enables the button, while "" disables it.
		binding.btnSave.isEnabled = !(s?.isEmpty() ?: false)
	}

	override fun afterTextChanged(s: Editable?) {

	}
}
