/*
 * Countdown timer that runs the supplied callback once the given duration elapses and does nothing
 * on ticks.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.os.CountDownTimer

class FTLightStripDeviceThemesFragmentStateTimer(
	durationMillis: Long,
	private val callback: () -> Unit
) :
	CountDownTimer(durationMillis, durationMillis) {

	override fun onTick(millisUntilFinished: Long) {

	}

	override fun onFinish() {
		callback()
	}
}
