package com.mitenia.hybridft.presentation.deviceshare.presenter

/**
 * File-private, so other files can declare their own TAG without clashing.
 */
private const val TAG = "DeviceSharePresenter"
