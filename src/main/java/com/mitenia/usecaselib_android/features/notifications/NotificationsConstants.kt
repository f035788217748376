/*
 * String constants shared by the notification code: the destination event method, the device-id
 * token used in action values, boolean text and the offline table name.
 */
package com.mitenia.usecaselib_android.features.notifications

import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

object NotificationsConstants {
    /** Event method of the destination-list events ("destination.event"). */
    val detsinationsEventMethod = "destination." + ResponseTypeConstants.event

    /** An action value holding this marker carries the device id token to replace. */
    const val key = "\$deviceID"
    /** The token in an action value that stands for the rule's device id. */
    const val deviceID = "\$deviceID"
    /**
     * The booleans in text form.
     */
    const val trueString = "true"
    const val falseString = "false"
    /** Table (property) name of the device-offline notification. */
    const val offline = "offline"
}
