/*
 * Builds email templates and reaches the session and device managers through the MiteNia shared
 * instance, using the session name kept in UsecaseLibraryModule.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

object SharedInstances {
    /**
     * Only the template id is set; every other field keeps the default from the AylaEmailTemplate
     * constructor.
     */
    fun getAylaEmailTemplate(emailId: String): AylaEmailTemplate {
        val template = AylaEmailTemplate()
        template.emailTemplateId = emailId
        return template
    }

    /**
     * Returns null while MiteNia has no shared instance. Otherwise it looks up the session
     * registered under UsecaseLibraryModule.sessionName.
     */
    fun getSessionManager(): AylaSessionManager? {
        val sessionName = UsecaseLibraryModule.sessionName

        // The shared instance is checked before use, so a missing instance gives null rather than
        // a failed call.
        return if (MiteNia.sharedInstance() == null) {
            null
        } else {
            MiteNia.sharedInstance().getSessionManager(sessionName)
        }
    }

    /**
     * Null whenever getSessionManager returns null, as it does while MiteNia has no shared
     * instance.
     */
    fun getDeviceManager(): AylaDeviceManager? {
       return getSessionManager()?.deviceManager
    }

}
