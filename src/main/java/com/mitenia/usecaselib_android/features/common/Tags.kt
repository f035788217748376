/*
 * Uses the runtime class, so a subclass logs under its own simple name, not the declaring type's.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * The log tag of an object: its class's simple name.
 */
val Any.TAG: String
    @JvmName("tagOf") get() = this::class.java.simpleName

fun Any.getTAG(): String = this::class.java.simpleName

@JvmName("getTAGOf")
fun getTAG(any: Any): String = any.getTAG()
