// Stands in for a missing part of the meeting SDK: the controller of the host's create-rooms page: the paged lists of rooms, of each room's users,
// of unassigned users and of the rooms a user can move to.
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import android.content.Context
import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.BoOptionItem
import us.zoom.proguard.BoRoomSdk
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem

class ZmCreateBOPageController(val sdkOf: BoRoomSdk, private val appContext: Context) : ZmAbsComposePageController() {
    val pageSizeOf = 20
    val scopeOf: CoroutineScope get() = clearScope
    val roomsFlowOf = MutableStateFlow(PagingData.empty<CreateBoItem>())
    val unassignedUsersFlow = MutableStateFlow(PagingData.empty<BoUserItem>())
    val moveToRoomFlowOf = MutableStateFlow(PagingData.empty<BoOptionItem>())
    val roomUsersFlowsOf = mutableMapOf<Int, MutableSharedFlow<PagingData<BoUserItem>>>()

    override fun getContext(): Context = appContext

    private fun roomUsersFlow(roomId: Int) = roomUsersFlowsOf.getOrPut(roomId) { MutableSharedFlow(replay = 1) }

    fun forwardRoomUserRemoved(roomId: Int) {
        roomUsersFlow(roomId).tryEmit(PagingData.empty())
    }

    fun forwardRoomUsersRefreshed(roomId: Int, users: List<BoUserItem>) {
        roomUsersFlow(roomId).tryEmit(PagingData.from(users))
    }
}
