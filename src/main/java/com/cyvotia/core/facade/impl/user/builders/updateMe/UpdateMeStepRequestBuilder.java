/*
 * Entry point of updateMe(), which picks the kind of update being built. Each of the four detail
 * methods opens a fresh details builder and applies the first change, so further details are
 * chained on the returned builder. The password and the consent go to their own endpoints and
 * can't be combined with details in one request.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.core.facade.impl.RequestBuilder;
import com.cyvotia.core.facade.impl.manage.CopilotSession;
import com.cyvotia.core.network.CopilotRequest;
import com.google.gson.JsonObject;

/**
 * First step of updating the user: the details (then more may follow), the password, or the
 * analysis consent.
 */
public class UpdateMeStepRequestBuilder {

    private final CopilotSession session;

    public UpdateMeStepRequestBuilder(CopilotSession session) {
        this.session = session;
    }

    public UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName) {
        return new UpdateMeWithDetailsStepRequestBuilder(session).withFirstName(firstName);
    }

    public UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName) {
        return new UpdateMeWithDetailsStepRequestBuilder(session).withLastName(lastName);
    }

    public UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, Object value) {
        return new UpdateMeWithDetailsStepRequestBuilder(session).withCustomValue(key, value);
    }

    public UpdateMeWithDetailsStepRequestBuilder removeCustomValue(String key) {
        return new UpdateMeWithDetailsStepRequestBuilder(session).removeCustomValue(key);
    }

    public RequestBuilder<Void, ChangePasswordError> withNewPassword(String newPassword, String oldPassword) {
        // Both passwords are sent in one body, built once here and reused for each execution of
        // the request.
        JsonObject body = new JsonObject();
        body.addProperty("newPassword", newPassword);
        body.addProperty("oldPassword", oldPassword);
        // The service answers without a body, so the converter yields null for success.
        return new RequestBuilder<>(new CopilotRequest<>(() -> session.getService().changePassword(body), b -> null,
                ChangePasswordError.class));
    }

    public UpdateMeWithConsentRequestBuilder withCopilotAnalysisConsent(boolean consent) {
        return new UpdateMeWithConsentRequestBuilder(session, consent);
    }
}
