/*
 * Converts a raw provisioning state from the Nordic mesh library into this module's
 * ProvisioningStatus, and carries the provisioned and unprovisioned nodes with it. Every field is
 * nullable and defaults to null.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

data class FixtureProvisioningStates(
    val state: ProvisioningState.States? = null,
    var provisionedMeshNode: ProvisionedMeshNode? = null,
    var unprovisionedMeshNode: UnprovisionedMeshNode? = null
) {
    /**
     * Checks run in order and the first match wins. A null state matches none of them and yields
     * ProvisioningStatus.none.
     */
    fun getProvisioningStatus(): ProvisioningStatus {
        if (state?.state == ProvisioningState.States.PROVISIONING_INVITE.state) {
            return ProvisioningStatus.Unprovisioned
        }
        // The range is inclusive over the states' numeric codes. Any code from the capabilities
        // step through the data-sent step counts as Identified.
        val identified =
            ProvisioningState.States.PROVISIONING_CAPABILITIES.state..
                    ProvisioningState.States.PROVISIONING_DATA_SENT.state
        if (this.state?.state in identified) {
            return ProvisioningStatus.Identified
        }
        if (this.state?.state == ProvisioningState.States.PROVISIONING_COMPLETE.state) {
            return ProvisioningStatus.Provisioned
        }
        if (this.state?.state == ProvisioningState.States.PROVISIONING_FAILED.state) {
            return ProvisioningStatus.ProvisioningFailed
        }
        if (this.state?.state == ProvisioningState.States.COMPOSITION_DATA_STATUS_RECEIVED.state) {
            return ProvisioningStatus.RecievedComposionData
        }
        if (this.state?.state == ProvisioningState.States.PROVISIONED_DEVICE_FOUND.state) {
            return ProvisioningStatus.ProvisionedDeviceFound
        }
        // Reached by a null state and by any state not tested above.
        return ProvisioningStatus.none
    }
}
