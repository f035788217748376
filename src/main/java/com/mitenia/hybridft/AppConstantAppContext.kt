/*
 * Returns the application Context on each call; AppContainer.application must already hold a
 * HybridFTApplication, or the cast throws.
 */
package com.mitenia.hybridft

import android.content.Context

internal object AppConstantAppContext : () -> Context {
    override fun invoke(): Context = (AppContainer.application as HybridFTApplication).applicationContext
}
