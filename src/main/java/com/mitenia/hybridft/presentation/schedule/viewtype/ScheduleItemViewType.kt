/*
 * Wraps a DeviceScheduleWithState as a ViewType whose layout is my_schedule_cell and whose data is
 * the wrapped model.
 */
package com.mitenia.hybridft.presentation.schedule.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState

data class ScheduleItemViewType(
    private val model: DeviceScheduleWithState
) : ViewType<DeviceScheduleWithState> {
    override fun layoutId() = R.layout.my_schedule_cell
    override fun data() = model
}
