package com.mitenia.usecaselib_android.features.apprating.usecase

/**
 * The app-rating feature's use case, registered by AppRatingModule. The app calls no member of it
 * yet.
 */
interface AppRatingUseCaseInterface
