/*
 * Mutable row data for the side menu; imageName carries a drawable resource id.
 */
package com.mitenia.hybridft.presentation.sidemenu.model

import com.mitenia.hybridft.whitelabel.FontConstants

data class MenuItem (
    var id: String?,
    var title: String?,
    var imageName: Int?,
    var titleFontStyle: FontConstants.Fonts.StyleSheetFont
)
