package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

/**
 * Applies the first seekbar's brightness with the echo flag set.
 */
@Suppress("unused")
internal class SeekbarOneBrightnessAction(
    private val fragment: FTLightStripDeviceDetailFragment,
    private val progressValue: Int,
) : () -> Unit {
    override fun invoke() {
        // The echo flag is always true here, unlike the variants that read a shared ref.
        fragment.updateBrightness(progressValue, true)
    }
}
