/*
 * Builds the networking and session objects and exposes the two user-management modes. The
 * constructor creates the token provider, publishes it through the container, creates the service
 * and hands it back to the provider, then shares one CopilotSession between both modes. It also
 * makes the analytics user id follow whichever mode is active: an id set through YourOwn wins over
 * the Sphere token provider's.
 */
package com.cyvotia.core.facade.impl.manage;

import android.content.Context;

import com.cyvotia.authentication.AuthTokenProvider;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.TokenProviderContainer;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.impl.auth.AuthAccess;
import com.cyvotia.core.facade.impl.report.ServerEventLogProvider;
import com.cyvotia.core.facade.impl.user.UserAccess;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.network.CopilotService;
import com.cyvotia.core.network.CopilotServiceFactory;
import com.cyvotia.core.storage.CopilotSharedPrefs;
import com.cyvotia.user.analytics.UserGeneralParamsRepository;

/**
 * User management. Sphere: Copilot keeps the accounts (sign-up, sign-in, the user's details).
 * YourOwn: the app keeps them and only tells Copilot when a user's session starts and ends.
 */
public class ManageAccess {

    public final SphereManage Sphere;
    public final YourOwnManage YourOwn;

    /**
     * Written by YourOwnManage and read by the analytics repository on whatever thread logs an
     * event; it is null when no YourOwn session is open.
     */
    private volatile String yourOwnUserId;

    public ManageAccess(Context context, CopilotConfigurationProvider configurationProvider, CopilotSharedPrefs sharedPrefs,
                        TokenProviderContainer tokenProviderContainer, ReportAccess report,
                        SessionLifeTimeListener sessionLifeTimeListener) {
        AuthTokenProvider tokenProvider = new AuthTokenProvider(sharedPrefs);
        // Must come before the service is built, because the factory hands this container to its
        // header interceptor and token authenticator.
        tokenProviderContainer.setTokenProvider(tokenProvider);
        CopilotService service = CopilotServiceFactory.create(CopilotService.class, configurationProvider.getBaseUrl(), tokenProviderContainer);
        // Set afterwards because the provider and the service each need the other.
        tokenProvider.setService(service);

        CopilotSession session = new CopilotSession(context, configurationProvider.getApplicationId(), service, tokenProvider,
                sharedPrefs, report, sessionLifeTimeListener);
        Sphere = new SphereManage(session);
        YourOwn = new YourOwnManage(session);

        report.setGeneralParametersRepository(new UserGeneralParamsRepository() {
            @Override
            protected String getUserId() {
                String userId = yourOwnUserId;
                // Example: after sessionStarted("u1", ...) events carry u1; after sessionEnded()
                // they fall back to the token provider's user id.
                return userId != null ? userId : tokenProvider.getUserId();
            }
        });
        report.addEventLogProvider(new ServerEventLogProvider(service));
    }

    public static class SphereManage {
        public final AuthAccess Auth;
        public final UserAccess User;
        private final CopilotSession session;

        SphereManage(CopilotSession session) {
            this.session = session;
            Auth = new AuthAccess(session);
            User = new UserAccess(session);
        }

        public AuthTokenProvider getAuthTokenProvider() {
            return session.tokenProvider;
        }
    }

    /**
     * Not static, because sessionStarted and sessionEnded write the enclosing instance's
     * yourOwnUserId.
     */
    public class YourOwnManage {
        private final CopilotSession session;

        YourOwnManage(CopilotSession session) {
            this.session = session;
        }

        public void setCopilotAnalysisConsent(boolean consent) {
            session.setConsent(consent);
        }

        public void sessionStarted(String userId, boolean copilotAnalysisConsent) {
            // The id and the consent are set before the listener hears of the session, so events
            // it logs already carry both.
            yourOwnUserId = userId;
            session.setConsent(copilotAnalysisConsent);
            session.sessionListener.onLoggedInSessionStarted(userId);
        }

        public void sessionEnded() {
            // Consent is left as it was; only the id and the session listener change.
            yourOwnUserId = null;
            session.sessionListener.onLoggedInSessionEnded();
        }
    }
}
