package com.mitenia.usecaselib_android.scenes

import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneDraftWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.FilteredScenesByDevice
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedBool
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedBrightness
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedPower
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.scenes.data.datasource.ScenesDataSourceImpl
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryImpl
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.scenes.ISourceScenesInterface
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Scenes through the use-case library as the app builds it: create, trigger, rename, delete. */
@RunWith(RobolectricTestRunner::class)
class SceneLibraryTest {

    @Test
    fun sceneIsCreatedTriggeredRenamedAndDeleted() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        // The test waits for the device to be listed before createScene, whose draft names the
        // device and its power-off action.
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        val scenes = session.module.scenesModule.getUsecase()
        val update = session.module.scenesModule.getSceneUpdatedUsecase()
        val off = SceneActionPropertyString("power", "0")
        update.createScene(SceneDraftWithState("", "H5 Scene", null, "icon_scene", emptyList(), listOf(dsn),
            listOf(SourceSceneDeviceWithActions(dsn, listOf(off))), true, emptyMap(), null))
        scenes.queryScenesWithState()
        // The scene's id is unknown until the scene is found by name in the list.
        val scene = LibrarySession.first(scenes.getScenesWithState()) { l -> l.find { it.name == "H5 Scene" } }

        var triggered = false
        scenes.triggerScene(scene.id).subscribe({ triggered = true }, { throw it })
        // Triggering the scene must set the device's power property to 0, not merely report
        // success.
        TestCloud.await { triggered && LibrarySession.prop(dsn, "power").get("value").asInt == 0 }

        // The selection and the draft reach the data source on its own thread: a rename before
        // the draft is there is refused, so it is asked again until the draft has arrived.
        scenes.selectScene(scene)
        var renamed = false
        var step = 0
        TestCloud.await {
            // step counts how often the wait evaluates this block, so startEdit and a new rename
            // are issued only on counts 0, 20, 40 and so on. A refused rename's error is dropped,
            // so the next round can retry.
            if (!renamed && step++ % 20 == 0) {
                scenes.startEdit()
                update.editSceneName("H5 Scene 2").subscribe({ renamed = true }, { })
            }
            renamed
        }
        // The success callback is not enough: the list must also show the new name under the same
        // id.
        LibrarySession.first(scenes.getScenesWithState()) { l -> l.find { it.id == scene.id && it.name == "H5 Scene 2" } }
        scenes.endEdit()

