/*
 * Deferred action that, when invoked, calls popUpBack on the fragment's presenter.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

internal class FTLightStripEditPicFragmentDeletePopupAction(private val fragment: FTLightStripEditPicFragment) :
	() -> Unit {
	override fun invoke() {
		fragment.lightStripDeviceDetailPresenter.popUpBack()
	}
}
