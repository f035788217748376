/*
 * Holds the session name and gives null-tolerant access to that session and its device manager.
 */
package com.mitenia.hybridft.core.util

import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager

object SharedInstances {
    const val SESSION_NAME = "AylaFastTrackSession"

    fun getAylaEmailTemplate(emailId: String): AylaEmailTemplate {
        return AylaEmailTemplate().apply {
            emailTemplateId = emailId
        }
    }

    /**
     * Recomputed on each read, so it returns whatever session is registered under SESSION_NAME at
     * that moment, or null.
     */
    val sessionManager: AylaSessionManager?
        get() = MiteNia.sharedInstance()?.getSessionManager(SESSION_NAME)

    val deviceManager: AylaDeviceManager?
        get() = sessionManager?.deviceManager
}
