// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.provisionerstates;

/** What a device reported it has when invited: its number of elements. */
public class ProvisioningCapabilities {
    private final byte numberOfElements;

    public ProvisioningCapabilities(byte numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public byte getNumberOfElements() {
        return numberOfElements;
    }
}
