/*
 * Base fragment that gives subclasses navigation through the Navigation component's controller, by
 * destination id or by NavDirections. closeApp finishes the host activity. The navigation methods
 * are open, so subclasses can override them.
 */
package com.mitenia.hybridft

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

open class RootFragment : Fragment() {

    private var mExitTime = 0L

    open fun navigateTo(navigateId:Int) {
        findNavController().navigate(navigateId)
    }
    open fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)

    }
    open fun navigateUp(){
        if (isAdded) {
        }
    }

    fun closeApp() {
        requireActivity().finish()
    }
}
