package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode

/**
 * The fixture being provisioned; null when none is.
 */
data class UnprovisionedFixtureMeshNode(
    val unprovisionedMeshNode: UnprovisionedMeshNode? = null
)
