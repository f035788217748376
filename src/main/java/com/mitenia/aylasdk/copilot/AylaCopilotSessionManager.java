/*
 * Overrides session operations so that profile and password updates, account deletion,
 * authorization refresh and shutdown go through CopilotManager instead of the base session
 * manager. Password changes and account deletion clear the cached authorization once they succeed.
 * Refresh repeats the login manager's silent login and partner-ticket exchange, then stores and
 * caches the result in the inherited _authorization field. Shutdown logs out of Copilot before the
 * base shutdown runs.
 */
package com.mitenia.aylasdk.copilot;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;

import java.util.HashMap;
import java.util.Map;

public class AylaCopilotSessionManager extends AylaSessionManager {
    private static final String LOG_TAG = AylaCopilotSessionManager.class.getSimpleName();

    public AylaCopilotSessionManager(AylaAuthorization authorization, AylaAuthProvider authProvider, String sessionName) {
        super(authorization, authProvider, sessionName);
    }

    @Override
    public AylaAPIRequest updateUserProfile(AylaUser userToUpdate,
                                            Response.Listener<AylaUser> listener,
                                            ErrorListener errorListener) {
        if (userToUpdate == null) {
            errorListener.onErrorResponse(new PreconditionError("Invalid input"));
            return null;
        }

        // Phone and country fields travel as custom keys; a null getter result is stored as a null
        // value, which HashMap accepts. The fourth argument to updateUserProfile is passed as
        // null.
        Map<String, String> customKeys = new HashMap<>();
        customKeys.put("phone", userToUpdate.getPhone());
        customKeys.put("country", userToUpdate.getCountry());
        customKeys.put("phone_country_code", userToUpdate.getPhoneCountryCode());

        return CopilotManager.sharedInstance()
                .updateUserProfile(userToUpdate.getFirstname(),
                        userToUpdate.getLastname(), customKeys,
                        null, listener, errorListener);
    }

    @Override
    public AylaAPIRequest updatePassword(String currentPassword,
                                         final String newPassword,
                                         final Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                         final ErrorListener errorListener) {

        return CopilotManager.sharedInstance()
                .changePassword(currentPassword, newPassword, emptyResponse -> {
                    // Cleared only after a successful change, before the listener runs; failures
                    // go to errorListener untouched.
                    CopilotCacheUtils.clearCachedAuthorization();
                    listener.onResponse(emptyResponse);
                }, errorListener);
    }

    @Override
    public AylaAPIRequest fetchUserProfile(Response.Listener<AylaUser> listener,
                                           ErrorListener errorListener) {
        return CopilotManager.sharedInstance().fetchUserProfile(listener, errorListener);
    }

    @Override
    public AylaAPIRequest<AylaAPIRequest.EmptyResponse> deleteAccount(
            Response.Listener<AylaAPIRequest.EmptyResponse> listener,
            ErrorListener errorListener) {
        return CopilotManager.sharedInstance().deleteAccount(response -> {
            // As with the password change, the cache is cleared only on success and before the
            // listener is told.
            CopilotCacheUtils.clearCachedAuthorization();
            listener.onResponse(response);
        }, errorListener);
    }

    @Override
    public AylaAPIRequest refreshAuthorization(final Response.Listener<AylaAuthorization> listener,
                                               final ErrorListener errorListener) {
        // Refresh borrows the package-private doSSOLoginUsingPartnerTicket from the login manager,
        // so it fails early unless the registered login manager is an AylaCopilotLoginManager.
        if (MiteNia.sharedInstance() == null || MiteNia.sharedInstance().getLoginManager() == null
                || !(MiteNia.sharedInstance().getLoginManager() instanceof AylaCopilotLoginManager)) {
            errorListener.onErrorResponse(new PreconditionError("Failed to refresh authorization"));
            return null;
        }
        AylaCopilotLoginManager loginManager = (AylaCopilotLoginManager) MiteNia.sharedInstance().getLoginManager();
        return CopilotManager.sharedInstance().loginSilently(response -> {
            AylaLog.d(LOG_TAG, "Copilot loginSilently success, Proceeding for SSO auth");
            loginManager.doSSOLoginUsingPartnerTicket(authorization -> {
                // An existing authorization object is updated in place through updateFrom instead
                // of being replaced; the first refresh just stores the new one. The listener gets
                // the freshly exchanged authorization, while the cache and authorizationRefreshed
                // get the merged _authorization.
                if (_authorization != null) {
                    _authorization.updateFrom(authorization);
                } else {
                    _authorization = authorization;
                }
                // Cache the new authorization
                CopilotCacheUtils.cacheAuthorization(MiteNia.sharedInstance().getContext(), _authorization);
                authorizationRefreshed(_authorization);
                listener.onResponse(authorization);
            }, errorListener);
        }, e -> {
            AylaLog.e(LOG_TAG, "Copilot loginSilently failed: " +
                    e.getMessage());
            errorListener.onErrorResponse(e);
        });
    }

    @Override
    public AylaAPIRequest shutDown(Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                   ErrorListener errorListener) {
        // When CopilotManager is initialized, the base shutdown runs only after a successful
        // Copilot logout; a logout error goes to errorListener and the base shutdown is skipped.
        if (CopilotManager.sharedInstance().isInitialized(null)) {
            return CopilotManager.sharedInstance().logOut(response -> AylaCopilotSessionManager.super.shutDown(listener, errorListener), errorListener);
        }
        return super.shutDown(listener, errorListener);
    }
}
