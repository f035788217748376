/*
 * Holds one mutable item name that may be null.
 */
package com.mitenia.hybridft.presentation.account.model

/**
 * Equality and hash codes follow itemName, so they change when it is reassigned.
 */
data class ManageAccount(
    var itemName: String?
)
