package com.mitenia.hybridft.presentation.routines.fragment

/**
 * File-private log tag, visible only within this file.
 */
private const val TAG = "FTRoutineDetailScreen"
