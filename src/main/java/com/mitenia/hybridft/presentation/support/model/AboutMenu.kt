/*
 * Plain holder for one about-screen row: a label and its value.
 */
package com.mitenia.hybridft.presentation.support.model

class AboutMenu(var title:String?,var value:String?) {
}
