// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningCapabilities;
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelAppStatus;
import no.nordicsemi.android.mesh.transport.ConfigStatusMessage;
import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the mesh network and speaks to nodes: provisioning (invite, data, complete), configuration
 * messages (created as PDUs for the app to send, their status answers decoded), and the
 * advertisement checks (beacons, network and node identity).
 */
public class MeshManagerApi {
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public static final UUID MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
    private static final int AD_TYPE_MESH_BEACON = 0x2B;
    private static final int COMPOSITION_DATA_STATUS = 0x02;

    private MeshManagerCallbacks managerCallbacks;
    private MeshProvisioningStatusCallbacks provisioningCallbacks;
    private MeshStatusCallbacks statusCallbacks;
    private MeshNetwork meshNetwork;
    private UnprovisionedMeshNode provisioningNode;
    private Integer provisioningAddress;
    private final Map<Integer, MeshMessage> sentMessages = new HashMap<>();

    /**
     * The context is ignored and the network lives only in this object's memory, whereas nRF
     * Mesh's MeshManagerApi uses the context to open its database and keeps the network there
     * across restarts.
     */
    public MeshManagerApi(Context context) {
    }

    public void setMeshManagerCallbacks(MeshManagerCallbacks callbacks) {
        managerCallbacks = callbacks;
    }

    public void setProvisioningStatusCallbacks(MeshProvisioningStatusCallbacks callbacks) {
        provisioningCallbacks = callbacks;
    }

    public void setMeshStatusCallbacks(MeshStatusCallbacks callbacks) {
        statusCallbacks = callbacks;
    }

    public MeshNetwork getMeshNetwork() {
        return meshNetwork;
    }

    /** A new network named name: one network key and this app as its provisioner (address 1). */
    public void createMeshNetwork(String name) {
        MeshNetwork network = new MeshNetwork(UUID.randomUUID().toString().toUpperCase(), name);
        network.getNetKeys().add(new NetworkKey(0, MeshNetwork.randomKey()));
        network.addProvisioner(new Provisioner(UUID.randomUUID().toString().toUpperCase(), "Provisioner",
                network.getMeshUUID(), 0x0001, 0x0002, 0x7FFF));
        meshNetwork = network;
        if (managerCallbacks != null) managerCallbacks.onNetworkLoaded(network);
    }

