package us.zoom.premeeting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.component.sdk.premeetingdef.MeetingLabelType
import us.zoom.proguard.ChatMenuCallback
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmPopupMenu
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {
    /**
     * 会议列表分组：header + 会议列表或无事件空态。
     *
     * trailingContent 仅在 TODAY 分组中展示：
     * - 有会议时，插入于当前时间对应位置的会议之前（或最后一项之后）；
     * - 无会议时，插入于无事件空态之前。
     */
    @Composable
    fun meetingListSection(
        labelData: MeetingItem,
        modifier: Modifier = Modifier,
        trailingContent: @Composable (() -> Unit)? = null,
    ) {
        val isTodaySection = labelData.labelType == MeetingLabelType.TODAY
        // Outside the TODAY section, supplied trailingContent is dropped.
        val showTrailingContent = trailingContent != null && isTodaySection
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header（区间标题区）
            meetingLabelHeader(
                title = labelData.title,
                modifier = Modifier.fillMaxWidth(),
            )

            // 显示事件列表或无事件空态
            if (labelData.hasEvents) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A list snapshot keyed on labelData.events. A new events instance rebuilds it
                    // and re-keys the index computed below.
                    val lastIndexWithoutCurrentTime = remember(labelData.events) {
                        labelData.events.toList()
                    }
                    // Computed only when the event list or showTrailingContent changes, so the
                    // clock is read then and the insertion point stays fixed through later
                    // recompositions. A value of -1 means nothing is inserted.
                    val currentTimeIndex = remember(lastIndexWithoutCurrentTime, showTrailingContent) {
                        when {
                            showTrailingContent -> findTodayIndex(
                                lastIndexWithoutCurrentTime,
                                System.currentTimeMillis(),
                            )
                            else -> -1
                        }
                    }

                    // 根据是否为 TODAY 或 trailingContent 是否存在，合并为 list 项或 trailingContent
                    lastIndexWithoutCurrentTime.forEachIndexed { index, eventItem ->
                        if (showTrailingContent && index == currentTimeIndex) {
                            // Placed before the item at currentTimeIndex. As a child of this
                            // Column it also gets the 4.dp spacing.
                            trailingContent?.invoke()
                        }
                        renderMeetingListItem(
                            item = eventItem,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                eventItem.onClick()
                            },
                        )
                    }

                    // 边界 hard case：currentTimeIndex == lastIndexWithoutCurrentTime.size()，即 currentTimeIndex ==“最后一项之后”。
                    // 不能只靠 index 命中来插入。
                    if (showTrailingContent && currentTimeIndex == lastIndexWithoutCurrentTime.size) {
                        // forEachIndexed never reaches an index equal to size, so this is the only
                        // place that index renders. Since currentTimeIndex holds one value, the
                        // content appears at most once.
                        trailingContent?.invoke()
                    }
                }
            } else {
                // items 为空 => 仍渲染 header 与无事件空态
                if (showTrailingContent) {
                    // With no events in TODAY, the content still renders, above the empty-state
                    // text.
                    trailingContent?.invoke()
                }

                // Matching spacers above and below keep the empty-state text vertically padded.
                Spacer(modifier = Modifier.height(16.dp))
                ZmText(
                    type = TextStyles.Regular,
                    text = stringResource(id = R.string.zm_meeting_list_no_events_981625),
                    color = ZmThemeLocal.current.t2().copy(alpha = 0.72f),
                    fontSize = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    /**
     * 聊天菜单选项弹窗。
     */
    @Composable
    private fun chatMenuOptionsPopup(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        chatCallback: ChatMenuCallback,
    ) {
        ZmPopupMenu(
            modifier = Modifier.semantics {
                // Groups the menu items so accessibility traversal visits them together.
                isTraversalGroup = true
            },
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            backgroundColor = ZmThemeLocal.current.menuBackground(),
            content = { chatMenuItems(chatCallback, onDismissRequest) },
        )
    }

}
