// Stands in for a missing part of the meeting SDK: the participant list's API over the engine's participant-list
// repository. The header offers close, which hides the list; without the engine there is no invite flow and no host
// action. The body lists the repository's groups as user items; without the engine no user has actions.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.businessline.meeting.feature.plist.PListUserItem

class ZmPListApi(
    private val repo: PListRepository,
    private val eventBus: EventBus2,
    private val scope: CoroutineScope,
) : PListApi {
    private val header = object : PListApi.HeaderApi {
        override fun hasInvite(): Boolean = false
        override fun hasClose(): Boolean = true
        override fun moreActions(): List<List<ItemActionData>> = emptyList()
        override fun invite() {}
        override fun close() {
            eventBus.emitFeatureDisplayEventInScope(scope, ZmFeatureDisplayEvent.ParticipantList(ZmFeatureDisplayEvent.Action.HIDE))
        }
    }

    private val body = object : PListApi.BodyApi {
        override fun getGroups(): List<Pair<String, List<ParticipantItem>>> =
            repo.getGroups().map { (label, keys) -> label to keys.map { PListUserItem(label, it) } }

        override fun isGroupExpanded(groupKey: String): Boolean = true
        override fun hasMore(groupKey: String): Boolean = true
        override fun getGroupsFor(user: ParticipantItem): List<List<ItemActionData>> = emptyList()
    }

    override fun headerApi(): PListApi.HeaderApi = header

    override fun bodyApi(): PListApi.BodyApi = body
}
