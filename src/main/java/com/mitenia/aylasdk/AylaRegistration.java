/*
 * Registers a setup candidate with the signed-in account and waits until the device manager lists
 * the new device. registerCandidate checks the candidate and the session, then posts the candidate
 * to the Device service. On success it asks the device manager to refetch its devices and starts
 * awaitListed. awaitListed checks the manager's list on the main thread, sleeping on a background
 * thread between checks and refetching each round, for at most WAIT_STEPS rounds.
 */
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.executor.AylaTaskExecutor;
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a device that has connected to the cloud to the signed-in account. The listener
 * gets the device as the device manager lists it once the manager has fetched it (or, when the
 * manager does not list it within a few seconds, the device as the cloud returned it).
 */
public class AylaRegistration {
    private static final String LOG_TAG = "AylaRegistration";
    /**
     * 20 steps of 500 ms give a wait of roughly ten seconds, plus the time the checks themselves
     * take.
     */
    private static final long WAIT_STEP_MS = 500;
    private static final int WAIT_STEPS = 20;

    private final AylaDeviceManager _deviceManager;
    /**
     * Bound to the main looper, so every check after the first runs on the main thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    AylaRegistration(AylaDeviceManager deviceManager) {
        _deviceManager = deviceManager;
    }

    /**
     * Sends the candidate to the cloud (POST apiv1/devices/register.json). A DSN or Display
     * registration needs the DSN and the setup token the device reported; an AP-mode candidate
     * may carry the setup token alone.
     */
    public AylaAPIRequest registerCandidate(AylaRegistrationCandidate candidate,
                                            Response.Listener<AylaDevice> successListener,
                                            ErrorListener errorListener) {
        if (candidate == null) {
            errorListener.onErrorResponse(new PreconditionError("No candidate to register"));
            return null;
        }
        // The check passes when either the DSN or the setup token is present.
        if ((candidate.dsn == null || candidate.dsn.isEmpty())
                && (candidate.setupToken == null || candidate.setupToken.isEmpty())) {
            errorListener.onErrorResponse(new PreconditionError("Candidate needs a DSN or a setup token"));
            return null;
        }
        AylaSessionManager sessionManager = _deviceManager.getSessionManager();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        Map<String, Object> device = new HashMap<>();
        device.put("dsn", candidate.dsn);
        device.put("setup_token", candidate.setupToken);
        device.put("lan_ip", candidate.lanIp);
        // The registration type is sent by its enum constant name; a null type is sent as null.
        device.put("registration_type", candidate.registrationType == null ? null : candidate.registrationType.name());
        device.put("lat", candidate.latitude);
        device.put("lng", candidate.longitude);
        Map<String, Object> body = new HashMap<>();
        body.put("device", device);
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<AylaDevice.Wrapper> request = new AylaAPIRequest<>(Request.Method.POST,
                sdk.getServiceUrl(ServiceUrls.CloudService.Device, "apiv1/devices/register.json"),
                sdk.getGson().toJson(body), null, AylaDevice.Wrapper.class, sessionManager,
                wrapper -> {
                    AylaDevice registered = wrapper == null ? null : wrapper.toDevice();
                    // A response without a DSN is an error, because awaitListed can only look a
                    // device up by DSN.
                    if (registered == null || registered.getDsn() == null) {
                        errorListener.onErrorResponse(new com.mitenia.aylasdk.error.InternalError(
                                "Registration returned no device"));
                        return;
                    }
                    AylaLog.d(LOG_TAG, "Registered " + registered.getDsn());
                    // The refetch starts before the first check, so that check may run before the
                    // refreshed list arrives.
                    _deviceManager.fetchDevices();
                    awaitListed(registered, 0, successListener);
                }, errorListener);
        sdk.sendDeviceServiceRequest(request);
        return request;
    }

    private void awaitListed(AylaDevice registered, int step, Response.Listener<AylaDevice> listener) {
        // Step 0 runs at once in the response callback; later steps arrive through _handler.
        AylaDevice listed = _deviceManager.deviceWithDSN(registered.getDsn());
        if (listed != null) {
            listener.onResponse(listed);
            return;
        }
        // After the last step the device from the cloud response is given the manager and
        // delivered instead.
        if (step >= WAIT_STEPS) {
            registered.setDeviceManager(_deviceManager);
            listener.onResponse(registered);
            return;
        }
        // A refetch is requested in every round, not only once.
        _deviceManager.fetchDevices();
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                Thread.sleep(WAIT_STEP_MS);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the wait, and the listener is never called.
                return;
            }
            // The next check is posted back to the main thread with the step raised by one.
            _handler.post(() -> awaitListed(registered, step + 1, listener));
        });
    }
}
