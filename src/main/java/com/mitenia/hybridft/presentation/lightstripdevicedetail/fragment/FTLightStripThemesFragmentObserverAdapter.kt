package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lets a plain function act as a LiveData Observer. Every change is passed straight to the wrapped
 * function, with a null value included.
 */
internal class FTLightStripThemesFragmentObserverAdapter(private val function: (Any?) -> Unit) :
	Observer<Any?>, FunctionAdapter {
	override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(value: Any?) {
		function(value)
	}

	// Adapters wrapping the same function are equal, so observers can be found again by their function
	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

	/**
	 * The hash follows the wrapped function, matching equals, so hashed collections treat these
	 * adapters consistently.
	 */
	override fun hashCode(): Int = functionDelegate.hashCode()
}
