// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** Sets how often (count) and how far apart (interval steps) a node repeats its network PDUs. */
public class ConfigNetworkTransmitSet extends MeshMessage {
    private final int count;
    private final int intervalSteps;

    public ConfigNetworkTransmitSet(int count, int intervalSteps) {
        this.count = count;
        this.intervalSteps = intervalSteps;
    }

    @Override
    public byte[] getParameters() {
        return new byte[]{(byte) ((count & 0x07) | ((intervalSteps & 0x1F) << 3))};
    }

    @Override
    public int getOpCode() {
        return 0x8024;
    }
}
