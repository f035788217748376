package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.MeshNetwork

/**
 * A mesh network as the app knows it: the loaded network, its name (a hub's DSN), the JSON it
 * was kept as, and what last happened to it.
 */
data class BLEMeshNetwork(
    val meshNetwork: MeshNetwork? = null,
    val meshName: String? = null,
    val rawJson: String? = null,
    val meshNetworkStatus: MeshNetworkStatus? = null,
    val provisioner: BLEMeshProvisioner? = null
)
