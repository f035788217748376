/*
 * Supplies, on each call, the tag string DependencyTag.getTagName builds from "support", the
 * router tag name and version HFT_1_0.
 */
package com.mitenia.hybridft

import com.mitenia.hybridft.presentation.support.SupportConstants

internal object DependencySupportRouterTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName("support",
            SupportConstants.DependencyTag.router.tagname,
            SupportConstants.DependencyTagVersion.HFT_1_0.tagversion)
    }
}
