package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import kotlin.jvm.internal.Ref

/**
 * Applies the second seekbar's brightness with the captured echo flag.
 */
@Suppress("unused")
internal class SeekbarTwoEchoBrightnessAction(
    private val fragment: FTLightStripDeviceDetailFragment,
    private val progressValue: Int,
    private val echo: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        // echo.element is read only when this runs, so it sees any change made to the shared ref
        // after construction.
        fragment.updateBrightness(progressValue, echo.element)
    }
}
