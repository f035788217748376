/*
 * Data class wrapping one optional support item name.
 */
package com.mitenia.hybridft.presentation.support.model

data class Support(var itemName:String?)
