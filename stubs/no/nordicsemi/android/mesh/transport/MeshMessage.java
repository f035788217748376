// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;

/** A mesh access message: its opcode and parameters. */
public abstract class MeshMessage {
    public abstract int getOpCode();

    /** The message in words: its kind and opcode. */
    public String getMessage() {
        return getClass().getSimpleName() + String.format(" (opcode 0x%04X)", getOpCode());
    }

    /** The message parameters as sent. */
    public byte[] getParameters() {
        return new byte[0];
    }
}
