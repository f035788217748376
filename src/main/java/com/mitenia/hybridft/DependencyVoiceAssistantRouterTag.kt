/*
 * Supplies the tag string DependencyTag.getTagName builds from "integrations", the voice assistant
 * router tag name and HFT_1_0.
 */
package com.mitenia.hybridft

internal object DependencyVoiceAssistantRouterTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName("integrations",
          VoiceAssistantConstants.DependencyTag.router.tagname,
          VoiceAssistantConstants.DependencyTagVersion.HFT_1_0.tagversion)
    }
}
