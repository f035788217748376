// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;


/** Any other status a node sends: its opcode and parameters. */
public class ConfigStatusMessage extends MeshMessage {
    private final int opCode;
    private final byte[] parameters;

    public ConfigStatusMessage(int opCode, byte[] parameters) {
        this.opCode = opCode;
        this.parameters = parameters;
    }

    @Override
    public byte[] getParameters() {
        return parameters;
    }

    @Override
    public int getOpCode() {
        return opCode;
    }
}
