/*
 * Generic callback that hands back one selected value of type T.
 */
package com.mitenia.hybridft.presentation.onboarding.interfaces

interface OnSelectCallback<T> {
    fun onSelected(selected: T)
}
