/*
 * Names the OTA module: the id "ota", dependency tags for router, presenter, troubleshoot and
 * consent, and the single version tag hft-1.0.
 */
package com.mitenia.hybridft

class OTAConstants{

    enum class DependencyTag(val tagname: String) {
        router("router"),presenter("presenter"),troubleshoot("troubleshoot"),consent("consent");


    }
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

    companion object {
        const val MODULE_ID = "ota"
    }
}
