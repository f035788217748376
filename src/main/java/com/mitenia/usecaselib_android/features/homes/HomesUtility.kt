/*
 * Converts SDK group collections into Home values. isHome decides which collections are homes, and
 * toHome reads the fields, address, child groups and devices of one of them.
 */
package com.mitenia.usecaselib_android.features.homes

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.address.Address
import com.google.gson.Gson

/**
 * Reads a home out of the cloud collection that holds it.
 */
object HomesUtility {

    /**
     * A collection with no custom attributes, or without the address key, is not a home, whatever
     * the key's value.
     */
    fun isHome(collection: AylaCollection): Boolean =
        collection.custom_attributes?.containsKey(HomesConstants.homeAddress) == true

    /** The address is kept as JSON text; unreadable text gives no address. */
    fun toHome(collection: AylaCollection, index: Int): Home {
        val attributes = collection.custom_attributes ?: emptyMap()
        val address = attributes[HomesConstants.homeAddress]?.let {
            try {
                Gson().fromJson(it, Address::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // Missing ids and names become empty strings. Child groups without an id and devices
        // without a dsn are left out. A missing device list gives an empty list, while a missing
        // child list gives null groups.
        return Home(
            id = collection.collectionUuid ?: "",
            name = collection.name ?: "",
            icon = attributes[HomesConstants.homeIcon] ?: "",
            associatedGroups = collection.childCollections?.filter { it.collectionUuid != null }
                ?.map { GroupWithState(it.collectionUuid, it.name ?: "", it.custom_attributes?.get("groupIcon") ?: "") },
            associatedDevices = collection.devices?.mapNotNull { it.dsn } ?: emptyList(),
            isActive = collection.active,
            index = index,
            address = address
        )
    }
}
