package com.mitenia.usecaselib_android.core

/**
 * The facade's device information service, shared through the dependency container.
 */
class DeviceInfoService
