/*
 * Wraps an array of access points together with a time value. The constructor swaps a null array
 * for an empty one, so getResults and results never yield null and callers can loop without
 * checking.
 */
package com.mitenia.aylasdk.setup;

/**
 * The Wi-Fi networks a device in setup can see, strongest first.
 */
public class AylaWifiScanResults {
    public final long mtime;
    public final Result[] results;

    public AylaWifiScanResults(long mtime, Result[] results) {
        this.mtime = mtime;
        this.results = results == null ? new Result[0] : results;
    }

    public Result[] getResults() {
        return results;
    }

    /** One access point: name, BSSID, signal in dBm, bars (0 when not reported), security. */
    public static class Result {
        public String ssid;
        public String bssid;
        public int signal;
        public int bars;
        public String security;

        public String getSsid() {
            return ssid;
        }

        public int getSignal() {
            return signal;
        }

        public int getBars() {
            return bars;
        }

        public String getSecurity() {
            return security;
        }

        /** True for an open network, one that needs no key. */
        public boolean isSecurityOpen() {
            // Null, empty and "None" in any letter case all count as open; e.g. "none" is open,
            // but "WPA2-Personal" is not.
            return security == null || security.isEmpty()
                    || AylaSetup.WifiSecurityType.NONE.stringValue().equalsIgnoreCase(security);
        }

        @Override
        public String toString() {
            return ssid + " (" + signal + " dBm, " + security + ")";
        }
    }
}
