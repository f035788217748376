package com.mitenia.usecaselib_android.features.charts.model

/** Title and value range of a chart axis. */
data class AxisData(val title: String, val minimum: Float? = null, val maximum: Float? = null)
