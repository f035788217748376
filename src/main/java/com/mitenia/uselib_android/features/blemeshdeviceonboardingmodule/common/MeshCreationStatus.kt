/*
 * Each step is paired with its result: create with created or createFailed, and connect with
 * connected.
 */
package com.mitenia.uselib_android.features.blemeshdeviceonboardingmodule.common

/**
 * Where creating (or joining) the hub's mesh network stands.
 */
enum class MeshCreationStatus {
    none,
    create,
    created,
    createFailed,
    connect,
    connected,
    synced
}
