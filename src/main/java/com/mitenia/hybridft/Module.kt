/*
 * Contract for feature modules: each one registers a presenter, registers its dependencies and
 * fetches its initial data.
 */
package com.mitenia.hybridft

abstract class Module {
    abstract fun registerPresenter()
    abstract fun registerDependencies()
    abstract fun fetchInitialData()
}
