package us.zoom.premeeting.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.IconButtonDimens
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.MeetingListItemState
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    /**
     * Every bar reads alpha.value, so the whole skeleton fades together and recomposes whenever
     * alpha changes.
     */
    @Composable
    private fun drawMeetingItemSkeleton(alpha: State<Float>, cardScope: ColumnScope) {
        // Show custom loading skeleton with proper background
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Bar widths step down from 0.95 to 0.7 of the row to look like text lines; on 300dp
            // of content width they are 285, 255, 240 and 210dp, each 20dp tall with 12dp between.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            // Bottom buttons skeleton
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before size and background, so the drawn square stays 32dp and the
                // 8dp around it is a transparent gap before the second button.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .width(32.dp)
                        .height(32.dp)
                        .background(
                            ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value)
                        )
                )
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(32.dp)
                        .background(
                            ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value)
                        )
                )
            }
        }
    }

    private fun storeViewState(state: MutableState<View?>, view: View) {
        state.value = view
    }

    private fun readFloatState(v: State<Float>): Float = v.value

    /**
     * The layout neither handles taps itself nor takes focus.
     */
    private fun createNonClickableFrameLayout(ctx: Context): FrameLayout = FrameLayout(ctx).apply {
        isClickable = false
        isFocusable = false
    }

    private fun bindFrameLayout(state: MutableState<View?>, it: FrameLayout) {
        updateViewState(state, it)
    }

    @Composable
    private fun drawSelectionBarIcon(dimens: IconButtonDimens.Dimens, vector: ImageVector) {
        // A null description marks the icon as decorative for accessibility services.
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(dimens.iconSize())
        )
    }

    @Composable
    fun MeetingListItem(
        meetingItem: ActionCallbacks,
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null
    ) {
        // Both are remembered so their values survive recomposition and are shared with
        // MeetingListItemContent.
        var shouldStartTimer = remember { mutableStateOf(false) }
        var states = remember { mutableStateOf<Boolean?>(null) }

        LaunchedEffect(key1 = meetingItem.refreshFlag()) {
        }

        // An item is disabled only when its status is locked and it is not marked always enabled;
        // isAlwaysEnabled() overrides the lock.
        val hasUnexpired = !meetingItem.isAlwaysEnabled() && meetingItem.status().isLocked()
        val isEnabled = !hasUnexpired
        ZmLog.log("MeetingListItem", ",isEnabled==$isEnabled")

        // Items with highlight text get a border and a highlighted background
        val hasBorderColor = meetingItem.status().highlightText().isNotEmpty()

        // An empty highlight text means no border and the theme's card background; any non-empty
        // text switches both the container color and the border.
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = if (hasBorderColor) colorResource(R.color.fill_fill_subtler_primary) else ZmThemeLocal.localColors().current.cardBackground()),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .then(
                    if (hasBorderColor) {
                        // Uses the same 12dp rounded shape as the card so the outline follows its
                        // corners.
                        Modifier.border(
                            width = 1.dp,
                            color = ZmThemeLocal.localColors().current.borderColor(),
                            shape = RoundedCornerShape(12.dp)
                        )
                    } else {
                        Modifier
                    }
                )
                .clickable { onItemClick(meetingItem) }
        ) {
            MeetingListItemContent(meetingItem, isEnabled, states, shouldStartTimer)
        }
    }

    /**
     * Exposes the item's description text to accessibility services.
     */
    private fun applyContentDescription(itemState: MeetingListItemState, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = itemState.description()
    }

    // Leaves the semantics empty
    private fun clearSemanticsOnly(receiver: SemanticsPropertyReceiver) {
    }
}
