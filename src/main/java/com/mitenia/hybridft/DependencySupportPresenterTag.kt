/*
 * Supplies, on each call, the tag string DependencyTag.getTagName builds from "support", the
 * presenter tag name and version HFT_1_0.
 */
package com.mitenia.hybridft

import com.mitenia.hybridft.presentation.support.SupportConstants

internal object DependencySupportPresenterTag : () -> String {
    override fun invoke(): String {
        return DependencyTag.getTagName(
            "support",
            SupportConstants.DependencyTag.presenter.tagname,
            SupportConstants.DependencyTagVersion.HFT_1_0.tagversion
        )
    }
}
