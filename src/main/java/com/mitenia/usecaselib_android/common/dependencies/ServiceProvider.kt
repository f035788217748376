package com.mitenia.usecaselib_android.common.dependencies

/**
 * The host's provider of services, handed over with the host view.
 */
interface ServiceProvider
