/*
 * Shared press handler that ignores the pressed value and only writes an error-level log line.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.aylasdk.AylaLog

internal object FTLightStripDeviceDetailFragmentFlickerListener :
	(Int) -> Unit {
	override fun invoke(p1: Int) {
		AylaLog.e("FTLightStripDeviceDetailFragment", "lightPropertyView2 Flickering setOnPressListener :")
	}
}
