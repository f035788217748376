/*
 * Names the voice assistant module under the id "integrations", with dependency tags for router,
 * presenter and list and for four integration screens. Each tag wraps the same lowercase string,
 * and there is one version tag, hft-1.0.
 */
package com.mitenia.hybridft

class VoiceAssistantConstants{

    enum class DependencyTag(val tagname: String) {
        router("router"),presenter("presenter"),list("list"),alexa("alexa"),
        google_home("google_home"),razer_chroma("razer_chroma"),
        desktop_app("desktop_app");

    }
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

    companion object {
        const val MODULE_ID = "integrations"
    }
}
