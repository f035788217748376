/*
 * Holds the shared string keys of the homes feature. HomesDataSource routes form fields by them,
 * HomesUtility uses them to recognise and read home collections, and the consumers use them to
 * pick their events.
 */
package com.mitenia.usecaselib_android.features.homes

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/**
 * Keys of the home-creation form, their validation result keys, and the custom attributes that
 * mark a cloud collection as a home.
 */
object HomesConstants {
    const val HOME_NAME = "home_name"
    const val ADDRESS = "address"
    const val CITY = "city"
    const val COUNTRY = "country"
    const val STATE = "state"
    const val ZIP = "zip"

    const val VALID_HOME_NAME = "valid_home_name"
    const val VALID_NAME = "valid_name"
    const val VALID_ADDRESS = "valid_address"
    const val VALID_CITY = "valid_city"
    const val VALID_COUNTRY = "valid_country"
    const val VALID_STATE = "valid_state"

    /** Custom attribute holding the home's address as JSON; only homes carry it. */
    const val homeAddress = "homeAddress"
    /**
     * Custom attribute holding the home's icon. HomesUtility reads an empty string when it is
     * absent.
     */
    const val homeIcon = "homeIcon"

    /** Event method of home collections, in the form GroupSourceEvent builds ("GROUP.event"). */
    val homeEventMethod = AylaCollection.TYPE_GROUP + "." + ResponseTypeConstants.event
}
