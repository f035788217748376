package com.mitenia.hybridft.core.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.dataBindingInflate
import com.mitenia.hybridft.core.util.KeyboardUtils
import com.mitenia.hybridft.core.util.SDKReceiverBottomSheet

/**
 * @param layoutId RAW LAYOUT XML
 * @param viewModelId [ViewModel] variable id in the generated binding
 */
abstract class BaseBottomSheetFragment<T: ViewDataBinding>(
    @LayoutRes val layoutId: Int,
    private val viewModelId: Int
) : SDKReceiverBottomSheet() {

    /**
     * This is set in onInflateView. binding() throws UninitializedPropertyAccessException if
     * called before onCreateView.
     */
    private lateinit var viewDataBinding: T
    /**
     * A single builder is kept and reused by both nav-option methods.
     */
    private val baseNavOption = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setEnterAnim(R.anim.enter)
        .setExitAnim(R.anim.exit)
        .setPopEnterAnim(R.anim.pop_enter)
        .setPopExitAnim(R.anim.pop_exit)

    fun binding(): T {
        // Logs the concrete class name on every call. An anonymous class has no simple name and
        // logs "".
        Log.d("BASE FRAGMENT", this::class.simpleName ?: "")
        return viewDataBinding
    }

    /**
     * On create view inflating layout and creating binding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return onInflateView(inflater, container)
    }

    private fun onInflateView(inflater: LayoutInflater, container: ViewGroup?): View {

        val binding = dataBindingInflate<T>(inflater, container, layoutId)
        viewDataBinding = binding
        // viewLifecycleOwner ties LiveData bindings to the view, so observers stop when the view
        // is destroyed, not the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        // When getViewModel returns null, the binding variable is left unset.
        getViewModel()?.let {
            binding.setVariable(viewModelId, it)
        }
        return binding.root
    }

    /**
     * On pause dismissing keyboard
     */
    override fun onPause() {
        super.onPause()
        // This relies on the binding that onCreateView created.
        KeyboardUtils.dismissKeyboardImplicitly(binding().root)
    }

    /**
     * Simple navigation option
     */
    fun simpleNavOption(): NavOptions {
        return baseNavOption.setPopUpTo(-1, false).build()
    }

    /**
     * Navigation to root option
     */
    fun popToRootNavOption(navGraphId: Int): NavOptions {
        // inclusive = true also pops navGraphId itself.
        return baseNavOption.setPopUpTo(navGraphId, true).build()
    }

    /**
     * Simple navigation to another screen
     */
    open fun navigateTo(navigateId: Int) {
        // findNavController throws IllegalStateException when this fragment is not hosted in a
        // NavHost.
        findNavController().navigate(navigateId)
    }

    /**
     * Simple navigation by [NavDirections]
     */
    open fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    /**
     * Override for screen specific [ViewModel]
     */
    protected abstract fun getViewModel(): ViewModel?

    /**
     * Snackbar display; currently does nothing.
     */
    fun showSnackBar(message: String) {
    }

    /**
     * Snackbar display with an action; currently does nothing.
     */
    fun showSnackBar(message: String, text: String, action : (View) -> Unit) {
    }

    companion object {

        /**
         * Network error
         */
        const val NETWORK_ERROR = "java.net.UnknownHostException"

    }
}
