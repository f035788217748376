// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh;

/**
 * A provisioner of a mesh network: its UUID, name, its own unicast address and the range of
 * unicast addresses it hands out to the nodes it provisions.
 */
public class Provisioner {
    private final String provisionerUuid;
    private final String provisionerName;
    private final String meshUuid;
    private Integer provisionerAddress;
    /**
     * The library's Provisioner keeps lists of allocated unicast, group and scene ranges; this
     * stub keeps one unicast range as a low and high address.
     */
    private final int lowAddress;
    private final int highAddress;

    public Provisioner(String provisionerUuid, String provisionerName, String meshUuid,
                       Integer provisionerAddress, int lowAddress, int highAddress) {
        this.provisionerUuid = provisionerUuid;
        this.provisionerName = provisionerName;
        this.meshUuid = meshUuid;
        this.provisionerAddress = provisionerAddress;
        this.lowAddress = lowAddress;
        this.highAddress = highAddress;
    }

    public String getProvisionerUuid() {
        return provisionerUuid;
    }

    public String getProvisionerName() {
        return provisionerName;
    }

    public String getMeshUuid() {
        return meshUuid;
    }

    public Integer getProvisionerAddress() {
        return provisionerAddress;
    }

    public int getLowAddress() {
        return lowAddress;
    }

    public int getHighAddress() {
        return highAddress;
    }
}
