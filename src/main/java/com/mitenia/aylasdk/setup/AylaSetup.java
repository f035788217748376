/*
 * Holds what every setup flow needs: a context that outlives the caller, and a session reference
 * that does not keep the session alive.
 */
package com.mitenia.aylasdk.setup;

import android.content.Context;

import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.PreconditionError;

import java.lang.ref.WeakReference;

/**
 * The shared part of device setup: the app context and the session whose account the new
 * device is registered to, and the Wi-Fi security types a device can join.
 */
public class AylaSetup {

    public enum WifiSecurityType {
        NONE("None"),
        WEP("WEP"),
        WPA("WPA"),
        WPA2("WPA2-Personal"),
        WPA3("WPA3-Personal");

        /**
         * The exact label the constant maps to, e.g. WPA2 gives "WPA2-Personal";
         * AylaWifiScanResults compares NONE's label to a network's security text.
         */
        private final String _stringValue;

        WifiSecurityType(String stringValue) {
            _stringValue = stringValue;
        }

        public String stringValue() {
            return _stringValue;
        }
    }

    private final Context _context;
    /**
     * Weak, so getSessionManager returns null once the session has been collected.
     */
    private final WeakReference<AylaSessionManager> _sessionManagerRef;

    public AylaSetup(Context context, AylaSessionManager sessionManager) throws PreconditionError {
        if (context == null) {
            throw new PreconditionError("Context is required for setup");
        }
        // Prefers the application context so a short-lived Activity is not retained, and falls
        // back to the given context when there is none.
        _context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        _sessionManagerRef = new WeakReference<>(sessionManager);
    }

    public Context getContext() {
        return _context;
    }

    public AylaSessionManager getSessionManager() {
        return _sessionManagerRef.get();
    }
}
