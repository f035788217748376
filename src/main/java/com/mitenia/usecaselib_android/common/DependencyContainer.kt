/*
 * Keeps two separate stores: an ordered list that can hold duplicates, and a tag map with one
 * object per tag. reset empties both.
 */
package com.mitenia.usecaselib_android.common

/**
 * Holds the library's shared objects: those registered by type are found by scanning
 * dependencies in registration order, those registered under a tag are found with resolve.
 */
class DependencyContainer {
    private val dependencyList = mutableListOf<Any>()
    private val taggedDependencies = mutableMapOf<String, Any>()

    /**
     * Both getters return the live list, not a copy, so callers see later registrations.
     */
    val dependencies: List<Any>
        get() = dependencyList

    /**
     * JvmName stops this function's JVM name from clashing with the getDependencies getter of the
     * property above.
     */
    @JvmName("dependencyListOf")
    fun getDependencies(): List<Any> = dependencyList

    fun registerDependency(dep: Any) {
        dependencyList.add(dep)
    }

    /**
     * A tag registered again is replaced by the new object.
     */
    fun register(key: String, dep: Any) {
        taggedDependencies[key] = dep
    }

    /**
     * Throws NoSuchElementException for a tag that nothing was registered under.
     */
    fun resolve(key: String): Any = taggedDependencies.getValue(key)

    fun reset() {
        dependencyList.clear()
        taggedDependencies.clear()
    }
}
