// Stands in for the phone's Bluetooth LE radio and one light fixture waiting to join a hub's
// Bluetooth mesh: it advertises the mesh provisioning service with its device UUID, answers the
// provisioning invite with its capabilities, takes the network key and unicast address, and then,
// as a mesh node, answers the configuration messages (composition data, default TTL, network
// transmit, application keys, model binding) in the plain PDU form of the mesh replacement
// (no.nordicsemi.android.mesh.MeshPdu).
package com.mitenia.devicestandin;

import android.os.ParcelUuid;

import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.GattErrorCode;
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData;
import com.mitenia.aylasdk.setup.ble.AylaBleRadio;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import no.nordicsemi.android.mesh.MeshPdu;

/**
 * Install with {@code AylaBleRadio.Registry.install(new MeshFixtureStandIn())}. The fixture has
 * one element with a vendor model and the firmware update and BLOB transfer server models.
 */
public class MeshFixtureStandIn implements AylaBleRadio {
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public static final UUID MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
    public static final UUID PROVISIONING_DATA_IN = UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb");
    public static final UUID PROVISIONING_DATA_OUT = UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb");
    public static final UUID PROXY_DATA_IN = UUID.fromString("00002add-0000-1000-8000-00805f9b34fb");
    public static final UUID PROXY_DATA_OUT = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb");
    private static final int[] MODELS = {0x00590001, 0x1402, 0x1400};

    public final String address;
    public final String name;
    public final UUID deviceUuid;
    private volatile byte[] networkKey;
    private volatile int unicastAddress = -1;
    private final Map<Integer, Boolean> appKeys = new HashMap<>();
    private final ConcurrentLinkedQueue<byte[]> provisioningOut = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<byte[]> proxyOut = new ConcurrentLinkedQueue<>();
    private volatile Thread scanThread;

    public MeshFixtureStandIn() {
        this("C4:7F:51:00:10:01", "Fixture", UUID.fromString("70cf7c97-32a3-45b6-9149-4810d2e9cbf4"));
    }

    public MeshFixtureStandIn(String address, String name, UUID deviceUuid) {
        this.address = address;
        this.name = name;
        this.deviceUuid = deviceUuid;
    }

