package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.BoOptionItem
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R
import us.zoom.videomeetings.R.string

/**
 * The new toggle value is ignored, so selecting and deselecting both run the same primary action.
 */
private fun runActionOnChange(element: ElementState, flag: Boolean) {
    element.primaryActionOnChange.invoke()
    return Unit
}

private fun setDescriptionFromItemAction(element: ElementState, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = element.descriptionAction
    return Unit
}

private fun runOnClickReAssign(function: (BoUserItem) -> Unit, userItem: BoUserItem) {
    ZmLog.d("ZmRoomUserItem", ",onClickReAssign")
    function.invoke(userItem)
    return Unit
}

@Composable
fun MoveToRoomItem(
    currentItem: BoOptionItem
) {
    val askToJoinText = if (currentItem.askToJoin) {
        currentItem.name + stringResource(string.zm_txt_ask_to_join_528638)
    } else {
        currentItem.name
    }
    // Exactly one user picks the singular string; zero and every other count pick the plural one.
    val usersCountText = if (currentItem.userCount == 1) {
        stringResource(string.zm_ax_room_user_count_528638, currentItem.userCount)
    } else {
        stringResource(string.zm_ax_room_users_count_528638, currentItem.userCount)
    }
    // The name, the optional ask-to-join suffix and the user count are read as one phrase. The
    // suffix is joined to the name with no separator added here.
    val a11yLabel = "$askToJoinText $usersCountText "

    Row(
        modifier = Modifier.toggleable(
            value = currentItem.selected,
            role = Role.Button,
            onValueChange = { invokeActionOnChange(currentItem, it) }
        ).clearAndSetSemantics {
            // clearAndSetSemantics drops the semantics of the texts and icons inside, so screen
            // readers hear the row only through this single label.
            contentDescription = a11yLabel
        }.clickable(
            onClick = {
                invokeDefaultAction(currentItem)
            }
        ).fillMaxWidth().height(48.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                color = if (currentItem.selected)
                    ZmThemeLocal.localColors().current.selectedBackground()
                else
                    Color.Transparent
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the name all the remaining width, which keeps the count and the check
        // mark at the end of the row.
        Text(
            text = askToJoinText,
            modifier = Modifier.weight(1f)
                .padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            color = ZmThemeLocal.localColors().current.l2(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // No description here because the count is already spoken through the row's label.
            Image(
                painter = painterResource(id = R.drawable.icon_profile_boroom),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
            Text(
                text = "${currentItem.userCount}",
                modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.localColors().current.l2(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
        // Kept in the layout when not selected so the row width stays the same
        Image(
            painter = painterResource(id = R.drawable.ic_move_to_room_selected),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .size(13.dp, 10.dp)
                .alpha(if (currentItem.selected) 1.0f else 0.0f),
            contentScale = ContentScale.Crop
        )
    }
}

private fun invokeReAssignAction(userItem: BoUserItem) = userItem.reAssignAction()

/**
 * The Boolean makes this fit a value-change callback; the reassign runs whatever the value is.
 */
private fun runInvokeReAssignAction(userItem: BoUserItem, flag: Boolean) = userItem.reAssignAction()

private fun setDescription(description: String, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = description
    return Unit
}

/**
 * traversalIndex is a Float, and a lower value is visited earlier than its siblings by
 * accessibility services.
 */
private fun setDescriptionAndTraversalIndex(description: String, index: Int, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = description
    receiver.traversalIndex = index.toFloat()
    return Unit
}
