package com.mitenia.hybridft.presentation.authentication.model

/**
 * One form validation message, shown as a row of the sign-up error list.
 */
data class ValidationError(val message: String)
