package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

/**
 * How mesh scans run: how long one scan lasts and how often a scan that found nothing is retried.
 */
data class ScanConfig(
    val scanTimeoutMillis: Long = 20000L,
    val retryCount: Int = 3
)
