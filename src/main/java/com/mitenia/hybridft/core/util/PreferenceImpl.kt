package com.mitenia.hybridft.core.util

class PreferenceImpl
