/*
 * Timer task that calls the screen's sendSetupToken on each run, on the Timer's own thread rather
 * than the main thread.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import java.util.TimerTask

class SendSetupTokenTask(private val screen: FTSetupScreen) : TimerTask() {
    override fun run() {
        screen.sendSetupToken()
    }

}
