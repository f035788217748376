package com.mitenia.hybridft.core.extension

/**
 * The log tag of this object, the same value as [TAG].
 */
fun Any.getTAG(): String = TAG

/**
 * The log tag of [any], the same value as [TAG].
 */
@JvmName("getTAGOf")
fun getTAG(any: Any): String = any.TAG

/**
 * A lazy value computed on first read without synchronization, for values read on one thread only
 * (views, adapters of a screen).
 */
fun <T> lazyN(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
