// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.provisionerstates;

/** The steps of provisioning a node, with their numeric codes in order. */
public abstract class ProvisioningState {
    public enum States {
        PROVISIONING_INVITE(0),
        PROVISIONING_CAPABILITIES(1),
        PROVISIONING_START(2),
        PROVISIONING_PUBLIC_KEY_SENT(3),
        PROVISIONING_PUBLIC_KEY_RECEIVED(4),
        PROVISIONING_CONFIRMATION_SENT(5),
        PROVISIONING_CONFIRMATION_RECEIVED(6),
        PROVISIONING_RANDOM_SENT(7),
        PROVISIONING_RANDOM_RECEIVED(8),
        PROVISIONING_DATA_SENT(9),
        PROVISIONING_COMPLETE(10),
        PROVISIONING_FAILED(11),
        COMPOSITION_DATA_STATUS_RECEIVED(12),
        PROVISIONED_DEVICE_FOUND(13);

        private final int state;

        States(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
