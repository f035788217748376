// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** A node's answer to an application key add: status code, network and application key index. */
public class ConfigAppKeyStatus extends MeshMessage {
    private final int statusCode;
    private final int netKeyIndex;
    private final int appKeyIndex;

    public ConfigAppKeyStatus(byte[] parameters) {
        statusCode = parameters[0] & 0xFF;
        // Reads the indexes as big-endian 16-bit values. The library unpacks them from three
        // packed little-endian bytes.
        netKeyIndex = ((parameters[1] & 0xFF) << 8) | (parameters[2] & 0xFF);
        appKeyIndex = ((parameters[3] & 0xFF) << 8) | (parameters[4] & 0xFF);
    }

    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    /** The status in words. */
    public String getMessage() {
        return statusCode == 0 ? "Success" : "Error " + statusCode;
    }

    @Override
    public int getOpCode() {
        return 0x8003;
    }
}
