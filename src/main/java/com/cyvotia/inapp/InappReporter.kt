/*
 * Turns in-app message lifecycle events into analytics events sent through the report access. Each
 * call builds one event carrying the message's report parameters. Blocked reports are deduplicated
 * by message id and reason in a set guarded by its own lock. clearAllBlocked empties that set, so
 * the next block is reported again.
 */
package com.cyvotia.inapp

import com.cyvotia.core.facade.interfaces.ReportAccess
import com.cyvotia.inapp.events.InAppBlockedAnalyticsEvent
import com.cyvotia.inapp.events.InAppBlockedAnalyticsEvent.InAppBlockedReason
import com.cyvotia.inapp.events.InAppCtaClickedAnalyticsEvent
import com.cyvotia.inapp.events.InAppDismissedAnalyticsEvent
import com.cyvotia.inapp.events.InAppDisplayedAnalyticsEvent
import com.cyvotia.inapp.events.InAppTriggeredAnalyticsEvent

/**
 * Reports what happens to messages. A message blocked for the same reason again is reported once.
 */
interface InappReporter {
    fun reportMessageTriggered(report: Map<String, String>)
    fun reportMessageDisplayed(report: Map<String, String>)
    fun reportInAppBlocked(reason: InAppBlockedReason, messageId: String, report: Map<String, String>)
    fun reportDismissed(type: InAppDismissedAnalyticsEvent.DismissedType, report: Map<String, String>)
    fun reportCtaClicked(ctaName: String, report: Map<String, String>)
    fun clearAllBlocked()
}

/**
 * Drops every report.
 */
class InappReporterInactive : InappReporter {
    override fun reportMessageTriggered(report: Map<String, String>) {}
    override fun reportMessageDisplayed(report: Map<String, String>) {}
    override fun reportInAppBlocked(reason: InAppBlockedReason, messageId: String, report: Map<String, String>) {}
    override fun reportDismissed(type: InAppDismissedAnalyticsEvent.DismissedType, report: Map<String, String>) {}
    override fun reportCtaClicked(ctaName: String, report: Map<String, String>) {}
    override fun clearAllBlocked() {}
}

class InappReporterImpl(private val reportAccess: ReportAccess) : InappReporter {

    /**
     * Keyed by id and reason, so the same message blocked for a different reason is still reported
     * once more.
     */
    private val reportedBlocks = HashSet<Pair<String, InAppBlockedReason>>()

    override fun reportMessageTriggered(report: Map<String, String>) =
        reportAccess.logEvent(InAppTriggeredAnalyticsEvent(report))

    override fun reportMessageDisplayed(report: Map<String, String>) =
        reportAccess.logEvent(InAppDisplayedAnalyticsEvent(report))

    override fun reportInAppBlocked(reason: InAppBlockedReason, messageId: String, report: Map<String, String>) {
        // add returns false for a known pair, and logging happens outside the lock, so a slow
        // logger doesn't hold up other reports.
        val first = synchronized(reportedBlocks) { reportedBlocks.add(messageId to reason) }
        if (first) {
            reportAccess.logEvent(InAppBlockedAnalyticsEvent(reason, messageId, report))
        }
    }

    override fun reportDismissed(type: InAppDismissedAnalyticsEvent.DismissedType, report: Map<String, String>) =
        reportAccess.logEvent(InAppDismissedAnalyticsEvent(type, report))

    override fun reportCtaClicked(ctaName: String, report: Map<String, String>) =
        reportAccess.logEvent(InAppCtaClickedAnalyticsEvent(ctaName, report))

    /**
     * E.g. after this, a message blocked again for the touchpoint policy is reported again.
     */
    override fun clearAllBlocked() {
        synchronized(reportedBlocks) { reportedBlocks.clear() }
    }
}
