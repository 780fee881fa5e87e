/*
 * Checks that the participant-list page controller reconciles its group list in place when the
 * body data it reads changes. It also checks that expanding a group loads its rows. A mutable fake
 * serves as both the list API and its body API. The test swaps the fake's groups, calls
 * onBodyDataChanged, and inspects the list object captured before the change.
 */
package us.zoom.component.features.plist.controller

import android.app.Application
import com.belrozo.videobox.confapp.ConfAppProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.feature.plist.PListUserItem
import us.zoom.proguard.ItemActionData
import us.zoom.proguard.PListApi
import us.zoom.proguard.PListDispatcher
import us.zoom.proguard.ParticipantItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmPListPageControllerTest {
    /**
     * Every group reports as expanded with more to load, there is no header, and no user has
     * action groups. The shown groups are replaced between steps.
     */
    private class Body(var shown: List<Pair<String, List<ParticipantItem>>>) : PListApi, PListApi.BodyApi {
        override fun headerApi(): PListApi.HeaderApi? = null
        override fun bodyApi(): PListApi.BodyApi = this
        override fun getGroups() = shown
        override fun isGroupExpanded(groupKey: String) = true
        override fun hasMore(groupKey: String) = true
        override fun getGroupsFor(user: ParticipantItem): List<List<ItemActionData>>? = null
    }

    /**
     * Builds a user in the given group type. The user ID is shifted left by 10 bits, so ID 1
     * becomes 1024 and ID 2 becomes 2048.
     */
    private fun user(label: String, groupType: Int, userID: Long) = PListUserItem(label,
        ConfAppProtos.UuiPListNodeKeyProto(groupType, ConfAppProtos.UuiConfUserKeyProto(userType = 1, userID = userID shl 10)))

    @Test
    fun aBodyChangeReconcilesTheGroupsInPlaceAndAWaitingUserLoadsWithAnEnabledAdmitButton() {
        val body = Body(listOf("Host" to listOf(user("Host", 0, 1)), "Co-hosts" to emptyList(), "Participants" to emptyList()))
        val controller = ZmPListPageController(body, PListDispatcher(), RuntimeEnvironment.getApplication())
        // Captured once, before the change. Later assertions read this same list, so they pass
        // only if the controller updates it in place.
        val groups = controller.displayState.value.listState
        val cohosts = groups[1]

        val waiting = user("Waiting", 3, 2)
        // Host is removed and Waiting is appended, so Co-hosts moves from index 1 to index 0.
        body.shown = listOf("Co-hosts" to emptyList(), "Participants" to emptyList(), "Waiting" to listOf(waiting))
        controller.onBodyDataChanged()
        assertEquals(listOf("Co-hosts", "Participants", "Waiting"), groups.map { it.key })
        // The co-host group object must be reused, not rebuilt.
        assertSame(cohosts, groups[0])

        controller.expandGroup(waiting.searchKey)
        // After expansion, the Waiting group at index 2 must hold exactly one row.
        val row = groups[2].data.value.single().value
        assertTrue(row.isDataReady)
        assertEquals("Admit", row.item.actionText)
        assertTrue(row.item.isActionEnabled)
    }
}
