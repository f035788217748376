package com.mitenia.hybridft

import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource

open class Container{
    /**
     * Built on first access, then reused.
     */
    val ftConfigDataSource: FTConfigDataSource by lazy {
        FTConfigDataSource()
    }
    /**
     * Stays null until set; AppConstantAppContext depends on it.
     */
    var application: HybridFTApplication? = null

    // Function form of application, which callers use as well; the JVM name keeps it apart from
    // the property getter.
    @JvmName("applicationValue") fun getApplication() = application
}
