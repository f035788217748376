package com.mitenia.hybridft.core.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.dataBindingInflate
import com.mitenia.hybridft.core.util.KeyboardUtils
import com.mitenia.hybridft.core.util.SDKReceiver

/**
 * A generic base class for fragments with presenter.
 */

abstract class BaseFragment<T : ViewDataBinding>(val layoutId: Int,private val viewModelId:Int) : SDKReceiver() {
    /**
     * Set only in onInflateView, so binding() throws before onCreateView has run.
     */
    private lateinit var viewDataBinding: T

    companion object {
        /**
         * Fully qualified name of the JDK exception thrown when a host name cannot be resolved.
         */
        const val NETWORK_ERROR = "java.net.UnknownHostException"
    }

    /**
     * Options shared by every navigation from this fragment: single-top launch plus the enter,
     * exit and pop animations.
     */
    private val baseNavOption get() = NavOptions.Builder().setLaunchSingleTop(true)
        .setEnterAnim(R.anim.enter)
        .setExitAnim(R.anim.exit)
        .setPopEnterAnim(R.anim.pop_enter)
        .setPopExitAnim(R.anim.pop_exit)
    /**
     * Used to retrieve the data binding reference from the fragment.
     *
     * @return the data binding reference.
     */
    fun binding(): T {
        // Logs on every access; anonymous subclasses have no simple name and log an empty string.
        Log.d("BASE FRAGMENT", this::class.simpleName ?: "")
        return viewDataBinding
    }

    /**
     * Wrapper for {@link androidx.navigation.NavController#navigateUp}.
     */
    open fun navigateUp() {
        // findNavController throws when no NavController can be found, so calls made after the
        // fragment is detached are skipped.
        if (isAdded)
            findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        onInflateView(inflater, container)

    /**
     * Method where the fragment inflates its layout. The default algorithm to inflate is
     * triggered when the fragment is created, calling the method {@link dataBindingInflate} to
     * fulfill the fragment layout reference (view data binding attribute).
     */
    private fun onInflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewDataBinding = dataBindingInflate(inflater, container, layoutId)
        return viewDataBinding.apply {
            // Binds LiveData in the layout to the view's lifecycle, so updates stop when the view
            // is destroyed rather than the fragment.
            lifecycleOwner = viewLifecycleOwner
            // When getViewModel returns null, the layout variable is left unset.
            getViewModel()?.let { viewModel ->
                setVariable(viewModelId, viewModel)
            }
        }.root
    }


    override fun onPause() {
        super.onPause()
        // Safe to read binding here because onPause only follows onCreateView.
        KeyboardUtils.dismissKeyboardImplicitly(binding().root)
    }

    /**
     * A [NavOptions] wrapper for {@link NavOptions.Builder} for a simple navigation.
     */
    fun simpleNavOption() = baseNavOption.build()

    /**
     * A [NavOptions] wrapper for {@link NavOptions.Builder}, popping to the root of the nav graph.
     */
    fun popToRootNavOption(navGraphId: Int) =
        baseNavOption.setPopUpTo(navGraphId, true).build()

    /**
     * Wrapper for {@link androidx.navigation.NavController#navigate}.
     *
     * @param [navigateId] Navigation destination ID.
     */
    open fun navigateTo(navigateId: Int) {
        findNavController().navigate(navigateId)
    }

    /**
     * Wrapper for {@link androidx.navigation.NavController#navigate}.
     *
     * @param [directions] navigation directions.
     */
    open fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    /**
     * Bound to the layout under viewModelId; return null when the layout has no view model
     * variable.
     */
    protected abstract fun getViewModel(): ViewModel?

    /**
     * Snack bar hook for a message; currently shows nothing.
     *
     * @param message The message to be shown.
     */
    fun showSnackBar(message: String) {
    }

    /**
     * Snack bar hook for a message with a CTA; currently shows nothing.
     *
     * @param message The message to be shown.
     * @param text The text for the CTA.
     * @param action The implementation for the action.
     */
    fun showSnackBar(message: String, text: String, action: (View) -> Unit) {
    }
}
