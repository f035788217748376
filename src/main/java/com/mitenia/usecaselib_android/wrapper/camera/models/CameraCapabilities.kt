/*
 * Holds which CameraDeviceProperties a camera supports and answers feature checks from that map. A
 * key that is absent counts the same as false, since each check tests == true.
 */
package com.mitenia.usecaselib_android.wrapper.camera.models

import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceProperties

data class CameraCapabilities(val capabilitiesMap: Map<CameraDeviceProperties, Boolean>):
    Comparable<CameraCapabilities> {
        // Compares the key-sorted maps through their string form.
            override fun compareTo(other: CameraCapabilities): Int {
                // Sorting by key puts both maps in the same order, so equal maps yield equal
                // strings and compare as 0. Any other ordering follows plain string comparison.
                return capabilitiesMap.toSortedMap().toString()
                    .compareTo(other.capabilitiesMap.toSortedMap().toString())
            }
            fun zoomEnabled()  = capabilitiesMap[CameraDeviceProperties.c_zom] == true

            /**
             * True if either horizontal or vertical rotation is marked supported.
             */
            fun rotationEnabled()  = capabilitiesMap[CameraDeviceProperties.c_rot_h] == true ||
                    capabilitiesMap[CameraDeviceProperties.c_rot_v] == true

            fun statusLightSupported()  = capabilitiesMap[CameraDeviceProperties.c_flo] == true ||
                    capabilitiesMap[CameraDeviceProperties.c_flo] == true

            fun nightVisionSupported()  = capabilitiesMap[CameraDeviceProperties.c_nva] == true ||
                    capabilitiesMap[CameraDeviceProperties.c_nva] == true

            fun videoFlipSupported()  = capabilitiesMap[CameraDeviceProperties.c_vfl] == true ||
                    capabilitiesMap[CameraDeviceProperties.c_vfl] == true
}
