/*
 * Pairs the base URL of the document storage endpoints with the container that supplies the user's
 * access token; both are fixed at construction and never reassigned.
 */
package com.cyvotia.docstorage.communication;

import com.cyvotia.core.TokenProviderContainer;

/**
 * Talks to the document storage of the Copilot service at {@code baseUrl} as the user whose token
 * the container holds.
 */
public class DocumentStorageManager {

    private final String baseUrl;
    private final TokenProviderContainer tokenProviderContainer;

    public DocumentStorageManager(String baseUrl, TokenProviderContainer tokenProviderContainer) {
        this.baseUrl = baseUrl;
        this.tokenProviderContainer = tokenProviderContainer;
    }
}
