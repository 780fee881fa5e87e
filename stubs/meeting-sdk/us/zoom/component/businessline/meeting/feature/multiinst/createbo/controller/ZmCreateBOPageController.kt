// Stands in for a missing part of the meeting SDK: the controller of the host's create-rooms page: the paged lists of rooms, of each room's users,
// of unassigned users and of the rooms a user can move to; creating, renaming, folding, adding and deleting rooms, and the more-options sheet.
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils.ZmPreCreateRadioEnum
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.BoInputState
import us.zoom.proguard.BoOptionItem
import us.zoom.proguard.BoRoomSdk
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.BoUserListParser
import us.zoom.proguard.CreateBoItem
import us.zoom.videomeetings.R

class ZmCreateBOPageController(val sdkOf: BoRoomSdk, private val appContext: Context) : ZmAbsComposePageController() {
    val pageSizeOf = 20
    val scopeOf: CoroutineScope get() = clearScope
    val roomsFlowOf = MutableStateFlow(PagingData.empty<CreateBoItem>())
    val unassignedUsersFlow = MutableStateFlow(PagingData.empty<BoUserItem>())
    val moveToRoomFlowOf = MutableStateFlow(PagingData.empty<BoOptionItem>())
    val roomUsersFlowsOf = mutableMapOf<Int, MutableSharedFlow<PagingData<BoUserItem>>>()

    // How the rooms are filled when they are created: automatically, manually, or by the participants' own choice.
    val assignModeFlow = MutableStateFlow(ZmPreCreateRadioEnum.FIRST)
    val moreOptionsFlow = MutableStateFlow<BoInputState?>(null)
    val optionsShownFlow = MutableStateFlow(false)
    private var rooms = emptyList<CreateBoItem>()
    private val roomUserJobs = mutableMapOf<Int, Job>()
    private var unassignedJob: Job? = null
    private var moveToJob: Job? = null

    override fun getContext(): Context = appContext

    private fun roomUsersFlow(roomId: Int) = roomUsersFlowsOf.getOrPut(roomId) { MutableSharedFlow(replay = 1) }

    fun forwardRoomUserRemoved(roomId: Int) {
        roomUsersFlow(roomId).tryEmit(PagingData.empty())
    }

    fun forwardRoomUsersRefreshed(roomId: Int, users: List<BoUserItem>) {
        roomUsersFlow(roomId).tryEmit(PagingData.from(users))
    }

    fun roomUsers(roomId: Int): Flow<PagingData<BoUserItem>> = roomUsersFlow(roomId)

    override fun onLoad() {
        super.onLoad()
        rooms.filter { it.isExpanded }.forEach { loadRoomUsers(it.roomId) }
        unassignedJob?.cancel()
        unassignedJob = scopeOf.launch {
            Pager(PagingConfig(pageSizeOf, enablePlaceholders = false)) { UsersSource(0, unassigned = true) }.flow.cachedIn(scopeOf)
                .collect(UnassignUserListCollector(this@ZmCreateBOPageController)::invoke)
        }
    }

    fun selectAssignMode(mode: ZmPreCreateRadioEnum) {
        assignModeFlow.value = mode
    }

    // Numbered rooms whose names stay the template until renamed; automatic assignment spreads the unassigned users over them.
    fun createRooms(count: Int) {
        rooms = (1..count).map(::newRoom)
        optionsShownFlow.value = false
        scopeOf.launch { setBoRoomsPagingData(PagingData.from(rooms)) }
        rooms.forEach { loadRoomUsers(it.roomId) }
        if (assignModeFlow.value == ZmPreCreateRadioEnum.FIRST) {
            val helper = sdkOf.getConfInst().getBoController().getCreateBoHelper()
            helper.getRoomUsers(true, 0, Int.MAX_VALUE, 0).orEmpty().forEachIndexed { index, user ->
                moveUser(user, 0, rooms[index % rooms.size].roomId)
            }
        }
    }

    private fun newRoom(id: Int) = CreateBoItem(
        id, "",
        usersCount = sdkOf.getMeetingContext().getBoModule().getRoomController().getRoomUserCount(id),
        onFoldClick = { updateRooms(ClickFoldUpdate(room(id))::invoke) { if (room(id).isExpanded) loadRoomUsers(id) } },
        onRename = { updateRooms(ClickRenameUpdate(room(id))::invoke) },
        onSearchQuery = { name -> updateRooms(NameChangedUpdate(id, name)::invoke) },
        // A saved name is the one a later cancel goes back to.
        onSearchDone = { updateRooms({ ClickRenameDoneUpdate(room(id))(it).let { r -> if (r.roomId == id) r.copy(originalRoomName = r.roomName) else r } }) },
        onClose = { updateRooms(ClickCancelEditUpdate(id)::invoke) },
        onDeleteRooms = { removeRooms(intArrayOf(id)) },
    )

