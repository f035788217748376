package com.mitenia.usecaselib_android.features.authentication.usecase

import com.mitenia.usecaselib_android.common.ValidationsUtility

/**
 * Outcome of a form check: successful, or not with the message to show.
 */
typealias ValidationResult = ValidationsUtility.Companion.ValidationResult
