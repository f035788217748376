/*
 * Builds the consent update as a one-step request. The body carries only the consent flag under
 * consents, and the local consent changes only after the service accepts it.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.core.facade.impl.manage.CopilotSession;
import com.cyvotia.core.network.CopilotRequest;
import com.cyvotia.core.network.Executable;
import com.google.gson.JsonObject;

/**
 * Stores the user's analysis consent on the account; once the service has it, analytics follow
 * the new choice.
 */
public class UpdateMeWithConsentRequestBuilder {

    private final CopilotSession session;
    private final boolean consent;

    UpdateMeWithConsentRequestBuilder(CopilotSession session, boolean consent) {
        this.session = session;
        this.consent = consent;
    }

    public Executable<Void, UpdateUserConsentError> build() {
        JsonObject consents = new JsonObject();
        consents.addProperty("copilotAnalysisConsent", consent);
        JsonObject body = new JsonObject();
        body.add("consents", consents);
        CopilotRequest<Void, Void, UpdateUserConsentError> request =
                new CopilotRequest<>(() -> session.getService().updateConsent(body), b -> null, UpdateUserConsentError.class);
        // On an error setConsent is not called, so preferences and the report keep the previous
        // choice. Every execute sends a new call with the same body.
        return listener -> request.execute(session.then(() -> session.setConsent(consent), listener));
    }
}
