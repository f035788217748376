/*
 * A singly linked FIFO of property writes. Only add, removeFirst and clear hold the instance lock;
 * head, first, size and nodeMap are read without it.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * A device's pending property writes in order, plus nodeMap: the latest queued node of each
 * property, which the callers clear themselves when the queue drains.
 */
class HybridQueue {
    class Node(val element: PropertyToUpdate) {
        var next: Node? = null
    }

    var head: Node? = null
        private set
    private var tail: Node? = null
    val nodeMap: MutableMap<String, Node> = mutableMapOf()
    var size: Int = 0
        private set

    val first: PropertyToUpdate?
        get() = head?.element

    @Synchronized
    fun addElement(element: PropertyToUpdate) {
        val node = Node(element)
        tail?.next = node
        tail = node
        if (head == null) head = node
        // A later write to the same property replaces this map entry while both nodes stay queued.
        // removeFirst and clear leave nodeMap as it is.
        nodeMap[element.property] = node
        size++
    }

    @Synchronized
    fun removeFirst(): PropertyToUpdate? {
        val node = head ?: return null
        head = node.next
        // Emptying the queue resets tail, so the next add starts a new chain at head.
        if (head == null) tail = null
        size--
        return node.element
    }

    @Synchronized
    fun clear() {
        head = null
        tail = null
        size = 0
    }
}
