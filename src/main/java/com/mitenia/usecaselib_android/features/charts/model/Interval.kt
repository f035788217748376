package com.mitenia.usecaselib_android.features.charts.model

/** The period a usage chart covers: today, the last week or the last month (days up to yesterday). */
enum class Interval { DAY, WEEK, MONTH }
