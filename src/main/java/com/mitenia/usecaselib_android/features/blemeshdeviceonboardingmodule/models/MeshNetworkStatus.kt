/*
 * Records the last outcome for the held mesh network: loaded, updated, failed to load, or
 * imported.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

/**
 * What last happened to the mesh network held by the mesh manager.
 */
enum class MeshNetworkStatus {
    loaded,
    updated,
    loadFailed,
    imported
}
