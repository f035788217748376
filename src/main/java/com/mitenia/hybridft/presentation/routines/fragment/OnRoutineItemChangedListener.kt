/*
 * Callback pair through which a routine device list reports a device being selected or removed;
 * FTRoutineDetailScreen passes itself to RoutineDeviceListAdapter as this listener.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

interface OnRoutineItemChangedListener {
    fun onRoutineItemSelect(selectedDevice: DeviceWithState)
    fun onRoutineItemRemove(selectedDevice: DeviceWithState)
}
