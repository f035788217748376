/*
 * Plain public fields that the app fills before MiteNia.initialize and that SDK code reads at
 * runtime. Examples are allowAVS in AylaSessionManager.getVideoService and defaultAuth, which
 * MiteNia uses when picking its login, metrics and session managers.
 */
package com.mitenia.aylasdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings handed to MiteNia.initialize. serviceBaseUrl is the cloud's base address: every
 * service URL is built from it (see MiteNia.getServiceUrl); it comes from the app's config, or,
 * when that leaves it unset, from the Java system property "mitenia.cloud.baseUrl".
 */
public class AylaSystemSettings {

    public enum ServiceType {
        Field,
        Development
    }

    /** USA, China and Europe are the long names that some callers use for US, CN and EU. */
    public enum ServiceLocation {
        US,
        CN,
        EU,
        USA,
        China,
        Europe
    }

    public enum CloudProvider {
        AWS,
        GCP,
        VPC
    }

    /** Which sign-in service authenticates users: the cloud's user service or Copilot. */
    public enum AylaAuthOptions {
        AUS,
        COPILOT
    }

    public enum AylaDssType {
        v1,
        v2
    }

    /** Details of the v2 datastream service: who manages the devices and which properties. */
    public static class AylaDSSv2 {
        public String managedBy;
        public List<String> managedProperties;
    }

    /** Names the properties the SDK keeps up to date for each device. */
    public interface DeviceDetailProvider {
        String[] getManagedPropertyNames(AylaDevice device);
    }

    /**
     * serviceBaseUrl reads this property when a settings object is built. MiteNia.getServiceUrl
     * reads it again on each call when the field is null or empty.
     */
    public static final String BASE_URL_PROPERTY = "mitenia.cloud.baseUrl";

    public String appId;
    public String appSecret;
    public ServiceType serviceType = ServiceType.Development;
    public ServiceLocation serviceLocation = ServiceLocation.US;
    public Context context;
    public DeviceDetailProvider deviceDetailProvider;
    public boolean allowDSS;
    public boolean allowOfflineUse;
    public boolean allowGSS;
    public boolean allowAVS;
    /**
     * 10000 ms is ten seconds.
     */
    public int defaultNetworkTimeoutMs = 10000;
    public CloudProvider cloudProvider = CloudProvider.AWS;
    /**
     * Left null, it does not equal COPILOT, so MiteNia picks the standard managers.
     */
    public AylaAuthOptions defaultAuth;
    public String[] partnerBLEServiceUUIDs;
    public boolean sendTimedoutCommandsToCloud;
    public ArrayList<String> voiceAssistSupportList;
    public AylaDssType aylaDssType = AylaDssType.v1;
    /**
     * A fresh AylaDSSv2 is built with each settings object, so this field starts non-null while
     * its own fields start null.
     */
    public AylaDSSv2 aylaDSSv2 = new AylaDSSv2();
    /** Base address of the device cloud, e.g. http://127.0.0.1:PORT for the loopback stand-in. */
    public String serviceBaseUrl = System.getProperty(BASE_URL_PROPERTY);
    /** How often the device manager polls the cloud for device and property changes. */
    public int devicePollIntervalMs = 5000;

    @Override
    public String toString() {
        // Lists the main settings only; appSecret, context and the remaining fields are left out.
        return "AylaSystemSettings{appId=" + appId + ", serviceType=" + serviceType
                + ", serviceLocation=" + serviceLocation + ", serviceBaseUrl=" + serviceBaseUrl
                + ", cloudProvider=" + cloudProvider + ", defaultAuth=" + defaultAuth
                + ", allowDSS=" + allowDSS + ", allowGSS=" + allowGSS + ", allowAVS=" + allowAVS
                + ", aylaDssType=" + aylaDssType + "}";
    }
}
