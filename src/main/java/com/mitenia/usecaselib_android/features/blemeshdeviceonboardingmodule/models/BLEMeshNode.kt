package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

/**
 * A node of the mesh network; null while no node is being set up.
 */
data class BLEMeshNode(
    val provisionedMeshNode: ProvisionedMeshNode? = null
)
