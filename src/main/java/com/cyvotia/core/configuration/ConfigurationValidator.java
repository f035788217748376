/*
 * Checks the URL, then the application id, then the manage type, so each run reports only the
 * first bad setting.
 */
package com.cyvotia.core.configuration;

import okhttp3.HttpUrl;

/**
 * Checks the settings before any Copilot component is built; a missing or malformed value stops
 * the set-up with an IllegalStateException that names it.
 */
public class ConfigurationValidator {

    private final CopilotConfigurationProvider provider;

    public ConfigurationValidator(CopilotConfigurationProvider provider) {
        this.provider = provider;
    }

    public void validate() {
        String baseUrl = provider.getBaseUrl();
        // HttpUrl.parse returns null for anything OkHttp can't read as an http or https address.
        if (baseUrl == null || HttpUrl.parse(baseUrl) == null) {
            throw new IllegalStateException("Copilot configuration: missing or invalid environment URL (" + baseUrl + ")");
        }
        String applicationId = provider.getApplicationId();
        // An id made only of whitespace counts as missing.
        if (applicationId == null || applicationId.trim().isEmpty()) {
            throw new IllegalStateException("Copilot configuration: missing application id");
        }
        String manageType = provider.getManageType();
        // The comparison is case-sensitive, and a null manage type fails too.
        if (!"Sphere".equals(manageType) && !"YourOwn".equals(manageType)) {
            throw new IllegalStateException("Copilot configuration: manage type must be Sphere or YourOwn, was " + manageType);
        }
    }
}
