/*
 * Base for video services that keeps the session manager behind a weak reference, so the service
 * does not keep it alive. A null manager is logged and leaves the reference unset. After that,
 * getSessionManager returns null, just as it does once the manager has been collected.
 */
package com.mitenia.aylasdk.avs;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.util.Preconditions;

import java.lang.ref.WeakReference;

public class AylaVideoService {

    private final String LOG_TAG = "AylaVideoService";
    private WeakReference<AylaSessionManager> _sessionManagerRef;

    public AylaVideoService(AylaSessionManager aylaSessionManager){
        try {
            Preconditions.checkNotNull(aylaSessionManager, "session manager is null");
        }catch (NullPointerException e){
            AylaLog.e(LOG_TAG, e.getMessage());
            return;
        }
        _sessionManagerRef = new WeakReference<AylaSessionManager>(aylaSessionManager);
    }

    final AylaSessionManager getSessionManager() {
        if (_sessionManagerRef == null) {
            return null;
        }

        return _sessionManagerRef.get();
    }

    /*
     * Lifecycle
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void shutDown() {

    }
}
