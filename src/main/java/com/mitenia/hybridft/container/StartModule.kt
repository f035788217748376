/*
 * Declares the contract for supplying a StartPresenter to callers.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.StartPresenter

abstract class StartModule {
    abstract fun getPresenter(): StartPresenter
}