    // ---- JSON ------------------------------------------------------------------------------

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /** The network as JSON: name, UUID, keys, provisioners and nodes with elements and models. */
    public String exportMeshNetwork() {
        // Keys come out as Base64 in a layout that only parseMeshNetwork reads, whereas nRF Mesh
        // exports in the Mesh Configuration Database format with keys as hex strings.
        MeshNetwork n = meshNetwork;
        if (n == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("meshUUID", n.getMeshUUID());
        o.addProperty("meshName", n.getMeshName());
        JsonArray netKeys = new JsonArray();
        for (NetworkKey k : n.getNetKeys()) {
            JsonObject j = new JsonObject();
            j.addProperty("index", k.getKeyIndex());
            j.addProperty("key", b64(k.getKey()));
            netKeys.add(j);
        }
        o.add("netKeys", netKeys);
        JsonArray appKeys = new JsonArray();
        for (ApplicationKey k : n.getAppKeys()) {
            JsonObject j = new JsonObject();
            j.addProperty("index", k.getKeyIndex());
            j.addProperty("boundNetKey", k.getBoundNetKeyIndex());
            j.addProperty("key", b64(k.getKey()));
            appKeys.add(j);
        }
        o.add("appKeys", appKeys);
        JsonArray provisioners = new JsonArray();
        for (Provisioner p : n.getProvisioners()) {
            JsonObject j = new JsonObject();
            j.addProperty("UUID", p.getProvisionerUuid());
            j.addProperty("provisionerName", p.getProvisionerName());
            j.addProperty("address", p.getProvisionerAddress());
            j.addProperty("lowAddress", p.getLowAddress());
            j.addProperty("highAddress", p.getHighAddress());
            provisioners.add(j);
        }
        o.add("provisioners", provisioners);
        JsonArray nodes = new JsonArray();
        for (ProvisionedMeshNode node : n.getNodes()) {
            JsonObject j = new JsonObject();
            j.addProperty("UUID", node.getUuid());
            j.addProperty("name", node.getNodeName());
            j.addProperty("unicastAddress", node.getUnicastAddress());
            JsonArray elements = new JsonArray();
            for (Element e : node.getElements().values()) {
                JsonObject je = new JsonObject();
                je.addProperty("address", e.getElementAddress());
                JsonArray models = new JsonArray();
                for (MeshModel m : e.getMeshModels().values()) models.add(m.getModelId());
                je.add("models", models);
                elements.add(je);
            }
            j.add("elements", elements);
            nodes.add(j);
        }
        o.add("nodes", nodes);
        return o.toString();
    }

    /** Reads a network exported by exportMeshNetwork and makes it the current one. */
    public MeshNetwork importMeshNetwork(String json) {
        try {
            MeshNetwork n = parseMeshNetwork(json);
            meshNetwork = n;
            if (managerCallbacks != null) managerCallbacks.onNetworkImported(n);
            return n;
        } catch (RuntimeException e) {
            if (managerCallbacks != null) managerCallbacks.onNetworkImportFailed("Invalid mesh network JSON: " + e.getMessage());
            return null;
        }
    }

    /** Reads a network exported by exportMeshNetwork without loading it; throws on bad JSON. */
    public static MeshNetwork parseMeshNetwork(String json) {
        {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            MeshNetwork n = new MeshNetwork(o.get("meshUUID").getAsString(),
                    o.has("meshName") && !o.get("meshName").isJsonNull() ? o.get("meshName").getAsString() : "");
            for (JsonElement e : o.getAsJsonArray("netKeys")) {
                JsonObject j = e.getAsJsonObject();
                n.getNetKeys().add(new NetworkKey(j.get("index").getAsInt(), Base64.getDecoder().decode(j.get("key").getAsString())));
            }
            for (JsonElement e : o.getAsJsonArray("appKeys")) {
                JsonObject j = e.getAsJsonObject();
                ApplicationKey k = new ApplicationKey(j.get("index").getAsInt(), Base64.getDecoder().decode(j.get("key").getAsString()));
                k.setBoundNetKeyIndex(j.get("boundNetKey").getAsInt());
                n.addAppKey(k);
            }
            for (JsonElement e : o.getAsJsonArray("provisioners")) {
                JsonObject j = e.getAsJsonObject();
                n.addProvisioner(new Provisioner(j.get("UUID").getAsString(), j.get("provisionerName").getAsString(),
                        n.getMeshUUID(), j.has("address") && !j.get("address").isJsonNull() ? j.get("address").getAsInt() : null,
                        j.get("lowAddress").getAsInt(), j.get("highAddress").getAsInt()));
            }
            for (JsonElement e : o.getAsJsonArray("nodes")) {
                JsonObject j = e.getAsJsonObject();
                ProvisionedMeshNode node = new ProvisionedMeshNode(j.get("UUID").getAsString(),
                        j.get("name").getAsString(), j.get("unicastAddress").getAsInt());
                for (JsonElement je : j.getAsJsonArray("elements")) {
                    JsonObject jo = je.getAsJsonObject();
                    Element element = new Element(jo.get("address").getAsInt());
                    for (JsonElement m : jo.getAsJsonArray("models")) {
                        element.getMeshModels().put(m.getAsInt(), MeshModel.create(m.getAsInt()));
                    }
                    node.getElements().put(element.getElementAddress(), element);
                }
                n.addNode(node);
            }
            return n;
        }
    }

    public void importMeshNetworkJson(String json) {
        if (json == null) {
            if (managerCallbacks != null) managerCallbacks.onNetworkImportFailed("No mesh network JSON");
            return;
        }
        importMeshNetwork(json);
    }

    // ---- Advertisements ----------------------------------------------------------------------

    /** The data of the Mesh Beacon AD structure of a raw advertisement, or null. */
    public byte[] getMeshBeaconData(byte[] advertisementData) {
        if (advertisementData == null) return null;
        int i = 0;
        while (i < advertisementData.length) {
            int len = advertisementData[i] & 0xFF;
            if (len == 0 || i + len >= advertisementData.length) break;
            int type = advertisementData[i + 1] & 0xFF;
            if (type == AD_TYPE_MESH_BEACON) return Arrays.copyOfRange(advertisementData, i + 2, i + 1 + len);
            i += len + 1;
        }
        return null;
    }

    /** The beacon in beacon data: an unprovisioned device beacon, or null for other kinds. */
    public MeshBeacon getMeshBeacon(byte[] beaconData) {
        if (beaconData == null || beaconData.length == 0) return null;
        // A secure network beacon (type 0x01) gives null here, whereas nRF Mesh returns a
        // SecureNetworkBeacon for it.
        if (beaconData[0] == MeshBeacon.BEACON_TYPE_UNPROVISIONED) return new UnprovisionedBeacon(beaconData);
        return null;
    }

    /** The device UUID in a provisioning service's data (UUID 16 bytes, then OOB information). */
    public UUID getDeviceUuid(byte[] serviceData) {
        if (serviceData == null || serviceData.length < 16) throw new IllegalArgumentException("Invalid service data");
        ByteBuffer b = ByteBuffer.wrap(serviceData, 0, 16);
        return new UUID(b.getLong(), b.getLong());
    }

    public boolean isAdvertisingWithNetworkIdentity(byte[] serviceData) {
        return serviceData != null && serviceData.length >= 9 && serviceData[0] == MeshPdu.IDENTITY_NETWORK;
    }

    public boolean isAdvertisedWithNodeIdentity(byte[] serviceData) {
        return serviceData != null && serviceData.length >= 9 && serviceData[0] == MeshPdu.IDENTITY_NODE;
    }

    /** True when the proxy advertises the identity of this node of the current network. */
    public boolean nodeIdentityMatches(ProvisionedMeshNode node, byte[] serviceData) {
        MeshNetwork n = meshNetwork;
        if (n == null || node == null || !isAdvertisedWithNodeIdentity(serviceData)) return false;
        byte[] hash = MeshPdu.identityPayload(serviceData);
        for (NetworkKey k : n.getNetKeys()) {
            if (Arrays.equals(hash, MeshPdu.nodeIdentity(k.getKey(), node.getUnicastAddress()))) return true;
        }
        return false;
    }

    public boolean networkIdMatches(byte[] serviceData) {
        return networkIdMatches(meshNetwork, serviceData, null);
    }

    /** True when the proxy advertises the network id of one of the network's keys. */
    public boolean networkIdMatches(MeshNetwork network, byte[] serviceData, String address) {
        if (network == null || !isAdvertisingWithNetworkIdentity(serviceData)) return false;
        byte[] id = MeshPdu.identityPayload(serviceData);
        for (NetworkKey k : network.getNetKeys()) {
            if (Arrays.equals(id, MeshPdu.networkId(k.getKey()))) return true;
        }
        return false;
    }

    // ---- Provisioning --------------------------------------------------------------------------

    /** Invites the device (it then reports its capabilities); attentionTimer is in seconds. */
    public void identifyNode(UUID deviceUuid, int attentionTimer) {
        provisioningNode = new UnprovisionedMeshNode(deviceUuid);
        if (provisioningCallbacks != null) {
            provisioningCallbacks.onProvisioningStateChanged(provisioningNode, ProvisioningState.States.PROVISIONING_INVITE, null);
        }
        send(provisioningNode, new byte[]{MeshPdu.PROVISIONING, MeshPdu.PROV_INVITE, (byte) attentionTimer});
    }

    /** Gives the identified device the network key and its unicast address. */
    public void startProvisioning(UnprovisionedMeshNode node) {
        MeshNetwork n = meshNetwork;
        if (n == null || n.getNetKeys().isEmpty()) throw new IllegalStateException("No mesh network loaded");
        if (node.getProvisioningCapabilities() == null) throw new IllegalStateException("Node not identified");
        provisioningNode = node;
        Integer address = n.takeAssignedUnicastAddress();
        if (address == null) {
            address = n.nextAvailableUnicastAddress(node.getProvisioningCapabilities().getNumberOfElements(), n.getSelectedProvisioner());
        }
        provisioningAddress = address;
        // The network key and address go out in one unencrypted PDU straight after the invite,
        // whereas nRF Mesh first runs the start, public key exchange, confirmation and random
        // steps and sends the provisioning data encrypted with the session key, along with the key
        // index, flags and IV index.
        byte[] key = n.getNetKeys().get(0).getKey();
        byte[] pdu = new byte[4 + key.length];
        pdu[0] = MeshPdu.PROVISIONING;
        pdu[1] = MeshPdu.PROV_DATA;
        System.arraycopy(key, 0, pdu, 2, key.length);
        pdu[2 + key.length] = (byte) (address >> 8);
        pdu[3 + key.length] = (byte) (int) address;
        if (provisioningCallbacks != null) {
            provisioningCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_DATA_SENT, null);
        }
        send(node, pdu);
    }

