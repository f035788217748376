/*
 * Covariant in T, so a ViewType of a subtype fits wherever a supertype's ViewType is expected.
 */
package com.mitenia.hybridft.presentation.common.adapter

/**
 * One row of a [GenericAdapter]: the layout that renders it and the model that layout binds as its
 * `model` variable.
 */
interface ViewType<out T> {
    fun layoutId(): Int
    fun data(): T
}
