package com.mitenia.usecaselib_android.wrapper

/**
 * A value that may be absent, for streams that cannot carry null.
 */
data class Optional<T>(val value: T?)
