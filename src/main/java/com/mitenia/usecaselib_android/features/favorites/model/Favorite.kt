package com.mitenia.usecaselib_android.features.favorites.model

/**
 * The user's favorites of one type, stored as a datum (FT_FAVORITE_<type>): whether the section is
 * shown and the favorite ids, in display order.
 */
data class Favorite(
    var enabled: Boolean = false,
    var favorites: List<String> = emptyList(),
    var favorityType: FavoriteType = FavoriteType.None
)
