/*
 * Holds the device share module's identifiers: its module id, the tag names its dependencies
 * register under, and one tag version.
 */
package com.mitenia.hybridft.presentation.deviceshare

class DeviceShare {

    companion object {
        const val MODULE_ID = "device_share"
    }

    enum class DependencyTag(val tagname: String) {
        router("router"),
        presenter("presenter"),
        edit("edit"),
        received_list("received_list"),
        owned_list("owned_list"),
        detail("detail"),
    }
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0");
    }
}
