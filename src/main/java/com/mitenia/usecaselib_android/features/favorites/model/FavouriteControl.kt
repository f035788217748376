package com.mitenia.usecaselib_android.features.favorites.model

/** A saved favorite setting of a device control (such as a colour), kept in the user's metadata. */
interface FavouriteControl
