package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.CalenderUtils
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateHistory
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.RoutineActionPropertyString
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import java.util.Date

/**
 * Bridges the Ayla SDK to the use-case layer. It turns routines into AylaCollection objects and
 * forwards datapoint history to the event dispatcher.
 */
class SdkInteractor :
    AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener, AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners {

    /**
     * Must be assigned before fetchHistory1 gets a datapoint callback. Reading an unassigned
     * lateinit throws.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface

    private lateinit var sessionManager: AylaSessionManager

    /**
     * Does nothing unless the device and the named property are both found. Nothing is returned,
     * and results arrive only through eventDispatcher.
     */
    fun fetchHistory1(deviceDSN: String, property: String,
                      from: Date? = null, till: Date? = null) {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val deviceManager = sessionManager.deviceManager

        // Reads the lateinit class field, not the local sessionManager above. The field must
        // already be assigned, or this line throws before any safe call runs.
        val device: AylaDevice? = this.sessionManager?.deviceManager?.deviceWithDSN(deviceDSN)
        val prop = device?.getProperty(property)
        if (device != null && prop != null) {
            // Asks for at most 100 datapoints. A null from or till is passed through unchanged as
            // an open bound.
            prop.fetchDatapoints(
                    100, from, till,
                    { arrayOfDatapoints ->
                        eventDispatcher.handleSourceEvent(
                                DeviceStateHistory(
                                        null,
                                        SourceEvent.Event.historyChange,
                                        device,
                                        device.dsn ?: "",
                                        property,
                                        arrayOfDatapoints.toList(),
                                        listOf(),
                                        prop.baseType,
                                        from,
                                        till
                                ) )
                    },
                    {
                        // A failed fetch is only printed. No event is dispatched, so listeners get
                        // no history and no error.
                        println("fetchDatapoints error $it")
                } )
        }
    }

    /**
     * Sends every device state of the routine to the scene manager. The Completable completes on
     * any success response, whatever the response body holds.
     */
    fun addUpdateRoutineAction(sourceScene: SourceRoutine): Completable {
        return Completable.create {addUpdateActionCompletableEmitter ->
            val sceneManager = sessionManager.sceneManager
            val childCollection:AylaCollection = getAylaCollection(sourceScene)
            // map mutates the same AylaCollectionDevice objects held by childCollection.devices.
            // The array sent below therefore carries overwrite_states = true on every device.
            val modifiableItems: List<AylaCollectionDevice> = childCollection.devices
                    .map {
                        it.overwrite_states = true
                        it
                    }
            android.util.Log.d(this.TAG, "addUpdateRoutineAction: devices.toTypedArray() :: "+Gson().toJson(modifiableItems))
            sceneManager.updateStatesOfSceneResources(childCollection.collectionUuid,modifiableItems.toTypedArray(),childCollection.childCollections,
                    { responseJson ->
                        android.util.Log.d(this.TAG, "addUpdateRoutineAction: devices.toTypedArray() :: passs "+Gson().toJson(modifiableItems))
                        // The response JSON is not checked. Reaching this callback is treated as
                        // success.
                        addUpdateActionCompletableEmitter.onComplete();
                    }, { error ->
                        AylaLog.e("addUpdateRoutineAction", "addUpdateRoutineAction API error : "+error?.message)
                        if (!addUpdateActionCompletableEmitter.isDisposed)
                            addUpdateActionCompletableEmitter.onError(error as Throwable)
                        addUpdateActionCompletableEmitter.tryOnError(error as Throwable)
                    })
        }
    }

    /**
     * Builds a new collection from the routine. collectionUuid is the routine id, and each
     * device's dsn is its deviceWithActions id.
     */
    fun getAylaCollection(sourceRoutine: SourceRoutine):AylaCollection{
        var aylaCollection:AylaCollection = AylaCollection()
        aylaCollection.collectionUuid = sourceRoutine.id
        aylaCollection.name = sourceRoutine.name

        var collectionDeviceArray = sourceRoutine.deviceWithActions.map { sourceAutomationDeviceWithActions ->
            var collectionDevice = AylaCollectionDevice()
            collectionDevice.dsn = sourceAutomationDeviceWithActions.id
            var states = sourceAutomationDeviceWithActions.actionProperties.map { routineActionProperty ->
                var state = AylaCollectionProperty<Any>()
                // Only lightstrip properties are filled in. Any other device type still adds a
                // state with no name, value or base type, so each device gets exactly one state
                // per action property.
                when(routineActionProperty.deviceType) {
                    DeviceType.lightstrip -> {
                        when(routineActionProperty) {
                            is LightstripActionPropertyPower -> {
                                state.propertyName = routineActionProperty.key
                                // Boolean power is sent as 1 or 0, not true or false. Pause below
                                // is converted the same way.
                                state.propertyValue = if(routineActionProperty.value) 1 else 0
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyMode -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyBrightness -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyWhiteColorTemperature -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorSelect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorBrightness -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorSaturation -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyStaticPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyDynamicPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyMusicPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyDiyPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyPause -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = if(routineActionProperty.value) 1 else 0
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColor -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertySceneEffect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertySceneEffect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is RoutineActionPropertyString -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                        }
                    }
                    else -> {
                    }
                }
                // A state is returned for every action property, even one that matched no branch.
                state
            }
            collectionDevice.states = states.toTypedArray()
            collectionDevice
        }
        aylaCollection.devices = collectionDeviceArray.toTypedArray()

        // setting sechdule
        if(sourceRoutine.schedule != null){

            // A schedule with a null sunriseSunsetString throws here. A non-empty string selects
            // sunrise/sunset mode, and that string is then used unchanged as the start time.
            val _isSunset = sourceRoutine.schedule.sunriseSunsetString!!.isNotEmpty()
            val _utc = _isSunset ?: false
            val timeString: String
            if (_utc){
                timeString = sourceRoutine.schedule.sunriseSunsetString!!
            } else {
                // Parts are joined without zero padding. Hours 7, minutes 5, seconds 0 give
                // "7:5:0". CalenderUtils.convertUtcToLocal must accept that form.
                val timeString24Format = sourceRoutine.schedule.time.hours.toString()+":"+sourceRoutine.schedule.time.minutes.toString()+":"+sourceRoutine.schedule.time.seconds.toString();
                val timeStringUTC = CalenderUtils.convertUtcToLocal(timeString24Format);
                timeString = timeStringUTC;
            }
            // Iterate over picked days to start
            val pickedDays = sourceRoutine.schedule.scheduleDays?.map { scheduleDay -> scheduleDay.rawValue }?.sorted()?: listOf()

            val sechdule = AylaCollectionSchedule()
            sechdule.metadata = sourceRoutine.schedule.metaData
            sechdule.startTimeEachDay = timeString
            // No start date is set, so the schedule is not tied to a first day.
            sechdule.startDate = null
            sechdule.active = true
            // utc stays false on both the sunrise/sunset path and the clock-time path. The zone
            // comes from time_zone below.
            sechdule.utc = false
            sechdule.daysOfWeek = pickedDays.toIntArray()
            // With every month and every day of the month allowed, only daysOfWeek limits when the
            // routine runs.
            sechdule.monthsOfYear = CalenderUtils.months.toIntArray() // All Months
            sechdule.daysOfMonth = CalenderUtils.daysofMonth.toIntArray() // All days
            sechdule.timeZone = sourceRoutine.schedule.time_zone

            aylaCollection.schedule = sechdule
        } else {
            // A routine without a schedule sends a collection with an explicit null schedule.
            aylaCollection.schedule = null
        }

        // Tags the collection as a ROUTINE and stores its icon name. These are the only custom
        // attributes this method sets.
        var attributes = mapOf(
                "sceneType" to "ROUTINE",
                "routineIcon" to sourceRoutine.iconName,
        ) as MutableMap

        aylaCollection.custom_attributes = attributes

        return aylaCollection
    }
}
