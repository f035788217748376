// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** Binds an application key to one model of one element of a node. */
public class ConfigModelAppBind extends MeshMessage {
    private final int elementAddress;
    private final int modelIdentifier;
    private final int appKeyIndex;

    public ConfigModelAppBind(int elementAddress, int modelIdentifier, int appKeyIndex) {
        this.elementAddress = elementAddress;
        this.modelIdentifier = modelIdentifier;
        this.appKeyIndex = appKeyIndex;
    }

    @Override
    public byte[] getParameters() {
        // Fields are big-endian here, and the model id always takes four bytes. The library writes
        // little-endian fields and only two model-id bytes for a SIG model.
        return new byte[]{(byte) (elementAddress >> 8), (byte) elementAddress,
                (byte) (appKeyIndex >> 8), (byte) appKeyIndex,
                (byte) (modelIdentifier >> 24), (byte) (modelIdentifier >> 16),
                (byte) (modelIdentifier >> 8), (byte) modelIdentifier};
    }

    @Override
    public int getOpCode() {
        return 0x803D;
    }
}
