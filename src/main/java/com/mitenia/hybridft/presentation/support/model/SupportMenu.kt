/*
 * Support-menu row: its display title and an optional target screen name.
 */
package com.mitenia.hybridft.presentation.support.model

class SupportMenu(var title:String?,var screenName:String?) {
}
