package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.Provisioner

/**
 * A provisioner (an app instance allowed to add nodes) of a mesh network.
 */
data class BLEMeshProvisioner(
    val provisioner: Provisioner
)
