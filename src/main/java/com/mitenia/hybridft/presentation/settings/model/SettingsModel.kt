/*
 * One settings row: an optional display title and the screen it opens.
 */
package com.mitenia.hybridft.presentation.settings.model

class SettingsModel (
    var title : String?,
    var screenName : String
)
