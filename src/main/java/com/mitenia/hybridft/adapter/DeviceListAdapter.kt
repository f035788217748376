package com.mitenia.hybridft.adapter

/**
 * Log tag, visible only within this file.
 */
private const val TAG = "DeviceListAdapter"
