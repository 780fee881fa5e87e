package us.zoom.premeeting.ui

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.AvatarImage
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.MeetingJoinersInfo
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmDropdownMenu
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

/**
 * Compose pieces for one pre-meeting list entry: the joiner avatars with their count, and the
 * more-options menu.
 */
class ZmPreMeetingListElementUI {

    @Composable
    private fun MeetingJoinersSection(
        joinersInfo: MeetingJoinersInfo
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same cap goes to joiners() and joinerCount(), so both use one limit.
            val maxCount = 6
            val joiners = joinersInfo.joiners(maxCount)
            if (joiners.isNotEmpty()) {
                val avatarSize = 28.dp
                val space = 20.dp
                // At 32dp tall, CenterStart leaves 2dp above and below each 28dp avatar.
                Box(
                    modifier = Modifier
                        .height(32.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Avatars step 20dp but are 28dp wide, so each overlaps the previous one by
                    // 8dp, and later ones are drawn on top.
                    joiners.forEachIndexed { index, _ ->
                        val xOffset = space * index
                        Box(
                            modifier = Modifier
                                .offset(x = xOffset)
                                .size(avatarSize)
                                .clip(RoundedCornerShape(8.dp))
                                .background(ZmThemeLocal.localColors().current.t0())
                                .align(Alignment.CenterStart),
                            contentAlignment = Alignment.Center,
                        ) {
                            val avatarInfo = joiners[index]
                            // A non-empty avatar name selects the image; otherwise the display
                            // name is drawn as text on the tile.
                            if (avatarInfo.avatarName().isNotEmpty()) {
                                // use avatar model.
                                val avatarModel = remember(avatarInfo.avatarName()) {
                                    AvatarModel(avatarInfo.avatarName())
                                }
                                AvatarImage(
                                    model = avatarModel,
                                    modifier = Modifier,
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                ZmLog.i(
                                    "MeetingJoinersSection",
                                    " avatarInfo.useName=${avatarInfo.displayName()}",
                                )
                                // use default avatar.
                                Text(
                                    text = avatarInfo.displayName(),
                                    color = ZmThemeLocal.localColors().current.t2().copy(alpha = 0.72f),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
                // offset() moves the avatars without widening the Box, so this spacer reserves the
                // room they take up. For example, 3 joiners give 20*3 + 12 = 72dp before the count
                // text.
                Spacer(
                    modifier = Modifier
                        .width(if (joiners.isNotEmpty()) space * joiners.size + 12.dp else 0.dp)
                )
            }

            val joinerCount = joinersInfo.joinerCount(maxCount)
            // The count text is independent of the avatar row and is shown only when it is
            // positive, even with no avatars.
            if (joinerCount > 0) {
                val joinerCountStr = stringResource(
                    R.string.zm_meeting_list_in_meeting_user_981625,
                    joinerCount
                )
                ZmText(
                    style = TextStyles.Caption.regular,
                    text = joinerCountStr,
                    color = ZmThemeLocal.localColors().current.t2(),
                )
            }
        }
    }

    /**
     * Visibility is controlled by the caller through isOpen; onDismiss is called on outside taps
     * and after every item.
     */
    @Composable
    private fun MoreOptionsPopup(
        isOpen: Boolean,
        onDismiss: () -> Unit,
        moreOptionsState: MoreOptionsState
    ) {
        ZmDropdownMenu(
            modifier = Modifier,
            expanded = isOpen,
            onDismissRequest = onDismiss,
            color = ZmThemeLocal.localColors().current.popupBackground()
        ) {
            // Each item runs its action before onDismiss(), so the menu closes after any choice.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_msg_copy_link_138105),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.copyInvitation()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_menu_item_edit_83819),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.editMeeting()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_menu_item_delete_116331),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.deleteMeeting()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_begin_meeting_with_close_81689),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.cancelMeeting()
                    onDismiss()
                }
            )
        }
    }

    companion object {

        private fun createImageView(resId: Int, context: Context): ImageView {
            return ImageView(context).apply {
                setImageResource(resId)
                // FIT_CENTER scales the drawable to fit inside the view, keeping its aspect ratio.
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        private fun setImageTint(color: Color, imageView: ImageView) {
            // setColorFilter(int) tints with SRC_ATOP, so the drawable's alpha shape is kept and
            // its colours are replaced.
            imageView.setColorFilter(color.toArgb())
        }
    }
}