    public boolean isProvisioned() {
        return unicastAddress >= 0;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    /** What the fixture advertises under its service: device UUID + OOB, or its node identity. */
    public byte[] serviceData() {
        if (!isProvisioned()) {
            ByteBuffer b = ByteBuffer.allocate(18);
            b.putLong(deviceUuid.getMostSignificantBits()).putLong(deviceUuid.getLeastSignificantBits()).putShort((short) 0);
            return b.array();
        }
        // Bytes 9 to 16 stay zero here, whereas under the Mesh Profile a node identity
        // advertisement ends with 8 random bytes that go into its hash, so the data changes from
        // one advertisement to the next.
        byte[] d = new byte[17];
        d[0] = MeshPdu.IDENTITY_NODE;
        System.arraycopy(MeshPdu.nodeIdentity(networkKey, unicastAddress), 0, d, 1, 8);
        return d;
    }

    public UUID serviceUuid() {
        return isProvisioned() ? MESH_PROXY_UUID : MESH_PROVISIONING_UUID;
    }

    @Override
    public void startScan(ScanListener listener) {
        stopScan();
        Thread t = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    ParcelUuid service = new ParcelUuid(serviceUuid());
                    Map<ParcelUuid, byte[]> data = new HashMap<>();
                    data.put(service, serviceData());
                    listener.onScanResult(new ScanResult(address, -55, new AylaBleAdvertisementData(name,
                            new ArrayList<>(Collections.singletonList(service)), data,
                            name.getBytes(StandardCharsets.UTF_8))));
                    Thread.sleep(300);
                }
            } catch (InterruptedException ignored) {
                // Scan stopped.
            }
        }, "mesh-scan-stand-in");
        t.setDaemon(true);
        scanThread = t;
        t.start();
    }

    @Override
    public void stopScan() {
        Thread t = scanThread;
        scanThread = null;
        if (t != null) t.interrupt();
    }

    @Override
    public Connection connect(String address, int timeoutMs) throws AylaError {
        if (!this.address.equalsIgnoreCase(address)) {
            throw new BLEError(GattErrorCode.GATT_CONN_TIMEOUT.errorCode(), "failed to connect to " + address);
        }
        provisioningOut.clear();
        proxyOut.clear();
        return new Link();
    }

    @Override
    public boolean unpair(String address) {
        return false;
    }

    private void onProvisioningPdu(byte[] pdu) {
        if (pdu.length < 2 || pdu[0] != MeshPdu.PROVISIONING) return;
        if (pdu[1] == MeshPdu.PROV_INVITE) {
            // The capabilities answer carries only the element count, whereas under the Mesh
            // Profile it also states the supported algorithms, the public key type and the static,
            // output and input OOB support.
            provisioningOut.add(new byte[]{MeshPdu.PROVISIONING, MeshPdu.PROV_CAPABILITIES, 1});
        } else if (pdu[1] == MeshPdu.PROV_DATA && pdu.length >= 20) {
            // The network key and address arrive here in the clear, whereas real provisioning data
            // comes encrypted with the session key and also holds the key index, flags and IV
            // index.
            networkKey = Arrays.copyOfRange(pdu, 2, 18);
            unicastAddress = ((pdu[18] & 0xFF) << 8) | (pdu[19] & 0xFF);
            provisioningOut.add(new byte[]{MeshPdu.PROVISIONING, MeshPdu.PROV_COMPLETE});
        } else {
            provisioningOut.add(new byte[]{MeshPdu.PROVISIONING, MeshPdu.PROV_FAILED});
        }
    }

    private void onNetworkPdu(byte[] pdu) {
        if (pdu.length < 7 || pdu[0] != MeshPdu.NETWORK || !isProvisioned() || MeshPdu.dst(pdu) != unicastAddress) return;
        int src = MeshPdu.src(pdu);
        byte[] p = MeshPdu.params(pdu);
        switch (MeshPdu.opCode(pdu)) {
            case 0x8008: {
                ByteBuffer b = ByteBuffer.allocate(2 + 4 * MODELS.length);
                b.put((byte) 1).put((byte) MODELS.length);
                for (int m : MODELS) b.putInt(m);
                reply(src, 0x02, b.array());
                break;
            }
            case 0x800C:
                reply(src, 0x800E, new byte[]{5});
                break;
            case 0x8024:
                reply(src, 0x8025, p);
                break;
            case 0x00:
                if (p.length >= 4) {
                    synchronized (appKeys) {
                        appKeys.put(((p[2] & 0xFF) << 8) | (p[3] & 0xFF), true);
                    }
                    reply(src, 0x8003, new byte[]{0, p[0], p[1], p[2], p[3]});
                }
                break;
            case 0x803D:
                if (p.length >= 8) {
                    int keyIndex = ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
                    boolean known;
                    synchronized (appKeys) {
                        known = appKeys.containsKey(keyIndex);
                    }
                    reply(src, 0x803E, new byte[]{(byte) (known ? 0 : 3), p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]});
                }
                break;
            default:
                break;
        }
    }

    private void reply(int dst, int opCode, byte[] params) {
        proxyOut.add(MeshPdu.network(unicastAddress, dst, opCode, params));
    }

    private class Link implements Connection {
        private volatile boolean open = true;

        private void check() throws AylaError {
            if (!open) throw new BLEError(GattErrorCode.GATT_CONN_TERMINATED_BY_HOST.errorCode(), "Disconnected");
        }

        @Override
        public byte[] read(UUID characteristic) throws AylaError {
            check();
            byte[] v = characteristic.equals(PROVISIONING_DATA_OUT) ? provisioningOut.poll()
                    : characteristic.equals(PROXY_DATA_OUT) ? proxyOut.poll() : null;
            return v == null ? new byte[0] : v;
        }

        @Override
        public void write(UUID characteristic, byte[] value) throws AylaError {
            check();
            if (characteristic.equals(PROVISIONING_DATA_IN)) onProvisioningPdu(value);
            else if (characteristic.equals(PROXY_DATA_IN)) onNetworkPdu(value);
        }

        @Override
        public boolean isConnected() {
            return open;
        }

        @Override
        public void disconnect() {
            open = false;
        }
    }
}
