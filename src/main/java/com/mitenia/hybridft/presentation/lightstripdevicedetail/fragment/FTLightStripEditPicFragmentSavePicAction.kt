/*
 * Deferred action that calls the fragment's savePicScene when invoked.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

internal class FTLightStripEditPicFragmentSavePicAction(private val fragment: FTLightStripEditPicFragment) :
	() -> Unit {
	override fun invoke() {
		fragment.savePicScene()
	}
}
