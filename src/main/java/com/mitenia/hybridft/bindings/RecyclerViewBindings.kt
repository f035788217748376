/*
 * Holder object for RecyclerView binding adapters; it declares no members.
 */
package com.mitenia.hybridft.bindings

@Suppress("unused")
object RecyclerViewBindings
