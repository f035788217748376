/*
 * Base router for the start flow; it extends FTBaseRouter and requires subclasses to push the
 * start fragment.
 */
package com.mitenia.hybridft

abstract class StartRouter : FTBaseRouter() {
    abstract fun pushStartFragment()
}
