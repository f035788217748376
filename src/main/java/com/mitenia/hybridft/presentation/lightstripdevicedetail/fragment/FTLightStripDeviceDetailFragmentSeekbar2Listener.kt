/*
 * Shared integer callback whose invocation does nothing with the given value.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

internal object FTLightStripDeviceDetailFragmentSeekbar2Listener :
	(Int) -> Unit {
	override fun invoke(p1: Int) {

	}
}
