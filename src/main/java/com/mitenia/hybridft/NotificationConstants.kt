/*
 * Names the notification module: the id "notification", dependency tags for router, presenter,
 * list and detail, and the version tag hft-1.0.
 */
package com.mitenia.hybridft

class NotificationConstants{

    enum class DependencyTag(val tagname: String) {
        router("router"),presenter("presenter"),list("list"),detail("detail");

    }
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

    companion object {
        const val MODULE_ID = "notification"
    }
}
