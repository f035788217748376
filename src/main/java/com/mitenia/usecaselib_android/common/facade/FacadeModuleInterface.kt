/*
 * Contract for a facade module with one dependency-registration entry point.
 */
package com.mitenia.usecaselib_android.common.facade

interface FacadeModuleInterface {
    fun registerDependencies()
}
