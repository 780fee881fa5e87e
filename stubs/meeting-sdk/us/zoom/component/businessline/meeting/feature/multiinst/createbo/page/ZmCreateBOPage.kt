// Stands in for a missing part of the meeting SDK: the host's create-rooms page beside the meeting: how rooms are assigned and the create
// button before there are rooms, then the rooms with their users, the unassigned users, the rooms a user can move to and the more-options sheet.
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller.ZmCreateBOPageController
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui.AssignToRoomUserRow
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui.MoreOptionBottomSheet
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui.MoveToRoomItem
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui.PreCreateRadioPanel
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui.RoomLabelRow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.AppTheme
import us.zoom.proguard.BoSectionItem
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.IconResources
import us.zoom.proguard.ThemeType
import us.zoom.proguard.ZmPageTopBar
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeStyle
import us.zoom.proguard.ZmVectorIcons
import us.zoom.videomeetings.R

class ZmCreateBOPage(private val controller: ZmCreateBOPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    companion object {
        // Two rooms to start with; more options adds one at a time.
        const val CREATE_ROOM_COUNT = 2
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        // The page draws in the meeting's dark colours.
        ZmThemeLocal(ZmThemeStyle.Mode.Dark) { AppTheme.Provide(ThemeType.Default) { Page() } }
    }

    @Composable
    private fun Page() {
        val rooms = controller.roomsFlowOf.collectAsLazyPagingItems()
        val unassigned = controller.unassignedUsersFlow.collectAsLazyPagingItems()
        val moveTo = controller.moveToRoomFlowOf.collectAsLazyPagingItems()
        val assignMode by controller.assignModeFlow.collectAsStateWithLifecycle()
        val optionsShown by controller.optionsShownFlow.collectAsStateWithLifecycle()
        val moreOptions by controller.moreOptionsFlow.collectAsStateWithLifecycle()
        val assignPanel = BoSectionItem(
            stringResource(R.string.zm_bo_create_assign_title), stringResource(R.string.zm_bo_create_assign_automatically),
            stringResource(R.string.zm_bo_create_assign_manually), stringResource(R.string.zm_bo_create_assign_let_choose),
            assignMode, controller::selectAssignMode,
        )
        Column(Modifier.fillMaxSize().background(colorResource(R.color.zm_v1_gray_1400))) {
            ZmPageTopBar(
                startIconResource = ZmVectorIcons.toImageVector(IconResources.Close),
                startIconContentDescription = stringResource(R.string.zm_btn_close),
                title = stringResource(R.string.zm_bo_btn_breakout),
                onNavigationClicked = controller::close,
            )
            LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                if (rooms.itemCount == 0 || optionsShown) item { PreCreateRadioPanel(assignPanel) }
                if (rooms.itemCount == 0) {
                    item {
                        ButtonComposables.Button(text = stringResource(R.string.zm_bo_create_btn_create)) {
                            controller.createRooms(CREATE_ROOM_COUNT)
                        }
                    }
                }
                items(rooms.itemCount) { index ->
                    rooms[index]?.let { room ->
                        val users = controller.roomUsers(room.roomId).collectAsLazyPagingItems()
                        RoomLabelRow(room, users) { controller.pickRoomFor(it, room.roomId) }
                    }
                }
                items(unassigned.itemCount) { index -> unassigned[index]?.let { AssignToRoomUserRow(it) } }
                items(moveTo.itemCount) { index -> moveTo[index]?.let { MoveToRoomItem(it) } }
                if (rooms.itemCount > 0) {
                    item {
                        ButtonComposables.Button(text = stringResource(R.string.zm_txt_more_option_528638), onClick = controller::showMoreOptions)
                    }
                }
            }
            moreOptions?.let { MoreOptionBottomSheet(it, remember { FocusRequester() }) }
        }
    }
}
