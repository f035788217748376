/*
 * The start callback carries the user's id; the end callback carries nothing.
 */
package com.cyvotia.authentication.interfaces;

/**
 * Told when a signed-in session starts and ends, whichever manage type opened it.
 */
public interface SessionLifeTimeListener {
    void onLoggedInSessionStarted(String userId);

    void onLoggedInSessionEnded();
}
