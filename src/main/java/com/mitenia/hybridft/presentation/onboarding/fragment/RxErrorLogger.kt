/*
 * Singleton error handler that logs just the throwable's message at debug level under the
 * FTSetupScreen tag, without a stack trace.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer that logs RxJava errors.
 */
internal object RxErrorLogger : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    Log.d(
            "FTSetupScreen", "RxJavaPluginsERROR " + it.message
    )
  }
}
