/*
 * Declares a tab count constant that is private to this file.
 */
package com.mitenia.hybridft.adapter

private const val NUM_TABS = 4
