/*
 * Holds the Compose state for a participant list page and keeps it in step with a PListApi source
 * and events from a PListDispatcher. At construction the header, search and body states are built
 * from the api. The body becomes one section state per group, with one MutableState per
 * participant, and each of those is also indexed by searchKey in a shared map. Dispatcher events,
 * received only between onPrepare and onClear, patch those states in place. The public click and
 * search methods update the header, search and per-item states, or forward the call to the header
 * api.
 */
package us.zoom.component.features.plist.controller

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.PListApi
import us.zoom.proguard.PListDispatcher
import us.zoom.proguard.PListEventListener
import us.zoom.proguard.ZmPListItemState
import us.zoom.proguard.PListHeaderState
import us.zoom.proguard.PListContentState
import us.zoom.proguard.ZmPListSectionHeader
import us.zoom.proguard.ZmPListSectionState
import us.zoom.proguard.PListSearchState
import us.zoom.proguard.MenuItemInfo
import us.zoom.proguard.SingleItemDisplayInfo
import us.zoom.proguard.ParticipantItem
import us.zoom.proguard.PureListItem
import us.zoom.proguard.ItemActionData
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * api may be null; every read through it then falls back to an empty or default state, and the
 * header click methods do nothing.
 */
class ZmPListPageController(
    private val api: PListApi?,
    private val dispatcher: PListDispatcher,
    private val appCtx: Context,
) : ZmAbsComposePageController(), PListEventListener {

    companion object {
        private const val TAG = "ZmPListPageController"
    }

    /**
     * Maps searchKey to the live state of each participant, nested children included, so events
     * and item methods can reach an entry without walking the groups. It must be declared before
     * _displayState, whose initializer fills it through createBodyState. A later entry with the
     * same searchKey overwrites an earlier one.
     */
    private val stateByKey = LinkedHashMap<String, MutableState<ZmPListItemState>>()
    private val _displayState: MutableStateFlow<PListContentState> =
        MutableStateFlow(createDisplayState())
    val displayState: StateFlow<PListContentState> = _displayState
    private val _headerState: MutableStateFlow<PListHeaderState> =
        MutableStateFlow(createHeaderState())
    val headerState: StateFlow<PListHeaderState> = _headerState
    private val _searchState: MutableStateFlow<PListSearchState> =
        MutableStateFlow(createSearchState())
    val searchState: StateFlow<PListSearchState> = _searchState

    override fun getContext(): Context {
        return appCtx
    }

    private fun createDisplayState(): PListContentState {
        return PListContentState(
            listState = createBodyState(),
        )
    }

    private fun createHeaderState(): PListHeaderState {
        // hasMore is true whenever the outer list of action sections is non-empty, even if every
        // inner section is empty.
        val headerApi = api?.headerApi()
        return if (headerApi == null) {
            PListHeaderState()
        } else {
            PListHeaderState(
                hasInvite = headerApi.hasInvite(),
                hasClose = headerApi.hasClose(),
                hasMore = headerApi.moreActions().isNotEmpty(),
            )
        }
    }

    private fun createSearchState(): PListSearchState {
        return PListSearchState()
    }

    private fun createBodyState(): SnapshotStateList<ZmPListSectionState> {
        val bodyApi = api?.bodyApi()
        val availableData = bodyApi?.getGroups()
        // With no api or no groups, the body starts empty and stateByKey is left as it is.
        if (availableData == null) {
            return mutableStateListOf()
        }
        // Cleared so that createUserStates cannot reuse entries from an earlier build.
        stateByKey.clear()
        return availableData.map {
            toGroupData(it)
        }.toMutableStateList()
    }

    private fun toGroupData(availableData: Pair<String, List<ParticipantItem>>): ZmPListSectionState {
        val groupKey = availableData.first
        val users = availableData.second
        // A group reads as collapsed unless the body api reports it expanded, so a missing api
        // yields a collapsed header.
        val toggleState = mutableStateOf(
            ZmPListSectionHeader(
                name = groupKey,
                isExpandable = true,
                isCollapsed = !(api?.bodyApi()?.isGroupExpanded(groupKey) ?: false),
            )
        )
        val hasMore = api?.bodyApi()?.hasMore(groupKey) ?: false
        // The user list is wrapped in a MutableState so that onBodyDataChanged can swap the whole
        // list for this group without rebuilding the section.
        val userStates = mutableStateOf(
            createUserStates(
                users,
                groupKey
            )
        )
        return ZmPListSectionState(
            key = groupKey,
            showCount = hasMore,
            toggleState,
            userStates,
            onClick = {
                applyToggle(toggleState, it)
            },
        )
    }

    private fun applyToggle(toggleState: MutableState<ZmPListSectionHeader>, newExpanded: Boolean) {
        // Only isCollapsed is changed here. isExpandable stays true.
        toggleState.value = toggleState.value.copy(
            isCollapsed = !newExpanded
        )
    }

    private fun createUserStates(
        it: List<ParticipantItem>,
        groupKey: String
    ): List<MutableState<ZmPListItemState>> {
        // An existing state is reused only when it belongs to the same group; otherwise a fresh
        // state replaces the map entry. Example: key u1 mapped under group Hosts but now listed
        // under Guests is rebuilt with groupKey Guests.
        return it.map { user ->
            val state = stateByKey[user.searchKey]
                ?.takeIf { s -> s.value.groupKey == groupKey }
                ?: createUserState(user, groupKey)
            state
        }
    }

    private fun createUserState(
        user: ParticipantItem,
        groupKey: String
    ): MutableState<ZmPListItemState> {
        // Children are built first and recursively, and each is registered in stateByKey under the
        // parent's groupKey, so the per-key methods reach them too.
        val childrenState = user.getChildren().map { user ->
            createUserState(user, groupKey)
        }
        val newState = ZmPListItemState(
            key = user.id,
            groupKey = groupKey,
            searchKey = user.searchKey,
            data = user,
            subItems = childrenState,
        )
        return mutableStateOf(newState).apply {
            stateByKey[user.searchKey] = this
        }
    }

    private fun getDisplayDataByUser(user: ParticipantItem): PureListItem {
        // Display fields are read only after refresh. An avatar whose load starts here
        // can still be null in the returned data.
        user.refresh()
        fetchIfMissing(user)
        val avatar = user.getAvatarIcon()
        val name = user.name
        val subtitle = user.getStatusText()
        // An audio-only participant gets both this text tag and the audio-only icon below.
        val audioOnlyTag = if (user.isAudioOnly()) {
            getContext().getString(R.string.zm_plist_audio_only_tag_1155597)
        } else {
            null
        }
        val roleLabel = user.getRoleLabel()
        val statusIcon = user.getEmojiIcon()
        val secondStatusIcon = user.getNvfIcon()
        val audioOnlyIcon = if (user.isAudioOnly()) R.drawable.icon_plist_audio_only_info else null
        // A missing audio or video channel gives no icon at all; otherwise the on/off flag picks
        // the drawable.
        val audioIcon = if (user.hasAudio) {
            if (user.audioOn) R.drawable.icon_plist_item_mic_on else R.drawable.icon_plist_item_mic_off
        } else {
            null
        }
        val videoIcon = if (user.hasVideo) {
            if (user.videoOn) R.drawable.icon_plist_item_video_on else R.drawable.icon_plist_item_video_off
        } else {
            null
        }
        // Participants still joining get no right-side button.
        val hasRightButton = !user.isJoining
        val extraIcons = user.getStatusIcons()
        // Arguments are positional, so their order must match the PureListItem constructor; admit
        // is passed as a reference bound to this participant.
        return PureListItem(
            name,
            subtitle,
            audioOnlyTag,
            roleLabel,
            avatar,
            statusIcon,
            secondStatusIcon,
            audioOnlyIcon,
            audioIcon,
            videoIcon,
            hasRightButton,
            extraIcons,
            user::admit,
        )
    }

    private fun toSectionData(
        data: List<List<ItemActionData>>,
        onDismiss: () -> Unit,
        onUpdate: () -> Unit,
    ): SingleItemDisplayInfo {
        // Only the first four action lists are used: absent ones become empty lists, and any
        // beyond the fourth are dropped. Example: two lists give two filled slots and two empty
        // ones.
        return SingleItemDisplayInfo(
            data.getOrNull(0)?.map { toActionItem(it, onDismiss, onUpdate) } ?: emptyList(),
            data.getOrNull(1)?.map { toActionItem(it, onDismiss, onUpdate) } ?: emptyList(),
            data.getOrNull(2)?.map { toActionItem(it, onDismiss, onUpdate) } ?: emptyList(),
            data.getOrNull(3)?.map { toActionItem(it, onDismiss, onUpdate) } ?: emptyList(),
        )
    }

    private fun toActionItem(
        item: ItemActionData,
        onDismiss: () -> Unit,
        onUpdate: () -> Unit,
    ): MenuItemInfo {
        // The item's own action runs first. Then the menu either closes through onDismiss or is
        // rebuilt through onUpdate, so a menu that stays open reflects the state after the action.
        return MenuItemInfo(item.getLabel(), item.getIcon()) {
            item.getAction().invoke()
            if (item.isDismissOnClick()) {
                onDismiss()
            } else {
                onUpdate()
            }
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        // Registering after the base prepare, and unregistering before the base clear, means
        // listener callbacks arrive only in between.
        dispatcher.register(this)
    }

    override fun onClear() {
        dispatcher.unregister(this)
        super.onClear()
    }

    fun onSearchTextChanged(text: String) {
        ZmLog.i(TAG, "onSearchTextChanged called, text=$text")
        _searchState.value = _searchState.value.copy(
            text = text
        )
    }

    fun clearSearchText() {
        ZmLog.i(TAG, "onClearSearchText called")
        _searchState.value = _searchState.value.copy(
            text = ""
        )
    }

    /**
     * Fills one participant entry's display item and marks it ready; unknown keys and entries
     * without data are ignored. onUserStatusChanged clears the flag again.
     */
    fun expandGroup(searchKey: String) {
        val state = stateByKey[searchKey] ?: return
        val toRequestGroup = state.value.data ?: return
        state.value = state.value.copy(
            isDataReady = true,
            item = getDisplayDataByUser(toRequestGroup),
        )
    }

    /**
     * Loads the action sections for one participant. A dismissing action clears actions on this
     * entry. A non-dismissing one leaves the menu as it is, because the update callback is empty.
     */
    fun refreshGroupItems(searchKey: String) {
        val state = stateByKey[searchKey] ?: return
        val groupSource = state.value.data ?: return
        val bodyApi = api?.bodyApi() ?: return
        val availableData = bodyApi.getGroupsFor(groupSource) ?: return
        val members = toSectionData(
            availableData,
            { state.value = state.value.copy(actions = null) },
            {}
        )
        // An empty result leaves the previous actions in place instead of clearing it.
        if (!members.isEmpty()) {
            state.value = state.value.copy(
                actions = members
            )
        }
    }

    /**
     * Has the same effect as the dismiss callback built in refreshGroupItems.
     */
    fun collapseGroup(searchKey: String) {
        val state = stateByKey[searchKey] ?: return
        state.value = state.value.copy(
            actions = null,
        )
    }

    /**
     * An avatar is requested only while none is present, so a loaded avatar is never requested
     * again.
     */
    private fun fetchIfMissing(data: ParticipantItem) {
        if (data.getAvatarIcon() != null) {
            return
        }
        data.requestAvatar()
    }

    fun onClickInvite() {
        ZmLog.i(TAG, "onClickInviteOnHeader called")
        api?.headerApi()?.invite()
    }

    fun onClickClose() {
        ZmLog.i(TAG, "onClickCloseOnHeader called")
        api?.headerApi()?.close()
    }

    fun onClickMoreOnHeader() {
        ZmLog.i(TAG, "onClickMoreOnHeader called")
        // Without an api or header api nothing changes. The menu passes this method as onUpdate,
        // so a non-dismissing action rebuilds the menu from a fresh moreActions call.
        val moreData = api?.headerApi()?.moreActions() ?: return
        _headerState.value = _headerState.value.copy(
            moreMenu = toSectionData(moreData, ::onDismissMoreActionOnHeader, ::onClickMoreOnHeader)
        )
    }

    fun onDismissMoreActionOnHeader() {
        ZmLog.i(TAG, "onDismissMoreActionOnHeader called")
        _headerState.value = _headerState.value.copy(
            moreMenu = null
        )
    }

    override fun onUserStatusChanged(searchKeys: List<String>) {
        ZmLog.i(TAG, "onPListUserStatusChanged called, size=${searchKeys.size}")
        // Unknown keys are skipped. Clearing isDataReady undoes what expandGroup set but keeps the
        // old item.
        searchKeys.forEach {
            val userState = stateByKey[it] ?: return@forEach
            userState.value = userState.value.copy(isDataReady = false)
        }
    }

    override fun onBodyDataChanged() {
        ZmLog.i(TAG, "onPListBodyDataChanged called")
        // The existing SnapshotStateList is edited in place, never replaced, so displayState
        // itself emits no new value here.
        val groups: SnapshotStateList<ZmPListSectionState> = _displayState.value.listState
        val availableData = api?.bodyApi()?.getGroups()
        // With no api or no groups, the displayed groups stay as they are.
        availableData ?: return
        // Reconcile the displayed groups in place with the latest group order.
        var itemIndex = 0
        while (itemIndex < availableData.size) {
            val currentItem = groups.getOrNull(itemIndex)
            val availableItem = availableData[itemIndex]
            if (currentItem == null) {
                ZmLog.i(
                    TAG,
                    "onPListBodyDataChanged called, group added: ${availableItem.first}"
                )
                groups.add(itemIndex, toGroupData(availableItem))
            } else if (currentItem.key == availableItem.first) {
                ZmLog.i(
                    TAG,
                    "onPListBodyDataChanged called, group updated: ${availableItem.first}"
                )
                // A matching group keeps its section and header state; only its user list is
                // rebuilt, reusing the per-user states that stay in the same group.
                currentItem.data.value = createUserStates(availableItem.second, currentItem.key)
            } else {
                // A mismatched displayed group is dropped when the wanted key appears elsewhere in
                // the list, and the index is not advanced, so the same slot is compared again.
                // Otherwise the new group is inserted before it. Example: shown A,B,C and new
                // B,C,D: A is dropped, B and C update, and D is added at index 2.
                val currentKeys = groups.map { it.key }
                if (currentKeys.contains(availableItem.first)) {
                    ZmLog.i(
                        TAG,
                        "onPListBodyDataChanged called, group mismatch, need drop at this position: ${currentItem.key}"
                    )
                    groups.removeAt(itemIndex)
                    continue
                }
                ZmLog.i(
                    TAG,
                    "onPListBodyDataChanged called, group mismatch, need insert at this position: ${availableItem.first}"
                )
                groups.add(itemIndex, toGroupData(availableItem))
            }
            itemIndex++
        }
        // Groups past the last compared index were not in the new data. Example: shown A,B and new
        // C,A: C is inserted at 0, A updates, and B at index 2 is removed here.
        if (itemIndex < groups.size) {
            ZmLog.i(
                TAG,
                "onPListBodyDataChanged called, extra group removed: count=${groups.size - itemIndex}"
            )
            groups.removeRange(itemIndex, groups.size)
        }
    }

    override fun onHeaderDataChanged() {
        ZmLog.i(TAG, "onPListHeaderDataChanged called")
        // The header state is replaced whole by createHeaderState, which does not carry over the
        // current moreMenu value.
        _headerState.value = createHeaderState()
    }
}
