/*
 * Declares three no-argument registration hooks, one per layer, that each feature module
 * implements.
 */
package com.mitenia.usecaselib_android.common.dependencies

/**
 * A feature module registers its data sources, then its repositories, then its use cases.
 */
interface ChildModuleInterface {
    fun registerDataSources()
    fun registerRepository()
    fun registerUsecase()
}
