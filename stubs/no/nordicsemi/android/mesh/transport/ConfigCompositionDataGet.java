// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** Asks a node for its composition data (page 0). */
public class ConfigCompositionDataGet extends MeshMessage {
    /**
     * No page byte is sent here; the library's message carries one.
     */
    public ConfigCompositionDataGet() {
    }

    @Override
    public int getOpCode() {
        return 0x8008;
    }
}
