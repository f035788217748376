// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * A mesh network: its UUID and name, keys, provisioners (the first is the selected one) and
 * nodes. Unicast addresses are handed out from the selected provisioner's range.
 */
public class MeshNetwork {
    private final String meshUUID;
    private String meshName;
    private final List<NetworkKey> netKeys = new ArrayList<>();
    private final List<ApplicationKey> appKeys = new ArrayList<>();
    private final List<Provisioner> provisioners = new ArrayList<>();
    private List<ProvisionedMeshNode> nodes = new ArrayList<>();
    private Integer assignedUnicastAddress;

    public MeshNetwork(String meshUUID, String meshName) {
        this.meshUUID = meshUUID;
        this.meshName = meshName;
    }

    static byte[] randomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public String getMeshUUID() {
        return meshUUID;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public List<NetworkKey> getNetKeys() {
        return netKeys;
    }

    public List<ApplicationKey> getAppKeys() {
        return appKeys;
    }

    /** A new application key (next index, random value) bound to the primary network key. */
    public ApplicationKey createAppKey() {
        int index = 0;
        for (ApplicationKey k : appKeys) index = Math.max(index, k.getKeyIndex() + 1);
        ApplicationKey key = new ApplicationKey(index, randomKey());
        key.setBoundNetKeyIndex(netKeys.isEmpty() ? 0 : netKeys.get(0).getKeyIndex());
        return key;
    }

    public boolean addAppKey(ApplicationKey key) {
        for (ApplicationKey k : appKeys) if (k.getKeyIndex() == key.getKeyIndex()) return false;
        return appKeys.add(key);
    }

    public List<Provisioner> getProvisioners() {
        return provisioners;
    }

    public Provisioner getSelectedProvisioner() {
        // The library returns the provisioner flagged as last selected; this stub always takes the
        // first in the list, or null when the list is empty.
        return provisioners.isEmpty() ? null : provisioners.get(0);
    }

    public boolean addProvisioner(Provisioner provisioner) {
        if (provisioner == null) return false;
        for (Provisioner p : provisioners) {
            if (p.getProvisionerUuid().equalsIgnoreCase(provisioner.getProvisionerUuid())) return false;
        }
        return provisioners.add(provisioner);
    }

    public boolean removeProvisioner(Provisioner provisioner) {
        return provisioner != null && provisioners.size() > 1 && provisioners.remove(provisioner);
    }

    public List<ProvisionedMeshNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<ProvisionedMeshNode> nodes) {
        this.nodes = nodes == null ? new ArrayList<>() : nodes;
    }

    /** The node one of whose element addresses is this address, or null. */
    public ProvisionedMeshNode getNode(int unicastAddress) {
        for (ProvisionedMeshNode node : nodes) {
            if (node.getUnicastAddress() == unicastAddress) return node;
            for (Element e : node.getElements().values()) {
                if (e.getElementAddress() == unicastAddress) return node;
            }
        }
        return null;
    }

    public boolean addNode(ProvisionedMeshNode node) {
        if (node == null || getNode(node.getUnicastAddress()) != null) return false;
        return nodes.add(node);
    }

    public boolean deleteNode(ProvisionedMeshNode node) {
        return node != null && nodes.remove(node);
    }

    /**
     * The lowest address of the provisioner's range from which elementCount consecutive
     * addresses are free (not the provisioner's own, not used by a node).
     */
    public int nextAvailableUnicastAddress(byte elementCount, Provisioner provisioner) {
        int count = Math.max(1, elementCount);
        for (int address = provisioner.getLowAddress(); address + count - 1 <= provisioner.getHighAddress(); address++) {
            boolean free = true;
            for (int a = address; a < address + count && free; a++) {
                Integer own = provisioner.getProvisionerAddress();
                free = (own == null || own != a) && getNode(a) == null;
            }
            if (free) return address;
        }
        throw new IllegalArgumentException("No unicast address available for " + count + " elements");
    }

    /** The address the next node provisioned gets. */
    public void assignUnicastAddress(int address) {
        assignedUnicastAddress = address;
    }

    Integer takeAssignedUnicastAddress() {
        Integer a = assignedUnicastAddress;
        assignedUnicastAddress = null;
        return a;
    }
}
