/*
 * Holds an icon's name and drawable id with a mutable selection flag.
 */
package com.mitenia.hybridft.presentation.group.model

data class IconWithState(val name:String, val icon:Int, var isSelected:Boolean)
