/*
 * Supplies the tag string DependencyTag.getTagName builds from "integrations", the voice assistant
 * presenter tag name and HFT_1_0.
 */
package com.mitenia.hybridft

internal object DependencyVoiceAssistantPresenterTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName("integrations",
          VoiceAssistantConstants.DependencyTag.presenter.tagname,
          VoiceAssistantConstants.DependencyTagVersion.HFT_1_0.tagversion)
    }
}
