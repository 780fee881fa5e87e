package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.AvatarColors
import us.zoom.proguard.AvatarImage
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

@Composable
fun RoomUserRow(
    userItem: BoUserItem,
    groupIndex: Int,
) {
    // Name followed by a state suffix: waiting room, participant, or not joined yet
    val userinfolabel = if (userItem.isInWaitingRoom) {
        userItem.name + stringResource(R.string.zm_bo_in_wr_label_974012)
    } else if (userItem.isParticipant) {
        if (!userItem.isNotJoined) {
            userItem.name + stringResource(R.string.zm_bo_partipant_label_528638)
        } else {
            userItem.name + stringResource(R.string.zm_bo_partipant_not_joined_label_528638)
        }
    } else {
        if (!userItem.isNotJoined) {
            userItem.name
        } else {
            userItem.name + stringResource(R.string.zm_bo_attendee_not_joined_label_528638)
        }
    }
    // The inner row takes weight(1f), which keeps the move button at the end. The name is limited
    // to one line so long labels can't push the button out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clearAndSetSemantics replaces the semantics of everything inside, so the avatar and name
        // Text are not announced on their own; the whole row is read once as userinfolabel.
        // focusable and clickable make the row a focus target even though the click does nothing.
        Row(
            modifier = Modifier
                .weight(1f)
                .focusable()
                .clickable { doNothing() }
                .clearAndSetSemantics {
                    // Traversal indices interleave with the move button's: groupIndex 0 gives 1
                    // for the row and 2 for its button, groupIndex 1 gives 3 and 4, so each row is
                    // read just before its own button and indices never collide between users.
                    setDescriptionAndTraversal(
                        userinfolabel,
                        groupIndex * 2 + 1,
                        this
                    )
                }
                .padding(end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display user avatar or icon
            if (StringUtils.isEmpty(userItem.avatarUrl)) {
                // With no avatar URL, the initials and background color both come from the name,
                // so the same name always gets the same placeholder.
                val initials = AvatarColors.initials(userItem.name)
                val backgroundColor = AvatarColors.backgroundColor(userItem.name)
                Box(
                    modifier = Modifier.clearAndSetSemantics {
                        applyButtonRole(this)
                    }.size(32.dp)
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = initials,
                        modifier = Modifier.clearAndSetSemantics {
                            clearSemanticsNone(this)
                        },
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Keyed on avatarUrl, so the model is rebuilt only when the URL changes, not on
                // every recomposition.
                val avaterModel: AvatarModel? =
                    remember(userItem.avatarUrl) { AvatarModel(userItem.avatarUrl) }
                AvatarImage.Content(
                    model = avaterModel,
                    contentDescription = null,
                    modifier = Modifier
                        .clearAndSetSemantics {
                            applyEmptySemantics(this)
                        }
                        .size(32.dp, 32.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // Display user name
            Text(
                text = userinfolabel,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                color = ZmThemeLocal.localColors.current.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                maxLines = 1,
            )
        }
        // Only show move to button if the user can move to room
        if (userItem.canMoveToRoom) {
            val moveToDescription = stringResource(R.string.zm_txt_create_bo_move_to_528638)
            val vectorImage = ImageVector.vectorResource(R.drawable.ic_move_to_room)
            Icon(
                imageVector = vectorImage,
                contentDescription = moveToDescription,
                modifier = Modifier
                    .focusable()
                    .semantics(mergeDescendants = false) {
                        // Uses the even slot (groupIndex * 2 + 2), so this button is read right
                        // after its row's odd slot. mergeDescendants = false keeps it a separate
                        // focus stop from the row.
                        applyButtonSemantics(
                            moveToDescription,
                            groupIndex * 2 + 2,
                            this
                        )
                    }
                    .clickable {
                        invokeUserItemAction(userItem = userItem)
                    }
                    .border(
                        border = BorderStroke(
                            1.dp,
                            colorResource(id = R.color.zm_v1_gray_2700)
                        ), shape = RoundedCornerShape(6.dp)
                    )
                    .size(32.dp)
                    .padding(6.dp),
                tint = Color.White
            )
        }
    }
    // Emitted as a sibling of the row, so the caller's layout places this 8dp gap after each user.
    Spacer(modifier = Modifier.height(8.dp))
}

private fun clearRoomLabelSearch(um: CreateBoItem) {
    um.onSearch("")
}

private fun invokeSecondaryAction(
    v: ElementState.Merge,
    hasContentFocus: Boolean,
) {
    v.secondaryAction()
}

private fun invokePrimaryAction(
    v: ElementState.Merge,
    hasContentFocus: Boolean,
) {
    v.primaryAction()
}

private fun applyElementDescription(
    v: ElementState.Merge,
    receiver: SemanticsPropertyReceiver,
) {
    // Overwrites any contentDescription already set on this receiver.
    receiver.contentDescription = v.description
}

private fun applyContentDescription(
    label: String,
    receiver: SemanticsPropertyReceiver,
) {
    receiver.contentDescription = label
}
