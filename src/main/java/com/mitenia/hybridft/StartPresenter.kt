/*
 * Base presenter for the start flow; subclasses must implement goToStartFragment to show the first
 * screen.
 */
package com.mitenia.hybridft

import com.mitenia.hybridft.core.base.BasePresenter

abstract class StartPresenter : BasePresenter(){
    abstract fun goToStartFragment()
}