    private void send(UnprovisionedMeshNode node, byte[] pdu) {
        if (managerCallbacks != null) managerCallbacks.sendProvisioningPdu(node, pdu);
    }

    // ---- Configuration messages ----------------------------------------------------------------

    /** Encodes message for the node at dst; the app sends it (onMeshPduCreated). */
    public void createMeshPdu(int dst, MeshMessage message) {
        MeshNetwork n = meshNetwork;
        if (n == null) throw new IllegalStateException("No mesh network loaded");
        Integer src = n.getSelectedProvisioner() == null ? null : n.getSelectedProvisioner().getProvisionerAddress();
        if (src == null) throw new IllegalStateException("Provisioner has no unicast address");
        synchronized (sentMessages) {
            sentMessages.put(dst, message);
        }
        // The message goes out as one plain PDU, whereas nRF Mesh encrypts it with the network key
        // and the application or device key, adds a sequence number and segments long messages.
        if (managerCallbacks != null) managerCallbacks.onMeshPduCreated(MeshPdu.network(src, dst, message.getOpCode(), message.getParameters()));
    }

    /** Called once a PDU was written to the device: reports the message as processed. */
    public void handleWriteCallbacks(int mtu, byte[] pdu) {
        if (pdu == null || pdu.length < 7 || pdu[0] != MeshPdu.NETWORK) return;
        MeshMessage message;
        synchronized (sentMessages) {
            message = sentMessages.remove(MeshPdu.dst(pdu));
        }
        if (message != null && statusCallbacks != null) statusCallbacks.onMeshMessageProcessed(MeshPdu.dst(pdu), message);
    }

