package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

/**
 * Progress listener for the first seekbar that ignores every value.
 */
@Suppress("unused")
internal object SeekbarOneNoOpListener : (Int) -> Unit {
    /**
     * Every progress value is ignored, and nothing is changed.
     */
    override fun invoke(progress: Int) {
        // No implementation
    }
}
