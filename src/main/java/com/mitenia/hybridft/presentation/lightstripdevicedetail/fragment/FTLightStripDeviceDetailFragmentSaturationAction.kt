/*
 * Deferred action that applies a stored saturation value to the fragment, passing the shared flag
 * as read when invoked.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import kotlin.jvm.internal.Ref

internal class FTLightStripDeviceDetailFragmentSaturationAction(
	private val fragment: FTLightStripDeviceDetailFragment, private val progressValue: Int,
	private val echo: Ref.BooleanRef
) : () -> Unit {
	override fun invoke() {
		fragment.updateColorSaturation(progressValue, echo.element)
	}
}
