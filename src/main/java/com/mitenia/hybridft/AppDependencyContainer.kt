/*
 * Registry mapping tags to instances, where the first registration per tag wins and null tags are
 * dropped.
 */
package com.mitenia.hybridft

class AppDependencyContainer {
    private val dependencies = mutableMapOf<String, Any>()

    fun register(tag: String?, instance: Any) {
        if (tag != null && !dependencies.containsKey(tag))
            dependencies[tag] = instance
    }

    fun resolve(tag: String): Any {
        // Throws NoSuchElementException when the tag was never registered or has been cleared by
        // reset.
        return dependencies.getValue(tag)
    }

    fun reset() {
        dependencies.clear()
    }
}
