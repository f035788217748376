// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** A node's answer to a model-app bind: status code, element, key index and model. */
public class ConfigModelAppStatus extends MeshMessage {
    private final int statusCode;
    private final int elementAddress;
    private final int appKeyIndex;
    private final int modelIdentifier;

    public ConfigModelAppStatus(byte[] parameters) {
        statusCode = parameters[0] & 0xFF;
        // Parses big-endian 16-bit fields and a four-byte model id. The library reads
        // little-endian fields and a two-byte id for SIG models.
        elementAddress = ((parameters[1] & 0xFF) << 8) | (parameters[2] & 0xFF);
        appKeyIndex = ((parameters[3] & 0xFF) << 8) | (parameters[4] & 0xFF);
        modelIdentifier = ((parameters[5] & 0xFF) << 24) | ((parameters[6] & 0xFF) << 16)
                | ((parameters[7] & 0xFF) << 8) | (parameters[8] & 0xFF);
    }

    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    @Override
    public int getOpCode() {
        return 0x803E;
    }
}
