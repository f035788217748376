/*
 * Contract through which the SDK logs analytics and configures that logging: the providers, the
 * source of general parameters and the user's consent.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.analytics.GeneralParametersRepository;

/**
 * Analytics: events go to every event log provider (after consent when GDPR applies) and to the
 * in-app message triggers.
 */
public interface ReportAccess {
    void logEvent(AbstractAnalyticsEvent event);

    void addEventLogProvider(EventLogProvider provider);

    /**
     * Supplies the parameters added to every event.
     */
    void setGeneralParametersRepository(GeneralParametersRepository repository);

    void setUserConsent(boolean consented);
}
