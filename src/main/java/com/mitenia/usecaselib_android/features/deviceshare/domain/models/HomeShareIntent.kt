/*
 * Pairs a home's share id, which callers may set later, with a fixed active flag read through
 * isActive.
 */
package com.mitenia.usecaselib_android.features.deviceshare.domain.models

/**
 * Whether a home should be shared (active) and the id of its share when it already has one; a
 * home with an active intent and no id gets a share, one with an inactive intent and an id loses
 * it.
 */
class HomeShareIntent(var id: String? = null, private val active: Boolean = false) {
    fun isActive(): Boolean = active
}
