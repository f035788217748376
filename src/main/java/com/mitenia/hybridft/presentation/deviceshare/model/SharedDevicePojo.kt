/*
 * Holds one device-share list row with its AylaShare and a direction flag.
 */
package com.mitenia.hybridft.presentation.deviceshare.model

import com.mitenia.aylasdk.AylaShare

class SharedDevicePojo(var userName: String?, var userEmail: String?, var deviceId: String?, var aylaShare: AylaShare, var isSharedFrom: Boolean = false)
