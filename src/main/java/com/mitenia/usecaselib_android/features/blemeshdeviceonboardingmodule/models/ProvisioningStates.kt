/*
 * Holds an already mapped ProvisioningStatus together with the nodes it concerns. The two node
 * fields stay mutable after construction.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

data class ProvisioningStates(
    val provisioningState: ProvisioningStatus? = null,
    var provisionedMeshNode: ProvisionedMeshNode?= null,
    var unprovisionedMeshNode: UnprovisionedMeshNode?= null
)
