package com.cyvotia.core.facade.interfaces;

/**
 * The user's document storage on the Copilot service. The app calls none of its operations.
 */
public interface DocumentStorageAccess {
}
