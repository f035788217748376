// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
// The PDUs here are a plain form of the mesh proxy PDUs (no encryption), which both this
// replacement and the device stand-ins speak.
package no.nordicsemi.android.mesh;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Proxy PDU forms. Provisioning: [3][type][payload]; types INVITE, CAPABILITIES [elements],
 * DATA [network key 16][unicast 2], COMPLETE, FAILED. Network: [0][src 2][dst 2][opcode 2][params].
 * Proxy service data: network identity [0][network id 8], node identity [1][hash 8].
 */
public final class MeshPdu {
    public static final byte NETWORK = 0x00;
    public static final byte PROVISIONING = 0x03;
    public static final byte PROV_INVITE = 0x00;
    public static final byte PROV_CAPABILITIES = 0x01;
    public static final byte PROV_DATA = 0x07;
    public static final byte PROV_COMPLETE = 0x08;
    public static final byte PROV_FAILED = 0x09;
    public static final byte IDENTITY_NETWORK = 0x00;
    public static final byte IDENTITY_NODE = 0x01;

    private MeshPdu() {
    }

    public static byte[] network(int src, int dst, int opCode, byte[] params) {
        byte[] pdu = new byte[7 + params.length];
        pdu[0] = NETWORK;
        pdu[1] = (byte) (src >> 8);
        pdu[2] = (byte) src;
        pdu[3] = (byte) (dst >> 8);
        pdu[4] = (byte) dst;
        pdu[5] = (byte) (opCode >> 8);
        pdu[6] = (byte) opCode;
        System.arraycopy(params, 0, pdu, 7, params.length);
        return pdu;
    }

    public static int src(byte[] pdu) {
        return ((pdu[1] & 0xFF) << 8) | (pdu[2] & 0xFF);
    }

    public static int dst(byte[] pdu) {
        return ((pdu[3] & 0xFF) << 8) | (pdu[4] & 0xFF);
    }

    public static int opCode(byte[] pdu) {
        return ((pdu[5] & 0xFF) << 8) | (pdu[6] & 0xFF);
    }

    public static byte[] params(byte[] pdu) {
        return Arrays.copyOfRange(pdu, 7, pdu.length);
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) md.update(p);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 8-byte network id of a network key. */
    public static byte[] networkId(byte[] networkKey) {
        // The mesh standard derives the network id with its k3 function (AES-CMAC); this stub
        // truncates a SHA-256 digest instead.
        return Arrays.copyOf(sha256("nkik".getBytes(StandardCharsets.US_ASCII), networkKey), 8);
    }

    /** The 8-byte identity hash a node with this address advertises. */
    public static byte[] nodeIdentity(byte[] networkKey, int unicastAddress) {
        // The standard hashes with AES over padding, an 8-byte random value and the address; this
        // stub has no random value, so one key and address always give one hash.
        return Arrays.copyOf(sha256("nkpk".getBytes(StandardCharsets.US_ASCII), networkKey,
                new byte[]{(byte) (unicastAddress >> 8), (byte) unicastAddress}), 8);
    }

    static byte[] identityPayload(byte[] serviceData) {
        return serviceData == null || serviceData.length < 9 ? null : Arrays.copyOfRange(serviceData, 1, 9);
    }
}
