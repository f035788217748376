package com.mitenia.usecaselib_android.features.favorites.model

/** A JSON array of favorite light strip settings, as the default favorites are given. */
class FavLightStripControlList : ArrayList<FavLightStripControl>()
