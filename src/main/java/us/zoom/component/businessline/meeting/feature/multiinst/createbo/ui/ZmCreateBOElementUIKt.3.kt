package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.BoInputState
import us.zoom.videomeetings.R

/**
 * Shows the create-rooms option sheet. Recreate, Add room and Options call the callbacks of
 * moreOptionItem, and Cancel calls cancel. The title takes focus when the sheet first appears.
 */
@Composable
fun MoreOptionBottomSheet(
    moreOptionItem: BoInputState,
    focusRequester: FocusRequester,
) {
    // stringResource is composable and can't be called inside a semantics block, so each label is
    // resolved here first and the lambda captures the plain String.
    val moreOptionText = stringResource(R.string.zm_ax_more_option_974989)
    // Padding comes before background, so the rounded sheet is inset 24dp on each side: on a
    // 400dp-wide parent it is 352dp wide.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .background(
                colorResource(R.color.zm_v1_gray_2900),
                RoundedCornerShape(12.dp)
            )
            .semantics {
               // Each row below uses clearAndSetSemantics and stays its own accessibility node, so
               // this description is read only for the sheet itself.
               applyMoreOptionSemantics(moreOptionText)
            }
    ) {
        Spacer(
            modifier = Modifier
                .height(32.dp)
        )
        val re_create = stringResource(R.string.zm_txt_more_option_528638)
        // clearAndSetSemantics drops the Text's own semantics and keeps just the description and
        // traversal index set here.
        Text(
            text = re_create,
            modifier = Modifier
                .focusRequester(focusRequester)
                .focusable()
                .clickable(onClick = { })
                .clearAndSetSemantics {
                    // traversalIndex values 1 to 5 make screen readers visit title, Recreate, Add
                    // room, Options, Cancel in that order. A lower value is read first.
                    applyMoreOptionTextSemantics(re_create)
                }
                .padding(
                    start = 12.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp
                ),
            color = ZmThemeLocal.current.textColor(),
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            textAlign = TextAlign.Start,
        )

        // Move focus to the title once the sheet is shown.
        LaunchedEffect(Unit) {
            // The title holds this requester and is focusable, so it is the node that takes focus.
            focusRequester.requestFocus()
        }

        // Padding before background insets the gray card 18dp inside the sheet on every side.
        Column(
            modifier = Modifier
                .padding(18.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.zm_v1_gray_1400), RoundedCornerShape(12.dp)),
        ) {
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            val recreateText = stringResource(R.string.zm_txt_recreate_528638)
            Text(
                text = stringResource(R.string.zm_txt_recreate_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        moreOptionItem.callback.invoke()
                    })
                    .clearAndSetSemantics {
                        applyRecreateSemantics(recreateText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.current.textColor(),
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 12.dp),
                thickness = 1.dp,
                color = colorResource(R.color.zm_v1_gray_1200),
            )
            val addRoomText = stringResource(R.string.zm_txt_add_room_528638)
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            Text(
                text = stringResource(R.string.zm_txt_add_room_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(moreOptionItem.addable, onClick = {
                        moreOptionItem.toSearchFieldMode.invoke()
                    })
                    .clearAndSetSemantics {
                        applyAddRoomSemantics(addRoomText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = if (moreOptionItem.addable) {
                    ZmThemeLocal.current.textColor()
                } else {
                    Color.DarkGray
                },
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 12.dp),
                thickness = 1.dp,
                color = colorResource(R.color.zm_v1_gray_1200),
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            val optionsText = stringResource(R.string.zm_txt_options_528638)
            Text(
                text = stringResource(R.string.zm_txt_options_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        moreOptionItem.invokeAction()
                    })
                    .clearAndSetSemantics {
                        applyOptionsSemantics(optionsText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.current.textColor(),
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
        }

        val cancelText = stringResource(R.string.zm_btn_cancel_160917)
        Text(
            text = stringResource(R.string.zm_btn_cancel_160917),
            modifier = Modifier
                .clickable(onClick = { moreOptionItem.cancel.invoke() })
                .fillMaxWidth()
                .clearAndSetSemantics {
                    applyCancelSemantics(cancelText)
                },
            color = ZmThemeLocal.current.textColor(),
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
    }
}

/**
 * Sets only a description and no traversalIndex, unlike the row helpers below.
 */
private fun SemanticsPropertyReceiver.applyMoreOptionSemantics(contentString: String) {
    contentDescription = contentString
}

private fun SemanticsPropertyReceiver.applyMoreOptionTextSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 1f
}

private fun SemanticsPropertyReceiver.applyRecreateSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 2f
}

private fun SemanticsPropertyReceiver.applyAddRoomSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 3f
}

private fun SemanticsPropertyReceiver.applyOptionsSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 4f
}

private fun SemanticsPropertyReceiver.applyCancelSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 5f
}

private fun BoInputState.invokeAction() {
    action.invoke()
}
