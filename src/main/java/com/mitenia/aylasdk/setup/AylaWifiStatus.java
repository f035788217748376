/*
 * Collects the connection attempts reported for one DSN, each holding a network name, an Error and
 * a time. Package code adds attempts through addHistoryItem, which inserts at the front, so
 * getConnectHistory lists the most recently added attempt first. The list is returned directly
 * rather than copied.
 */
package com.mitenia.aylasdk.setup;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi connection history a device reports during setup: each attempt with the network
 * and its outcome.
 */
public class AylaWifiStatus {
    private final String dsn;
    private final List<HistoryItem> connectHistory = new ArrayList<>();

    public AylaWifiStatus(String dsn) {
        this.dsn = dsn;
    }

    public String getDsn() {
        return dsn;
    }

    public List<HistoryItem> getConnectHistory() {
        return connectHistory;
    }

    void addHistoryItem(HistoryItem item) {
        // Inserting at index 0 shifts earlier items down; adding A and then B gives [B, A].
        connectHistory.add(0, item);
    }

    /** One connection attempt: the network and how it ended. */
    public static class HistoryItem {
        /** Why a device failed to join a network or reach the cloud; shown as "text(code)". */
        public enum Error {
            NoError(0, "no error"),
            ResourceProblem(1, "resource problem"),
            ConnectionTimedOut(2, "connection timed out"),
            IncorrectKey(3, "invalid key"),
            SSIDNotFound(4, "SSID not found"),
            NotAuthenticated(5, "not authenticated"),
            IncorrectKeyType(6, "incorrect key type"),
            DHCPIPFailed(7, "DHCP IP address failed"),
            NoRouteToService(8, "no route to service"),
            ServiceConnectionFailed(9, "service connection failed"),
            Unknown(99, "unknown error");

            /**
             * The numeric code that fromCode maps back to a constant and that toString prints in
             * parentheses.
             */
            private final int _code;
            private final String _text;

            Error(int code, String text) {
                _code = code;
                _text = text;
            }

            public int getCode() {
                return _code;
            }

            /**
             * Linear search over the constants. Any code with no match, e.g. 42 or -1, gives
             * Unknown rather than failing, and 99 also maps to Unknown.
             */
            public static Error fromCode(int code) {
                for (Error e : values()) {
                    if (e._code == code) {
                        return e;
                    }
                }
                return Unknown;
            }

            @Override
            public String toString() {
                // Text first, then code, e.g. IncorrectKey prints as "invalid key(3)".
                return _text + "(" + _code + ")";
            }
        }

        private final String ssid;
        private final Error error;
        /**
         * Stored exactly as the caller passes it; nothing here converts or checks it.
         */
        private final long mtime;

        public HistoryItem(String ssid, Error error, long mtime) {
            this.ssid = ssid;
            this.error = error;
            this.mtime = mtime;
        }

        public String getSsid() {
            return ssid;
        }

        public Error getError() {
            return error;
        }

        public long getMtime() {
            return mtime;
        }
    }
}
