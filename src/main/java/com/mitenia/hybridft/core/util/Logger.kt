/*
 * Declares Logger as an empty singleton object with no members.
 */
package com.mitenia.hybridft.core.util

object Logger
