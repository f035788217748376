/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that forwards each value to it.
 * Equality and hash code go by the wrapped function, so two adapters around the same function
 * count as the same observer, for example when removing one.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) {
            return false
        }
        // Only another FunctionAdapter can be equal, and only when both delegates are equal.
        return if (other !is FunctionAdapter) {
            false
        } else this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
