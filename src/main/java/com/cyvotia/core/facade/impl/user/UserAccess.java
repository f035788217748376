/*
 * Offers the signed-in Sphere user's account operations as request builders over one shared
 * CopilotSession. Each method wraps a CopilotService call in a CopilotRequest with a converter and
 * the error enum of that operation; a converter that throws surfaces as the enum's GeneralError.
 */
package com.cyvotia.core.facade.impl.user;

import com.cyvotia.authentication.communication.responses.GetPartnerTicketResponse;
import com.cyvotia.authentication.model.enums.GetPartnerTicketError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.core.facade.impl.RequestBuilder;
import com.cyvotia.core.facade.impl.manage.CopilotSession;
import com.cyvotia.core.facade.impl.user.builders.updateMe.UpdateMeStepRequestBuilder;
import com.cyvotia.core.network.CopilotRequest;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.DeleteUserError;
import com.cyvotia.user.model.enums.FetchMeError;
import com.google.gson.JsonObject;

/**
 * The signed-in Sphere user's account.
 */
public class UserAccess {

    private final CopilotSession session;

    public UserAccess(CopilotSession session) {
        this.session = session;
    }

    public RequestBuilder<UserMeModel, FetchMeError> fetchMe() {
        // The identity converter passes the service's model through unchanged.
        return new RequestBuilder<>(new CopilotRequest<>(() -> session.getService().fetchMe(), me -> me, FetchMeError.class));
    }

    public UpdateMeStepRequestBuilder updateMe() {
        return new UpdateMeStepRequestBuilder(session);
    }

    public RequestBuilder<Void, ResetPasswordError> resetPassword(String email) {
        // The body is built once, when resetPassword is called, and reused if the request is
        // executed again.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return new RequestBuilder<>(new CopilotRequest<>(() -> session.getService().resetPassword(body), b -> null, ResetPasswordError.class));
    }

    public RequestBuilder<GetPartnerTicketResponse, GetPartnerTicketError> getPartnerTicket(String partnerClientId) {
        return new RequestBuilder<>(new CopilotRequest<>(() -> session.getService().getPartnerTicket(partnerClientId), ticket -> {
            // Throwing here is how a 2xx answer without a ticket becomes an error: CopilotRequest
            // maps the exception to ANY, and so to GetPartnerTicketError's GeneralError.
            if (ticket == null || ticket.getPartnerTicket() == null) {
                throw new IllegalStateException("No ticket in the answer");
            }
            return ticket;
        }, GetPartnerTicketError.class));
    }

    /**
     * Deletes the account; the stored session ends with it.
     */
    public RequestBuilder<Void, DeleteUserError> deleteMe() {
        CopilotRequest<Void, Void, DeleteUserError> request =
                new CopilotRequest<>(() -> session.getService().deleteMe(), b -> null, DeleteUserError.class);
        // session.then runs onSignedOut, which clears the tokens and ends the logged-in session,
        // only after a successful delete; on an error the session stays.
        return new RequestBuilder<>(listener -> request.execute(session.then(session::onSignedOut, listener)));
    }

    public RequestBuilder<Void, SendVerificationEmailError> sendVerificationEmail() {
        return new RequestBuilder<>(new CopilotRequest<>(() -> session.getService().sendVerificationEmail(), b -> null,
                SendVerificationEmailError.class));
    }
}