    private fun room(id: Int) = rooms.first { it.roomId == id }

    private fun roomName(room: CreateBoItem) =
        if (room.hasCustomName()) appContext.getString(R.string.zm_txt_template_room_name_528638, room.roomNumber()) else room.name()

    private fun updateRooms(update: suspend (CreateBoItem) -> CreateBoItem, then: () -> Unit = {}) {
        scopeOf.launch {
            rooms = rooms.map { update(it) }
            setBoRoomsPagingData(PagingData.from(rooms))
            then()
        }
    }

    private fun removeRooms(ids: IntArray) {
        scopeOf.launch {
            rooms = rooms.filter { it.onBoRoomRemovedUpdatedPagingData(ids) }
            ids.forEach { roomUserJobs.remove(it)?.cancel() }
            setBoRoomsPagingData(PagingData.from(rooms))
        }
    }

    // Pages the engine's users of one room (or the unassigned ones) into the room's list.
    private fun loadRoomUsers(roomId: Int) {
        roomUsersFlow(roomId)
        roomUserJobs.remove(roomId)?.cancel()
        roomUserJobs[roomId] = scopeOf.launch {
            getRoomUsersPagingDataJob(Pager(PagingConfig(pageSizeOf, enablePlaceholders = false)) { UsersSource(roomId) }, roomId)
        }
    }

    private inner class UsersSource(private val roomId: Int, private val unassigned: Boolean = false) : PagingSource<Int, BoUserItem>() {
        override fun getRefreshKey(state: PagingState<Int, BoUserItem>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BoUserItem> {
            val offset = params.key ?: 0
            val users = sdkOf.getConfInst().getBoController().getCreateBoHelper()
                .getRoomUsers(unassigned, roomId, params.loadSize, offset)?.let { BoUserListParser.parseBoUsers(it) }.orEmpty()
                .map { it.copy(reAssignAction = { pickRoomFor(it, roomId) }, onSelectUser = { _ -> pickRoomFor(it, roomId) }) }
            return LoadResult.Page(users, null, if (users.size < params.loadSize) null else offset + users.size)
        }
    }

    // The rooms that a user can be assigned or moved to.
    fun pickRoomFor(user: BoUserItem, fromRoomId: Int) {
        val targets = rooms.filter { it.roomId != fromRoomId }.map {
            BoOptionItem(it.roomId, roomName(it), it.usersCount, onSelectRoom = { moveUser(user, fromRoomId, it.roomId) })
        }
        moveToJob?.cancel()
        moveToJob = scopeOf.launch { getMoveToRoomListPagingDataJob(Pager(PagingConfig(pageSizeOf, enablePlaceholders = false)) { ListSource(targets) }) }
    }

    private class ListSource<T : Any>(private val items: List<T>) : PagingSource<Int, T>() {
        override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
            val offset = params.key ?: 0
            val end = minOf(items.size, offset + params.loadSize)
            return LoadResult.Page(items.subList(offset, end), null, if (end < items.size) end else null)
        }
    }

    private fun moveUser(user: BoUserItem, fromRoomId: Int, toRoomId: Int) {
        sdkOf.getConfInst().getBoController().getCreateBoHelper().moveUser(user.userId, fromRoomId, toRoomId)
        moveToRoomFlowOf.value = PagingData.empty()
        updateRooms(RoomUserCountChangeUpdate(mapOf(fromRoomId to 1, toRoomId to 1), this)::invoke) {
            if (fromRoomId != 0) loadRoomUsers(fromRoomId)
            loadRoomUsers(toRoomId)
        }
    }

    fun showMoreOptions() {
        moreOptionsFlow.value = BoInputState(
            callback = { hideMoreOptions(); removeRooms(rooms.map { it.roomId }.toIntArray()) },
            toSearchFieldMode = { hideMoreOptions(); addRoom() },
            action = { hideMoreOptions(); optionsShownFlow.value = !optionsShownFlow.value },
            cancel = ::hideMoreOptions,
        )
    }

    private fun hideMoreOptions() {
        moreOptionsFlow.value = null
    }

    private fun addRoom() {
        rooms = rooms + newRoom((rooms.maxOfOrNull { it.roomId } ?: 0) + 1)
        scopeOf.launch { onBoRoomAddedPagingData(PagingData.from(rooms)) }
        loadRoomUsers(rooms.last().roomId)
    }

    // The page shows on the meeting screen's right side until it is closed.
    fun close() {
        ApiProvider.meetingComponent().layoutRegistry().rightSideModel().setRoute("")
    }
}
