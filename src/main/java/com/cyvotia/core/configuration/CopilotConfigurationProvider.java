/*
 * Hides where the settings come from; ConfigurationValidator checks any implementation before it
 * is used.
 */
package com.cyvotia.core.configuration;

/**
 * Settings of the Copilot SDK for this app.
 */
public interface CopilotConfigurationProvider {

    /**
     * Base address of the Copilot service, always ending with '/'.
     */
    String getBaseUrl();

    /**
     * Must be non-blank for ConfigurationValidator to accept it.
     */
    String getApplicationId();

    /**
     * "Sphere" (Copilot keeps the accounts) or "YourOwn" (the app keeps them and only reports
     * sessions).
     */
    String getManageType();

    /**
     * When true, analytics leave the device only after the user consented.
     */
    boolean isGdprCompliant();
}
