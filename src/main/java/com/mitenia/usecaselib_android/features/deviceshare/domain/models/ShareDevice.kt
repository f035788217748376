package com.mitenia.usecaselib_android.features.deviceshare.domain.models

import com.mitenia.aylasdk.AylaShare

/** One share of a device: the device (DSN) and the share as the cloud keeps it. */
data class ShareDevice(val deviceId: String, val aylaShare: AylaShare)