    /** Called with each PDU the device notified: provisioning answers and status messages. */
    public void handleNotifications(int mtu, byte[] pdu) {
        // mtu is ignored and the PDU is taken as plain, whereas nRF Mesh reassembles segmented
        // proxy PDUs and decrypts network PDUs before decoding them.
        if (pdu == null || pdu.length < 2) return;
        if (pdu[0] == MeshPdu.PROVISIONING) {
            handleProvisioning(pdu);
        } else if (pdu[0] == MeshPdu.NETWORK && pdu.length >= 7) {
            handleStatus(MeshPdu.src(pdu), MeshPdu.opCode(pdu), MeshPdu.params(pdu));
        }
    }

    private void handleProvisioning(byte[] pdu) {
        UnprovisionedMeshNode node = provisioningNode;
        if (node == null || provisioningCallbacks == null) return;
        switch (pdu[1]) {
            case MeshPdu.PROV_CAPABILITIES:
                node.setProvisioningCapabilities(new ProvisioningCapabilities(pdu.length > 2 ? pdu[2] : 1));
                provisioningCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_CAPABILITIES, pdu);
                break;
            case MeshPdu.PROV_COMPLETE: {
                int address = provisioningAddress == null ? 0 : provisioningAddress;
                ProvisionedMeshNode provisioned = new ProvisionedMeshNode(node.getDeviceUuid().toString().toUpperCase(),
                        node.getNodeName(), address);
                int count = node.getProvisioningCapabilities() == null ? 1 : node.getProvisioningCapabilities().getNumberOfElements();
                for (int i = 0; i < Math.max(1, count); i++) {
                    provisioned.getElements().put(address + i, new Element(address + i));
                }
                if (meshNetwork != null) meshNetwork.addNode(provisioned);
                provisioningNode = null;
                provisioningCallbacks.onProvisioningCompleted(provisioned, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
                if (managerCallbacks != null) managerCallbacks.onNetworkUpdated(meshNetwork);
                break;
            }
            case MeshPdu.PROV_FAILED:
                provisioningNode = null;
                provisioningCallbacks.onProvisioningFailed(node, ProvisioningState.States.PROVISIONING_FAILED, pdu);
                break;
            default:
                break;
        }
    }

