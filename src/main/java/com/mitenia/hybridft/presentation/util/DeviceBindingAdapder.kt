package com.mitenia.hybridft.presentation.util

import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.BindingAdapter

/**
 * Lets layouts bind powerSwitchedOn on a SwitchCompat without a binding error.
 */
object DeviceBindingAdapder {

    // Binding target only; the switch state is left unchanged
    @BindingAdapter("powerSwitchedOn")
    @JvmStatic
    fun SwitchCompat.powerSwitchedOn(
        switchedOn: Boolean,
    ) {
    }
}
