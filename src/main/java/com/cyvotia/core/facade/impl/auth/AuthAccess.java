/*
 * Each builder ends in an Executable that runs a CopilotRequest through the session's service. The
 * three sign-in paths share signIn, which checks that the answer holds an access token and tells
 * the CopilotSession before calling the listener with null. Request bodies start from
 * session.authBody, and each builder adds its own fields to it. Sign-out instead sends only the
 * refresh token and ends the local session on every path.
 */
package com.cyvotia.core.facade.impl.auth;

import com.cyvotia.authentication.communication.responses.AuthResponse;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.facade.impl.RequestBuilder;
import com.cyvotia.core.facade.impl.manage.CopilotSession;
import com.cyvotia.core.network.CopilotRequest;
import com.cyvotia.core.network.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.google.gson.JsonObject;

/**
 * Sign-up, sign-in (with credentials or silently with the stored refresh token) and sign-out of a
 * Sphere-managed user.
 */
public class AuthAccess {

    private final CopilotSession session;

    public AuthAccess(CopilotSession session) {
        this.session = session;
    }

    public SignupRequestBuilder signup() {
        return new SignupRequestBuilder();
    }

    public LoginRequestBuilder login() {
        return new LoginRequestBuilder();
    }

    public LogoutRequestBuilder logout() {
        return new LogoutRequestBuilder();
    }

    /**
     * Runs a sign-in call; on success the tokens are stored and the session starts before the
     * listener hears of it.
     */
    private <E extends Enum<E> & com.cyvotia.core.network.CopilotError> Executable<Void, E> signIn(
            CopilotRequest.CallFactory<AuthResponse> call, Class<E> errorType) {
        CopilotRequest<AuthResponse, AuthResponse, E> request = new CopilotRequest<>(call, body -> {
            // Throwing here keeps an answer without an access token from reaching the success path
            // and the session.
            if (body == null || body.getAccessToken() == null) {
                throw new IllegalStateException("No token in the answer");
            }
            return body;
        }, errorType);
        return listener -> request.execute(new RequestListener<AuthResponse, E>() {
            @Override
            public void success(AuthResponse response) {
                // The session is updated first, so the caller's listener already sees the stored
                // tokens; the listener gets null because the result type is Void.
                session.onSignedIn(response);
                listener.success(null);
            }

            @Override
            public void error(E error) {
                listener.error(error);
            }
        });
    }

    public class SignupRequestBuilder {
        /**
         * False unless withCopilotAnalysisConsent is called; the value is always sent in the body.
         */
        private boolean consent;
        private JsonObject credentials;

        public SignupRequestBuilder withCopilotAnalysisConsent(boolean consent) {
            this.consent = consent;
            return this;
        }

        public SignupRequestBuilder withEmailPassword(String email, String password, String firstName, String lastName) {
            credentials = new JsonObject();
            credentials.addProperty("email", email);
            credentials.addProperty("password", password);
            credentials.addProperty("firstName", firstName);
            credentials.addProperty("lastName", lastName);
            return this;
        }

        public Executable<Void, SignupError> build() {
            if (credentials == null) {
                // Without withEmailPassword there is nothing to send, so build returns
                // Executable.failing with PasswordPolicyViolation instead of a request.
                return Executable.failing(SignupError.PasswordPolicyViolation);
            }
            JsonObject body = session.authBody();
            // Copies the credentials into the base body so everything goes out in one object;
            // JsonObject.add replaces a member, so a credential key equal to one from authBody
            // wins.
            credentials.entrySet().forEach(entry -> body.add(entry.getKey(), entry.getValue()));
            body.addProperty("copilotAnalysisConsent", consent);
            // Copied at build time, so a later withCopilotAnalysisConsent call can't change what
            // an already built request stores.
            boolean givenConsent = consent;
            Executable<Void, SignupError> request = signIn(() -> session.getService().signup(body), SignupError.class);
            // The consent sent in the body is also handed to session.then, together with the
            // caller's listener.
            return listener -> request.execute(session.then(() -> session.setConsent(givenConsent), listener));
        }
    }

    public class LoginRequestBuilder {
        public RequestBuilder<Void, LoginError> withEmailPassword(String email, String password) {
            // Built once here, so every execution of the returned request sends the same email and
            // password.
            JsonObject body = session.authBody();
            body.addProperty("email", email);
            body.addProperty("password", password);
            return new RequestBuilder<>(signIn(() -> session.getService().login(body), LoginError.class));
        }

        public RequestBuilder<Void, LoginSilentlyError> silently() {
            return new RequestBuilder<>(signIn(() -> {
                // Built inside the call factory, so the refresh token is read each time the
                // factory is invoked, not when silently() builds the request.
                JsonObject body = session.authBody();
                body.addProperty("refreshToken", session.getRefreshToken());
                return session.getService().loginSilently(body);
            }, LoginSilentlyError.class));
        }
    }

    public class LogoutRequestBuilder {
        /**
         * The stored session ends whatever the service answers; the listener hears of a failure
         * to reach it. Without a stored session nothing is sent.
         */
        public Executable<Void, LogoutError> build() {
            return listener -> {
                String refreshToken = session.getRefreshToken();
                // Without a stored refresh token there is nothing for the service to end, so only
                // the local session is cleared and success is reported.
                if (refreshToken == null) {
                    session.onSignedOut();
                    listener.success(null);
                    return;
                }
                // Only the refresh token is sent; the authBody fields that the sign-in calls carry
                // are left out.
                JsonObject body = new JsonObject();
                body.addProperty("refreshToken", refreshToken);
                // The mapper returns null because the caller gets no content from a sign-out
                // answer.
                new CopilotRequest<Void, Void, LogoutError>(() -> session.getService().logout(body), b -> null, LogoutError.class)
                        .execute(new RequestListener<Void, LogoutError>() {
                            @Override
                            public void success(Void response) {
                                session.onSignedOut();
                                listener.success(null);
                            }

                            @Override
                            public void error(LogoutError error) {
                                // In both branches the session is cleared before the listener is
                                // called, so the listener already sees the signed-out state.
                                session.onSignedOut();
                                listener.error(error);
                            }
                        });
            };
        }
    }
}
