/*
 * Holds lock OEM model names in a var list that callers may replace.
 */
package com.mitenia.usecaselib_android.wrapper.lock

object LockEventConstant {

    var supportedOEMModels: List<String> = listOf("yale-lock")
}
