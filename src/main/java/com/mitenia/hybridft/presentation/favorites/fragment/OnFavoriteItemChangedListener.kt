/*
 * Callback receiving the insertion-ordered set of selected favorite item strings.
 */
package com.mitenia.hybridft.presentation.favorites.fragment

import java.util.LinkedHashSet

interface OnFavoriteItemChangedListener {
    fun onFavoriteItemChange(selectedItems : LinkedHashSet<String>)
}
