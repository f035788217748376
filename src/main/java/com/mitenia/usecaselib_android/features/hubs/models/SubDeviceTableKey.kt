/*
 * Raw values are the JSON field names that HubTablePropertyModel.toJson writes.
 */
package com.mitenia.usecaselib_android.features.hubs.models

/**
 * Keys of a fixture's table JSON (fix_N_table).
 */
@Suppress("EnumEntryName")
enum class SubDeviceTableKey(val rawValue: String) {
    _name("name"),
    model("model"),
    macAddress("mac"),
    version("version"),
    status("status"),
    remove("remove")
}
