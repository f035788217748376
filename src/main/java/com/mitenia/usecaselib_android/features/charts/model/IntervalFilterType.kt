package com.mitenia.usecaselib_android.features.charts.model

/** A filter on the datapoints of an interval; NONE keeps all of them. */
enum class IntervalFilterType { NONE }
