/*
 * Drives groups end to end through the use-case library against the test cloud, with two copied
 * light strips in each session. One test creates a group of both strips, switches it off through
 * triggerGroup and removes it, checking each step in the cloud's stored properties or in the
 * library's group list. The other watches the group list while the device list is cleared and
 * refilled, and checks that the group keeps its members. Each callback call becomes a wait: its
 * result is stored in a local that TestCloud.await polls.
 */
package com.mitenia.usecaselib_android

import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Groups through the use-case library as the app builds it: create, control, delete. */
@RunWith(RobolectricTestRunner::class)
class GroupLibraryTest {

    @Test
    fun groupIsCreatedControlledAndDeleted() {
        val session = LibrarySession.start("AC000W000000001", "AC000W000000003")
        val module = session.module
        // Waits until both copied strips are in the library's device list, so the group is created
        // only once the library knows both members.
        LibrarySession.first(module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 2 } }
        val update = module.groupModule.getGroupUpdateUsecase()
        var created: String? = null
        // The draft has an empty id and both session DSNs as members; the value the success
        // callback stores in created ends the wait below.
        update.createGroup(GroupDraftWithState("", "T8 Group", "", null, session.dsns, true, true, 0,
            groupType = GroupType.homogeneous.name, type = DeviceType.lightstrip.name)).subscribe({ created = it }, { throw it })
        TestCloud.await { created != null }
        // Looks the group up by name in the library's list, which supplies the id, icon and
        // members that the trigger and remove calls need.
        val group = LibrarySession.first(module.groupModule.getUsecase().getGroupsWithState()) { l -> l.find { it.name == "T8 Group" } }
        var triggered = false
        // The trigger draft copies the listed group and turns a null device type into an empty
        // string; the false argument pairs with the wait below for power 0 on every member.
        update.triggerGroup(GroupDraftWithState(group.id, group.name, group.icon, associatedGroups = group.associatedGroups,
            associatedDevices = group.associatedDevices, groupType = group.groupType, deviceType = group.deviceType ?: ""), false)
            .subscribe({ triggered = true }, { throw it })
        // Both the callback and the cloud must agree: each member's stored power value must reach
        // 0.
        TestCloud.await { triggered && session.dsns.all { LibrarySession.prop(it, "power").get("value").asInt == 0 } }
        var removed = false
        update.removeGroup(group.id).subscribe({ removed = true }, { throw it })
        TestCloud.await { removed }
        // Waits until no listed group has the removed id.
        LibrarySession.first(module.groupModule.getUsecase().getGroupsWithState()) { l -> l.takeIf { g -> g.none { it.id == group.id } } }
    }

    @Test
    fun groupListKeepsMembersWhenTheDeviceListIsReloaded() {
        val session = LibrarySession.start("AC000W000000001", "AC000W000000003")
        val module = session.module
        val devices = module.deviceModule.getUsecase()
        // The strips are kept as LightStripWithState so they can be passed back to
        // updateLightStrips after the list is cleared.
        val strips = LibrarySession.first(devices.getAllDevices()) { l -> l.takeIf { it.size == 2 } }.filterIsInstance<LightStripWithState>()
        var created: String? = null
        module.groupModule.getGroupUpdateUsecase().createGroup(GroupDraftWithState("", "T8 Members", "", null, session.dsns, true, true, 0,
            groupType = GroupType.homogeneous.name, type = DeviceType.lightstrip.name)).subscribe({ created = it }, { throw it })
        TestCloud.await { created != null }
        var latest: List<GroupWithState> = emptyList()
        // A live subscription, so latest always holds the newest emission, including any emitted
        // during the reload below.
        val d = module.groupModule.getUsecase().queryGroupsWithAllGroup().subscribe({ latest = it }, { throw it })
        val members = { latest.find { it.name == "T8 Members" }?.associatedDevices?.sorted() }
        TestCloud.await { members() == session.dsns.sorted() }
        // The device list is emptied and filled again, as sign-out and a new sign-in do.
        devices.clearDeviceList()
        devices.updateLightStrips(strips)
        // Checked at once, with no wait: the members must be intact as soon as the reload calls
        // return.
        assertEquals(session.dsns.sorted(), members())
        d.dispose()
    }
}
