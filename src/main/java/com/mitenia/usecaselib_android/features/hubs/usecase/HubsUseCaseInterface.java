/*
 * Declares the hubs use case, which HubsModule builds as HubsUseCaseImpl from the hubs repository,
 * the device and homes use cases and the supported OEM models. Most state is a getter returning an
 * Observable, with a setter that swaps in a whole Observable. Queries either start work with no
 * result or return a stream, and commands that have an end return Completable. A few reads, such
 * as the capacity list and currentUsage, return plain values at call time.
 */
package com.mitenia.usecaselib_android.features.hubs.usecase;

import androidx.datastore.preferences.protobuf.Empty;

import com.mitenia.usecaselib_android.features.common.FormValidationResult;
import com.mitenia.usecaselib_android.features.device.DeviceConstants;
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState;
import com.mitenia.usecaselib_android.features.group.model.GroupStateChangeModel;
import com.mitenia.usecaselib_android.features.hubs.models.Hub;
import com.mitenia.usecaselib_android.features.hubs.models.HubEditableProperty;
import com.mitenia.usecaselib_android.features.hubs.models.HubWithState;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState;
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.SubSystemStatus;
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Pair;

/**
 * Hubs and the light strips (fixtures) wired to them. Written in Java so that callers can read
 * the streams as properties (e.g. {@code hubsUsecase.hubsWithState}).
 */
public interface HubsUseCaseInterface {
    /**
     * Read from Kotlin as the hubsWithState property through this Java getter.
     */
    Observable<List<HubWithState>> getHubsWithState();
    /**
     * HubsModule.fetchInitialData calls this once dependencies are registered.
     */
    void queryAllHubs();
    void selectDevice(String deviceId);
    Observable<HubWithState> getSelectedDevice();
    /**
     * Returns a plain List, so callers get a snapshot rather than updates.
     */
    List<HubWithState> get80PercCapacityUsageHubs();
    /**
     * A kotlin.Pair; from Java, read it with getFirst and getSecond.
     */
    Pair<Integer, Integer> currentUsage(Hub hub);
    /**
     * value is an Object, so no type is checked at compile time.
     */
    void setHubState(HubWithState state, Object value, HubEditableProperty property, DeviceConstants.UpdateType updateType);
    void setLightstrip(LightStripWithState lightStripWithState, Object value, LightstripEditableProperties property, DeviceConstants.UpdateType updateType);
    /**
     * Wraps the check in FormValidationResult, where the repository's validateHubName returns
     * ValidationConstants.
     */
    FormValidationResult<Empty> validateHubName(String name);
    FormValidationResult<Empty> validateLightStripName(String name);
    Observable<Boolean> updateDeviceName(String name, String deviceId);
    Completable removeAllDevicesFromCurrentHome();

    Observable<GroupStateChangeModel> getGroupControlChangeData();
    void setGroupControlChangeData(Observable<GroupStateChangeModel> value);
    Observable<LightStripWithState> getAttributedGroupControlChangeData();
    void setAttributedGroupControlChangeData(Observable<LightStripWithState> value);
    Observable<String> getRemoveAssociatedDeviceId();
    /**
     * Together with setInGroupControlMode, Kotlin sees these as one isInGroupControlMode property;
     * setGroupControlMode is a separate call.
     */
    boolean isInGroupControlMode();
    void setInGroupControlMode(boolean isInGroupControlMode);
    void setGroupControlMode(boolean groupControlMode);
    HashMap<String, Object> getPropertiesForGroupTrigger(HashMap<String, Object> properties);

    /**
     * getLightstripsWithState and getLightStripsWithState differ only in case and map to two
     * distinct Kotlin properties.
     */
    Observable<List<LightStripWithState>> getLightstripsWithState();
    void setLightstripsWithState(Observable<List<LightStripWithState>> value);
    Observable<List<LightStripWithState>> getLightStripsWithState();
    Observable<List<LightStripWithState>> getLightStripWithStateForSelectedHub();
    Observable<LightStripWithState> getCurrentLightstripWithState();
    void setCurrentLightstripWithState(Observable<LightStripWithState> value);
    Observable<LightStripWithState> getLightstripWithState(String deviceId);
    Observable<String> getCurrentDeviceId();
    void setCurrentDeviceId(Observable<String> value);
    Observable<SdkInteractor.SignalingEvent> getStateSignal();
    void setStateSignal(Observable<SdkInteractor.SignalingEvent> value);
    Observable<Boolean> isHomeReady();
    void setHomeReady(Observable<Boolean> value);
    Observable<Boolean> isLightstripsFeatureAvailable();
    void setLightstripsFeatureAvailable(Observable<Boolean> value);
    Observable<List<DeviceEffectImageMetaData>> getEffectImageMetaData();
    void setEffectImageMetaData(Observable<List<DeviceEffectImageMetaData>> value);

    /**
     * Overloaded: without an id nothing is returned; with a hub id the strips come back as a
     * stream.
     */
    void queryAllLightStrips();
    Observable<List<LightStripWithState>> queryAllLightStrips(String hubId);
    /**
     * The count for one hub, as a stream.
     */
    Observable<Integer> lightStripsCount(String hubId);
    void queryLightstrips();
    void clearLightStripList();
    Observable<List<LightStrip>> queryFavouriteLightstrips();
    Observable<List<LightStrip>> queryOfflineLightstripsForRoom(String roomId);
    Observable<List<LightStrip>> queryOfflineLightstripsForGroup(String groupId);
    Observable<SubSystemStatus> queryLightstripStatusForRoom(String roomId);
    /**
     * Completables, so callers learn when the sync ends or fails.
     */
    Completable forceSyncLightstripStatesForRoom(String roomId);
    Completable forceSyncLightstripStatesForGroup(String groupId);
    void queryCustomEffectImages(String deviceId);
    void queryCustomEffectImagesOfAllDevices();
    void getCustomEffectImageData(String deviceId);
    /**
     * Image changes end in a Completable, while queryCustomEffectImages and
     * getCustomEffectImageData return nothing.
     */
    Completable setLightstripEffectImage(String deviceID, String value, LightstripEditableProperties property);
    Completable deleteLightStripImage(String deviceID, LightstripEditableProperties property);
    void updateOtastatus(DeviceWithState devicewithState);

    /**
     * The name, state and remove setters all take an echo flag and return nothing.
     */
    void setLightstripName(LightStripWithState lightStripWithState, String value, boolean echo);
    /**
     * Three setLightstripState overloads: a map of several properties, one property, or one
     * property with the LightStrip and parentId given explicitly.
     */
    void setLightstripState(LightStripWithState lightStripWithState, Map<LightstripEditableProperties, Object> value, boolean echo);
    void setLightstripState(LightStripWithState lightStripWithState, Object value, LightstripEditableProperties property, boolean echo);
    void setLightstripState(LightStrip lightStrip, LightStripWithState lightStripWithState, Object value,
                            LightstripEditableProperties property, String parentId, boolean echo);
    void setLightStripRemove(LightStripWithState lightStripWithState, boolean echo);

    /**
     * A fixture behind a hub draws no per-IC pictures, so a change in its number of ICs leaves
     * its effects as they are.
     */
    default void updatePicOnChangeOfNumberOfIc(LightstripState state, int rgbIcCount, int newValue) {
    }
}
