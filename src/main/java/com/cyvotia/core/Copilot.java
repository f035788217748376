/*
 * Creates and holds one process-wide SDK object that wires together reporting, in-app messaging,
 * document storage and management. setup() builds it once under a lock from the Application and
 * event log providers, and later calls return the same object; getInstance() throws until setup()
 * has run. The constructor validates the manifest configuration first, then builds the components
 * in dependency order. One token provider and one shared-preferences store are passed to the
 * components that need them.
 */
package com.cyvotia.core;

import android.app.Application;
import android.content.Context;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.configuration.ConfigurationValidator;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.configuration.ManifestConfigurationProvider;
import com.cyvotia.core.facade.impl.docstorage.DocumentStorageAccessImpl;
import com.cyvotia.core.facade.impl.manage.ManageAccess;
import com.cyvotia.core.facade.impl.report.ReportAccessImpl;
import com.cyvotia.core.facade.interfaces.DocumentStorageAccess;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.storage.CopilotSharedPrefs;
import com.cyvotia.core.storage.CopilotSharedPrefsImpl;
import com.cyvotia.core.utils.TimberReportingTree;
import com.cyvotia.docstorage.communication.DocumentStorageManager;
import com.cyvotia.inapp.InappManager;
import com.cyvotia.inapp.InappManagerImpl;
import com.cyvotia.inapp.InappManagerPrivateApi;
import com.cyvotia.inapp.appNavigation.AppNavigationHandler;

import java.util.List;

import timber.log.Timber;

public class Copilot {

    private static final Object LOCK = new Object();

    public final ReportAccess Report;
    public final InappManager InAppMessages;

    public final DocumentStorageAccess DocumentStorage;
    public final ManageAccess Manage;

    private final CopilotSharedPrefs sharedPrefs;
    private static Copilot msInstance;




    private Copilot(Application application, List<EventLogProvider> eventLogProviders) {
        Context context = application.getApplicationContext();
        sharedPrefs = new CopilotSharedPrefsImpl(context);
        CopilotConfigurationProvider configurationProvider = new ManifestConfigurationProvider(context);
        // Runs before any component is built, so the base URL and GDPR flag read below are taken
        // only after validate() has returned.
        new ConfigurationValidator(configurationProvider).validate();

        // A single instance is shared by in-app messaging, document storage and management, so all
        // three see the same tokens.
        TokenProviderContainer tokenProvider = new TokenProviderContainer();
        FlavorInitialization.flavorInitialization(context);
        // Report is built before in-app messaging and management because both take it as a
        // constructor argument.
        Report = new ReportAccessImpl(configurationProvider.isGdprCompliant(), eventLogProviders);
        InAppMessages = new InappManagerImpl(application,Report, configurationProvider.getBaseUrl(), tokenProvider, sharedPrefs);
        DocumentStorage = new DocumentStorageAccessImpl(new DocumentStorageManager(configurationProvider.getBaseUrl(), tokenProvider));
        // Built last: the session listener it receives forwards to InAppMessages, which is
        // assigned earlier in this constructor, so callbacks fired during or after this call find
        // it set.
        Manage = new ManageAccess(context, configurationProvider, sharedPrefs, tokenProvider, Report, sessionListenerMapper());

    }

    /**
     * Adapts management's session start and end events into calls on the in-app manager, casting
     * it to InappManagerPrivateApi to reach its session methods.
     */
    private SessionLifeTimeListener sessionListenerMapper() {
        return new SessionLifeTimeListener() {
            @Override
            public void onLoggedInSessionStarted(String userId) {
                ((InappManagerPrivateApi)InAppMessages).onLoggedInSessionStarted(userId);
            }

            @Override
            public void onLoggedInSessionEnded() {
                ((InappManagerPrivateApi)InAppMessages).onLoggedInSessionEnded();
            }
        };
    }

    public String getCopilotVersion(){
        return "6.0.6";
    }



    public Copilot registerAppNavigationHandler(AppNavigationHandler appNavigationHandler){
        ((InappManagerPrivateApi) InAppMessages).registerAppNavigationHandler(appNavigationHandler);
        return msInstance;
    }

    public Copilot enableDebugLogs() {
        Timber.plant(new TimberReportingTree());
        return msInstance;
    }

    /**
     * Once an instance exists, later calls ignore their arguments and return the first instance.
     */
    public static Copilot setup(Application application, List<EventLogProvider> eventLogProviders){
        synchronized (LOCK) {
            if(msInstance == null) {
                msInstance = new Copilot(application, eventLogProviders);
            }
        }
       return msInstance;
    }

    public static Copilot getInstance(){
        if(msInstance == null) throw new IllegalStateException("You must 'Copilot.setup()' Copilot before using it.");

        return msInstance;
    }

}
