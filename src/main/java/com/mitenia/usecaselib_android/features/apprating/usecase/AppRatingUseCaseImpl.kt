/*
 * Implements the app-rating use case interface without adding any members.
 */
package com.mitenia.usecaselib_android.features.apprating.usecase

class AppRatingUseCaseImpl : AppRatingUseCaseInterface
