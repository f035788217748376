// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** Asks a node for its default TTL. */
public class ConfigDefaultTtlGet extends MeshMessage {
    public ConfigDefaultTtlGet() {
    }

    @Override
    public int getOpCode() {
        return 0x800C;
    }
}
