package com.mitenia.usecaselib_android.features.voiceassistant.module

/** One voice assistant in the user's voice metadata: its name and whether it is linked. */
data class Voice(var name: String = "", var linked: Boolean = false)
