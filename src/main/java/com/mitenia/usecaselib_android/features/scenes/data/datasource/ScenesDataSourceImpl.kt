package com.mitenia.usecaselib_android.features.scenes.data.datasource

/**
 * Log tag for this data source.
 */
private const val TAG = "ScenesDataSourceImpl"
