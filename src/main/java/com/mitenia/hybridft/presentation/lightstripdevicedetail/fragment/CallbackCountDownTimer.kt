package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.os.CountDownTimer

/**
 * Timer that runs [callback] once after [durationMs] has passed.
 */
internal class CallbackCountDownTimer(
    durationMs: Long,
    private val callback: () -> Unit,
) : CountDownTimer(durationMs, durationMs) {
    override fun onFinish() = callback()

    /**
     * The interval equals the duration, so ticks do nothing and only onFinish runs the callback.
     */
    override fun onTick(millisUntilFinished: Long) = Unit
}
