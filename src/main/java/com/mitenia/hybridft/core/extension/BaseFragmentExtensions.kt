package com.mitenia.hybridft.core.extension

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Helper function for {@link BaseFragment}.
 * Inflates the layoutId using Data Binding.
 *
 * @param inflater The inflater for the layout.
 * @param container The parent container of the layout.
 * @param layoutId The identifier of the layout.
 */
fun <T : ViewDataBinding> dataBindingInflate(
    inflater: LayoutInflater,
    container: ViewGroup?,
    layoutId: Int
): T {
    // The cast to T is unchecked, so a mismatched layout fails only where the caller uses T.
    // attachToParent is false because the fragment manager adds the root view.
    return DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false) as T
}

/**
 * @param [navDirections] the destination.
 * NavControllerExtension
 * Helper function for a navigate safe validation
 */
fun NavController.navigateSafe(navDirections: NavDirections) {
    // navigate throws IllegalArgumentException when the action is unknown to the current
    // destination, for example after a repeated tap has already navigated. It is logged and
    // ignored.
    try {
        this.navigate(navDirections)
    } catch (e: IllegalArgumentException) {
        Log.e(TAG, "can't navigate cause the destination doesn't belong to this nav controller")
    }
}
