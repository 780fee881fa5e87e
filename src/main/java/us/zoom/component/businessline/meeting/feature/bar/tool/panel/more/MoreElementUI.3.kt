package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.IconMapper
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ThemeLocals
import us.zoom.proguard.ToolbarItem
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

/**
 * Stacks the reaction bar above a paged grid of feature buttons. Each click reports the item it
 * was built from.
 */
@Composable
fun ToolbarMorePanel(
    modifier: Modifier = Modifier,
    columns: Int,
    rows: Int,
    reactionColumns: Int,
    featureItems: List<ToolbarItem>,
    reactionItems: List<ReactionItem>,
    onClickRaiseHand: () -> Unit,
    onClickMore: () -> Unit,
    onClickFeatureItem: (ToolbarItem) -> Unit,
    onClickReactionItem: (ReactionItem) -> Unit,
    showRaiseHand: Boolean,
    showMore: Boolean,
    showReactions: Boolean,
    showFeatures: Boolean,
    enabled: Boolean,
    onClickReactionExtra: ((ReactionItem) -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReactionBar(
            modifier = Modifier.fillMaxWidth(),
            reactionColumns = reactionColumns,
            reactionItems = reactionItems,
            onClickRaiseHand = onClickRaiseHand,
            showRaiseHand = showRaiseHand,
            onClickMore = onClickMore,
            showMore = showMore,
            showReactions = showReactions,
            showFeatures = showFeatures,
            enabled = enabled,
            onClickReactionItem = onClickReactionItem,
            onClickReactionExtra = onClickReactionExtra,
        )

        // Keeps a fixed 16dp gap between the reaction bar and the feature grid.
        Spacer(modifier = Modifier.height(Dp(16f)))

        // itemCount is featureItems.size, so every index passed to the cell lambda is in range. An
        // empty list yields no cells.
        PagedGrid(
            modifier = Modifier.fillMaxSize(),
            itemCount = featureItems.size,
            columns = columns,
            rows = rows,
            verticalArrangement = Arrangement.Top,
            horizontalArrangement = Arrangement.SpaceAround,
        ) { index ->
            val item = featureItems[index]
            FeatureButton(
                title = item.title,
                iconRes = item.iconRes,
                titleRes = item.titleRes,
                description = item.description,
                tooltip = item.tooltip,
                emojiUrl = item.emojiUrl,
                width = item.width,
                height = item.height,
                isEnabled = item.isEnabled,
                isSelected = item.isSelected,
                badge = item.badge,
                onClick = { onClickFeatureItem(item) }
            )
        }
    }
}

@Composable
private fun RaiseHandButton(
    icon: Int,
    onClick: () -> Unit,
    raised: Boolean = false,
    enabled: Boolean = true,
) {
    val selectedDesc = stringResource(R.string.zm_accessibility_icon_item_selected_19247)
    val disabledDesc = stringResource(R.string.zm_accessbility_btn_disabled_453189)
    // Accessibility state text: selected and/or disabled
    var itemDesc = ""
    // The state text is built in order, selected then disabled. Raised and disabled gives
    // "<selected>,<disabled>"; raised alone keeps its trailing comma.
    raised.takeIf { it }?.let { itemDesc = "$itemDesc$selectedDesc," }
    enabled.takeIf { !it }?.let { itemDesc = "$itemDesc$disabledDesc" }

    // Raised maps to "lower hand" because the label names the action a click performs, not the
    // current state.
    val labelText = if (raised)
        stringResource(R.string.zm_btn_lower_hand)
    else
        stringResource(R.string.zm_btn_raise_hand)
    val bgBrush = if (raised)
        Color(0x546E7680)
    else
        ThemeLocals.localColors().current.backgroundColor
    // Disabled drops opacity to 0.38, and the click handler is left off the Row, so a disabled
    // button shows but ignores taps.
    val alpha = if (enabled) 1f else 0.38f

    Row(
        modifier = Modifier
            .wrapContentWidth()
            .sizeIn(minHeight = 48.dp)
            .background(bgBrush, shape = CircleShape)
            .alpha(alpha)
            .semantics(true) {
                // A stateDescription is set only when there is a state to report, so an enabled,
                // unraised button announces just its label.
                if (itemDesc.isNotEmpty()) {
                    stateDescription = itemDesc
                }
                contentDescription = labelText
            }
            .padding(horizontal = 18.dp, vertical = 13.dp)
            .then(
                if (enabled) Modifier.clickable(onClick = { onClick() })
                else Modifier
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(remember(icon) {
                IconMapper.instance.getIconResId(icon)
            }),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .alpha(alpha),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(Dp(6f)))
        // The label is cleared from semantics because the Row already uses it as the merged
        // contentDescription, so it is read once.
        Text(
            modifier = Modifier
                .sizeIn(maxWidth = 160.dp)
                .clearAndSetSemantics { },
            text = labelText,
            color = ThemeLocals.localColors().current.textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}
