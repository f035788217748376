/*
 * Fans each analytics event out to the registered log providers, and always to the in-app
 * analytics dispatcher. Providers may be added at any time, and general parameters come from a
 * repository that can be swapped. The consent flag gates only the providers, and only when GDPR
 * compliance was requested at construction.
 */
package com.cyvotia.core.facade.impl.report;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.AnalyticsEventsManager;
import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.analytics.GeneralParametersRepository;
import com.cyvotia.core.facade.interfaces.ReportAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class ReportAccessImpl implements ReportAccess {

    private final boolean gdprCompliant;
    /**
     * Copy-on-write, so a provider added during logEvent does not disturb the loop, which runs
     * over a snapshot.
     */
    private final List<EventLogProvider> providers = new CopyOnWriteArrayList<>();
    private volatile GeneralParametersRepository generalParametersRepository;
    /**
     * Starts false, so under GDPR nothing is sent to providers until setUserConsent(true) is
     * called.
     */
    private volatile boolean userConsent;

    public ReportAccessImpl(boolean gdprCompliant, List<EventLogProvider> eventLogProviders) {
        this.gdprCompliant = gdprCompliant;
        if (eventLogProviders != null) {
            providers.addAll(eventLogProviders);
        }
    }

    @Override
    public void logEvent(AbstractAnalyticsEvent event) {
        if (event == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Read once into a local, so a concurrent setGeneralParametersRepository cannot change it
        // between the null check and the use.
        GeneralParametersRepository repository = generalParametersRepository;
        if (repository != null) {
            params.putAll(repository.getGeneralParameters());
        }
        if (event.getEventParams() != null) {
            // Event parameters go in last and win on a shared key: general {k=1} and event {k=2}
            // send k=2.
            params.putAll(event.getEventParams());
        }
        // Without consent under GDPR nothing leaves the app; the in-app triggers still see it.
        if (!gdprCompliant || userConsent) {
            for (EventLogProvider provider : providers) {
                // Each provider is guarded separately, so one that throws stops neither the others
                // nor the dispatch below.
                try {
                    provider.logEvent(event.getEventName(), params);
                } catch (Exception e) {
                    Timber.w(e, "Event log provider %s failed", provider.getClass().getSimpleName());
                }
            }
        }
        AnalyticsEventsManager.getInstance().getAnalyticsEventsDispatcher().dispatch(event);
    }

    @Override
    public void addEventLogProvider(EventLogProvider provider) {
        providers.add(provider);
    }

    @Override
    public void setGeneralParametersRepository(GeneralParametersRepository repository) {
        generalParametersRepository = repository;
    }

    @Override
    public void setUserConsent(boolean consented) {
        userConsent = consented;
    }
}
