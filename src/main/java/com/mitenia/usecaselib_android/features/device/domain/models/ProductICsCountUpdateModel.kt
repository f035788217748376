/*
 * Holds an IC count and a device id. noOfSegments, declared in the body, is left out of equals,
 * hashCode and copy.
 */
package com.mitenia.usecaselib_android.features.device.domain.models

data class ProductICsCountUpdateModel(
    val noOfICs : Int,
    val deviceID : String?,
){
    var noOfSegments : Int? = null
}
