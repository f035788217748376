/*
 * Enumerates three group kinds: All, HomoGeneous and HetroGeneous.
 */
package com.mitenia.hybridft.presentation.group.groupEnum

enum class GroupType {
    All,
    HomoGeneous,
    HetroGeneous
}