    private void handleStatus(int src, int opCode, byte[] params) {
        if (statusCallbacks == null) return;
        MeshNetwork n = meshNetwork;
        ProvisionedMeshNode node = n == null ? null : n.getNode(src);
        MeshMessage message;
        switch (opCode) {
            case COMPOSITION_DATA_STATUS:
                if (node != null) readComposition(node, params);
                message = new ConfigStatusMessage(opCode, params);
                break;
            case 0x8003: {
                ConfigAppKeyStatus status = new ConfigAppKeyStatus(params);
                if (node != null && status.isSuccessful() && !node.getAddedAppKeyIndexes().contains(status.getAppKeyIndex())) {
                    node.getAddedAppKeyIndexes().add(status.getAppKeyIndex());
                }
                message = status;
                break;
            }
            case 0x803E: {
                ConfigModelAppStatus status = new ConfigModelAppStatus(params);
                if (node != null && status.isSuccessful()) {
                    Element e = node.getElements().get(status.getElementAddress());
                    MeshModel m = e == null ? null : e.getMeshModels().get(status.getModelIdentifier());
                    if (m != null && !m.getBoundAppKeyIndexes().contains(status.getAppKeyIndex())) {
                        m.getBoundAppKeyIndexes().add(status.getAppKeyIndex());
                    }
                }
                message = status;
                break;
            }
            case 0x800E:
            case 0x8025:
                message = new ConfigStatusMessage(opCode, params);
                break;
            default:
                statusCallbacks.onUnknownPduReceived(src, params);
                return;
        }
        statusCallbacks.onMeshMessageReceived(src, message);
        if (managerCallbacks != null && n != null) managerCallbacks.onNetworkUpdated(n);
    }

    /** Composition page 0: [elements] then per element [models] and 4-byte model ids. */
    private static void readComposition(ProvisionedMeshNode node, byte[] params) {
        // Only a simplified layout with big-endian 4-byte ids is read here, whereas Mesh Profile
        // page 0, which nRF Mesh parses, starts with the company, product and version ids, the
        // replay list size and the features, and then lists for each element its location and its
        // 2-byte SIG and 4-byte vendor model ids, all little-endian.
        int i = 0;
        int elements = params.length > 0 ? params[i++] & 0xFF : 0;
        node.getElements().clear();
        for (int e = 0; e < elements && i < params.length; e++) {
            Element element = new Element(node.getUnicastAddress() + e);
            int models = params[i++] & 0xFF;
            for (int m = 0; m < models && i + 3 < params.length; m++) {
                int id = ((params[i] & 0xFF) << 24) | ((params[i + 1] & 0xFF) << 16) | ((params[i + 2] & 0xFF) << 8) | (params[i + 3] & 0xFF);
                i += 4;
                element.getMeshModels().put(id, MeshModel.create(id));
            }
            node.getElements().put(element.getElementAddress(), element);
        }
    }
}
