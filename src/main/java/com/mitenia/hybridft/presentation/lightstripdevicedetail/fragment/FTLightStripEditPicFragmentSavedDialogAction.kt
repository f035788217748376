/*
 * Shared action whose invocation has no effect.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

internal object FTLightStripEditPicFragmentSavedDialogAction :
	() -> Unit {
	override fun invoke() {

	}
}
