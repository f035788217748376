/*
 * Screen model for a group. It is built from SourceGroup, turned back into a Group for sending or
 * a GroupDraftWithState for editing, and compared by content. Power, the drawable fields and the
 * favorite flag are carried by neither conversion.
 */
package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

/**
 * A group with its state for the screens. Fields are plain JVM fields so that callers can read
 * them both as properties and through the getters below (the data binding classes use getters).
 */
open class GroupWithState(
    @JvmField var id: String,
    @JvmField var name: String,
    @JvmField var icon: String,
    @JvmField var associatedGroups: List<String> = emptyList(),
    @JvmField var associatedDevices: List<String> = emptyList(),
    @JvmField var isActive: Boolean = true,
    @JvmField var isBeingEdited: Boolean = false,
    @JvmField var homeId: String? = null,
    @JvmField var customAttributes: Map<String, Any?>? = null,
    @JvmField var groupType: String = GroupType.homogeneous.name,
    @JvmField var deviceType: String? = null,
    @JvmField var power: Boolean = false,
    @JvmField var groupProperties: HashMap<String, Any> = HashMap(),
    @JvmField var deviceWithState: DeviceWithState? = null,
    @JvmField var schedules: List<Schedule<*>?>? = null,
    @JvmField var countDownTimer: Long = 0,
    @JvmField var timerProperties: List<AylaCollectionProperty<Any>>? = null
) {
    /**
     * Read through getDrawbleInt; equals ignores it.
     */
    @JvmField var drawbleInt: Int = 0
    @JvmField var drawble: android.graphics.drawable.Drawable? = null
    /** Marked while the user picks favorites on the manage-favorites screen. */
    var isFavorite: Boolean = false

    fun getId(): String = id
    fun getName(): String = name
    fun getIcon(): String = icon
    fun getAssociatedDevices(): List<String> = associatedDevices
    /**
     * Shares its name with the field: Kotlin code reads isActive as the field and isActive() as
     * this call.
     */
    fun isActive(): Boolean = isActive
    fun getPower(): Boolean = power
    fun getDrawbleInt(): Int = drawbleInt
    /**
     * Returns the count as text, e.g. three associated devices give "3". Associated groups are not
     * counted.
     */
    fun getDeviceCount(): String = associatedDevices.size.toString()
    fun getCustomAttributes(): Map<String, Any?>? = customAttributes
    fun getGroupType(): String = groupType
    fun getDeviceType(): String? = deviceType
    fun getGroupProperties(): HashMap<String, Any> = groupProperties
    fun getDeviceWithState(): DeviceWithState? = deviceWithState
    fun getSchedules(): List<Schedule<*>?>? = schedules
    fun getCountDownTimer(): Long = countDownTimer
    fun getTimerProperties(): List<AylaCollectionProperty<Any>>? = timerProperties

    /**
     * groupProperties is copied, so changing the Group's map leaves this object untouched. Power,
     * isBeingEdited and the drawable and favorite fields are dropped.
     */
    fun toGroup(): Group = Group(
        id, name, icon, associatedGroups, associatedDevices, isActive, homeId, customAttributes,
        groupType, deviceType, HashMap(groupProperties), deviceWithState, schedules, countDownTimer,
        timerProperties
    )

    /**
     * version starts at 0, a null deviceType becomes "", null schedules become an empty list, and
     * the properties map is copied.
     */
    fun toGroupDraftWithState(): GroupDraftWithState = GroupDraftWithState(
        id, name, icon, associatedGroups, associatedDevices, isActive, isBeingEdited, 0, homeId,
        customAttributes, groupType, deviceType ?: "", deviceWithState, HashMap(groupProperties),
        schedules.orEmpty(), countDownTimer, timerProperties
    )

    /**
     * Requires exactly the same class, so a subclass instance never equals a plain GroupWithState.
     * Fields left out, such as deviceWithState, groupType or associatedGroups, don't affect the
     * result.
     */
    override fun equals(other: Any?): Boolean =
        other is GroupWithState && other.javaClass == javaClass && other.id == id &&
            other.name == name && other.icon == icon && other.associatedDevices == associatedDevices &&
            other.isActive == isActive && other.power == power && other.customAttributes == customAttributes &&
            other.groupProperties == groupProperties && other.schedules == schedules &&
            other.countDownTimer == countDownTimer

    /**
     * Uses only id, which equals also compares, so equal objects always have equal hashes.
     */
    override fun hashCode(): Int = id.hashCode()
}
