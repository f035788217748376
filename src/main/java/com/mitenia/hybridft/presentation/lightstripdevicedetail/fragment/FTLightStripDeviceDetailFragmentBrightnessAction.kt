/*
 * Deferred action that, when invoked, sends its stored brightness value to the fragment with the
 * flag true.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

internal class FTLightStripDeviceDetailFragmentBrightnessAction(
	private val fragment: FTLightStripDeviceDetailFragment,
	private val progressValue: Int
) : () -> Unit {
	override fun invoke() {
		fragment.updateBrightness(
			progressValue, true
		)
	}
}
