/*
 * Checks the authorization code from the assistant's app, then builds a JSON body with the code
 * and the app's package name. It posts that body through the shared post(), which also checks for
 * a session. The response is parsed into SkillEnablementStatus, a nested structure of status
 * strings.
 */
package com.mitenia.aylasdk.applinking;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;

import java.util.HashMap;
import java.util.Map;

/**
 * Links the account with Alexa from the app (app-to-app linking): the authorization code the
 * Alexa app returned is sent to the cloud, which enables the skill for the account; the result
 * tells the skill's state and whether the account link is LINKED.
 */
public class AylaAlexaApiProvider extends AylaAppLinkingProvider {

    /** The skill enablement: its status and the account link's status. */
    public static class SkillEnablementStatus {
        public String status;
        public AccountLink accountLink;

        public static class AccountLink {
            public String status;
        }
    }

    public AylaAlexaApiProvider(Context context) {
        super(context);
    }

    /**
     * Returns null without sending a request when the code is empty, or inside post() when
     * sessionManager is null; in both cases errorListener is called before the return.
     */
    public AylaAPIRequest enableAlexaAppSkill(String alexaAuthCode, AylaSessionManager sessionManager,
                                              Response.Listener<SkillEnablementStatus> successListener,
                                              ErrorListener errorListener) {
        if (TextUtils.isEmpty(alexaAuthCode)) {
            errorListener.onErrorResponse(new PreconditionError("Alexa authorization code is required"));
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("auth_code", alexaAuthCode);
        // Without a context the package name is sent as null rather than failing.
        body.put("package_name", getContext() == null ? null : getContext().getPackageName());
        return post("api/v1/alexa/skill_enablement.json", body, SkillEnablementStatus.class,
                sessionManager, successListener, errorListener);
    }
}