        // The deletion has no callbacks, so the test queries again and waits until the list no
        // longer holds the id.
        update.deleteScene(scene.id).subscribe()
        scenes.queryScenesWithState()
        LibrarySession.first(scenes.getScenesWithState()) { l -> l.takeIf { s -> s.none { it.id == scene.id } } }
    }

    /** A new session with one light and a scene [name] that turns it off, once the scene list holds it. */
    private fun sessionWithPowerOffScene(name: String): Pair<LibrarySession.Session, SceneWithState> {
        // The helper waits for the session's one device and creates the scene. It returns the
        // session together with the scene as found in the list by name.
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        val scenes = session.module.scenesModule.getUsecase()
        session.module.scenesModule.getSceneUpdatedUsecase().createScene(SceneDraftWithState("", name, null, "icon_scene",
            emptyList(), listOf(dsn), listOf(SourceSceneDeviceWithActions(dsn, listOf(SceneActionPropertyString("power", "0")))),
            true, emptyMap(), null))
        scenes.queryScenesWithState()
        return session to LibrarySession.first(scenes.getScenesWithState()) { l -> l.find { it.name == name } }
    }

    @Test
    fun newSceneNameIsFoundWhenAnotherSceneEndsWithIt() {
        // Only "Late Movie" exists. Looking up "Movie" must still give "Movie" itself, so a name
        // that merely ends with it must not count.
        val scenes = sessionWithPowerOffScene("Late Movie").first.module.scenesModule.getUsecase()

        // The lookup is subscribed on an io thread rather than the test thread.
        val name = LibrarySession.first(scenes.querySceneWithStateForName("Movie").subscribeOn(Schedulers.io())) { it.value }
        check(name == "Movie") { "named $name" }
    }

    @Test
    fun selectedSceneStillFollowsAfterASelectionTheListLacks() {
        val (session, scene) = sessionWithPowerOffScene("Kept Scene")
        val scenes = session.module.scenesModule.getUsecase()
        // The selection is a scene since deleted, which the list no longer holds.
        scenes.selectScene(scene.copy(id = "deleted-scene"))
        // The stream is subscribed after a selection the list lacks, and its errors are ignored.
        // The wait succeeds only if the stream goes on to emit the kept scene once that scene is
        // selected.
        var selected: String? = null
        session.module.attributedScenesModule.getUsecase().getSelectedScene().subscribe({ selected = it.id }, { })
        scenes.selectScene(scene)
        TestCloud.await { selected == scene.id }
    }

    @Test
    fun presetWhiteTemperatureIsReadBackAsSaved() {
        val preset = AttributedSceneUtility.getInitailPreset()
        // The single white segment carries 80 and 40. The check expects the 40 to come back as
        // temprature after the preset is written to a string and parsed again.
        preset.segments = listOf(LightstripSegment(-1, LightStripWhite(RGBColor(0), LightStripColorType.white, 80, 40), null, LightStripColorType.white))
        // single() also requires exactly one effect, and below exactly one segment, after the
        // round trip.
        val loaded = AttributedSceneUtility.parsePresets(AttributedSceneUtility.getPresetsString(listOf(preset))).effects.single()
        val temperature = loaded.segments.single().lightStripWhite?.temprature
        check(temperature == 40) { "read back as $temperature" }
    }

    @Test
    fun scenesFollowALaterQueryAfterAnEarlierOneHasEnded() {
        val session = LibrarySession.start("AC000W000000001")
        // A started session supplies the real scene source, which is wrapped so that only
        // queryScenes is replaced.
        val source = session.module.dependencyContainer.dependencies.first { it is ISourceScenesInterface } as ISourceScenesInterface
        var answer = "First"
        // Each query answers one list and ends, as a one-off fetch does.
        val repository = ScenesRepositoryImpl(ScenesDataSourceImpl(object : ISourceScenesInterface by source {
            // answer is read on each call, so the first query yields id "s-First" named "First"
            // and the second yields "s-Second" named "Second".
            override fun queryScenes(): Observable<List<SourceScene>> = Observable.just(listOf(
                SourceScene("s-$answer", answer, null, "icon_scene", emptyList(), emptyList(), emptyList(), true, emptyMap(), null)))
        }))
        repository.queryScenes()
        LibrarySession.first(repository.getScenes()) { l -> l.find { it.name == "First" } }
        answer = "Second"
        repository.queryScenes()
        // The second list must reach getScenes although the first query's observable has already
        // completed.
        LibrarySession.first(repository.getScenes()) { l -> l.find { it.name == "Second" } }
    }

    @Test
    fun sceneIsFilteredByItsOwnDevicesOnly() {
        // The home holds groups s1 and s2, matching the two scene ids.
        val home = Optional(Home("h", "Home", "", listOf(GroupWithState("s1", "", ""), GroupWithState("s2", "", "")),
            emptyList(), true, 0).toHomeWithState())
        // Scenes differ only in id and subDevices metadata; everything else is zero or empty.
        fun scene(id: String, subDevices: String) = AttributedSceneWithState(id, id, "", null, null, 0,
            AggregatedPower(0, AggregatedBool.FALSE), AggregatedBrightness.Values(emptyList()), 0, emptyList(),
            mapOf("subDevices" to subDevices), DeviceWithState())
        val scenes = listOf(scene("s1", "D10:power,H1:fix_10"), scene("s2", "D1:power,H1:fix_1"))
        // D1 is a prefix of D10, and H1:fix_1 is a prefix of H1:fix_10. Each filter must pick s2
        // alone, not s1, whose entries only start with the searched text.
        check(FilteredScenesByDevice("D1").apply(home, scenes).map { it.id } == listOf("s2"))
        check(FilteredScenesByDevice("H1:fix_1").apply(home, scenes).map { it.id } == listOf("s2"))
    }

    @Test
    fun sceneActionsThatOnlyAddADeviceAddItToTheScene() {
        // The same argument is given twice and yields two DSNs, so the wait needs both devices
        // listed.
        val session = LibrarySession.start("AC000W000000001", "AC000W000000001")
        val (first, second) = session.dsns
        LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 2 } }
        val scenes = session.module.scenesModule.getUsecase()
        val update = session.module.scenesModule.getSceneUpdatedUsecase()
        update.createScene(SceneDraftWithState("", "Added Scene", null, "icon_scene", emptyList(), listOf(first),
            listOf(SourceSceneDeviceWithActions(first, listOf(SceneActionPropertyString("power", "0")))), true, emptyMap(), null))
        scenes.queryScenesWithState()
        val scene = LibrarySession.first(scenes.getScenesWithState()) { l -> l.find { it.name == "Added Scene" } }

        var done = false
        // The scene holds only the first device, and both devices get a power-on action. The
        // second device therefore appears only through the updated actions.
        update.updateSceneActions(scene, listOf(first, second).map { SourceSceneDeviceWithActions(it, listOf(SceneActionPropertyString("power", "1"))) },
            emptyList()).subscribe({ done = true }, { throw it })
        TestCloud.await { done }
        // The cloud's stored record is read because the check concerns the scene's own device
        // list, which must now include the second DSN.
        val devices = CloudReader.get(session.email, "/gss/api/v1/collections/${scene.id}.json").asJsonObject.getAsJsonArray("devices")
        check(devices.any { it.asJsonObject.get("dsn").asString == second }) { "scene devices: $devices" }
    }
}
