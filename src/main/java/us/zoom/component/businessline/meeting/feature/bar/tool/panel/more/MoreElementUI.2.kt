package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

@Composable
private fun featureButton(
    iconRes: Int,
    onClick: () -> Unit,
    showDot: Boolean = false,
    enabled: Boolean = true
) {
    ClickableIcon(
        res = iconRes,
        contentDes = "raise hand",
        onClick = onClick,
        showDot = showDot,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        enabled = enabled
    )
}

/**
 * A 106dp square tile with a 48dp icon area holding badges and a label of up to three lines. Every
 * visible text clears its own semantics so the parent description stands alone.
 */
@Composable
private fun FeatureButtonImpl2(
    modifier: Modifier = Modifier,
    testTag: String,
    iconRes: Int,
    titleRes: Int,
    title : String? = null,
    pillText : String? = null,
    contentDescription: String? = null,
    unreadCount: Int = 0,
    dotCount: Int = 0,
    showDot: Boolean = false,
    enabled: Boolean = true,
    descriptionSuffix: String? = null,
    onClick: () -> Unit,
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block below.
    val disabledText = stringResource(id = R.string.zm_accessbility_btn_disabled_453189)
    // When title is non-null, titleRes is never resolved, though callers must still pass it.
    val label = title ?: stringResource(id = titleRes)
    val descriptionBuilder = StringBuilder()

    val countText = when {
        unreadCount <= 0 -> ""
        // Caps the badge: 42 shows "42", while 100 or more shows "99+". Zero or negative hides the
        // badge.
        unreadCount >= 100 -> "99+"
        else -> unreadCount.toString()
    }
    val dotText = when {
        dotCount <= 0 -> ""
        dotCount <= 999 -> dotCount.toString()
        // Integer division truncates, so 1500 shows "1K" and 99999 shows "99K"; 100000 and above
        // shows "99K+".
        dotCount <= 99_999 -> "${dotCount / 1000}K"
        else -> "99K+"
    }

    // The spoken text is the button phrase, then the unread phrase when the count is positive,
    // then ", suffix". contentDescription replaces the visible label only in speech.
    descriptionBuilder.append(
        stringResource(R.string.zm_accessibility_button_99142, contentDescription ?: label)
    )
    // Passes an empty string as the first format argument and the count as the second, so the
    // plural text carries the number itself.
    unreadCount.takeIf { it > 0 }?.let { count ->
        descriptionBuilder.append(
            pluralStringResource(R.plurals.zm_msg_notification_unread_num_439129, count, "", count)
        )
    }
    if (descriptionSuffix != null) {
        descriptionBuilder.append(", $descriptionSuffix")
    }

    Column(
        modifier = modifier
            .testTag(testTag)
            .size(106.dp)
            .alpha(if (enabled) 1f else 0.38f)
            .clearAndSetSemantics {
                role = Role.Button
                this.contentDescription = descriptionBuilder.toString()
                if (!enabled) {
                    disabled()
                    stateDescription = disabledText
                }
            }
            .then(
                if (enabled) Modifier.clickable { onClick() }
                else Modifier
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标容器
        Box(
            modifier = Modifier.size(48.dp)
        ) {
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                // Placed at the icon's top-start and pushed 20dp right and 5dp up, so it sits
                // outside the 24dp icon.
                if (dotText.isNotEmpty()) {
                    Text(
                        text = dotText,
                        modifier = Modifier
                            .offset(x = 20.dp, y = (-5).dp)    // 往右上外扩
                            .align(Alignment.TopStart)
                            .clearAndSetSemantics { },
                        color = ZmAICAppTheme.colors.textSecondary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp
                    )
                }

                if (showDot) {
                    Box(
                        modifier = Modifier
                            .offset(x = 8.dp, y = (-8).dp)
                            .size(8.dp)
                            .background(ZmThemeLocal.current.badgeBackground, CircleShape)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {}
                }

                // The empty description keeps the icon silent; the parent semantics already
                // describe the tile.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillBounds,
                )
            }

            // 📌 数字标 (unreadCount)：右上角显示
            if (countText.isNotEmpty()) {
                // Anchored to the top-end of the 48dp area and shifted 4dp further right; it grows
                // from 20dp wide as digits are added.
                Box(
                    modifier = Modifier
                        .offset(x = 4.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(ZmThemeLocal.current.badgeBackground, CircleShape)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = countText,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = ZmThemeLocal.current.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }

            // Both null and empty text hide the pill.
            if (!pillText.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .offset(x = 28.dp, y = 2.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(ZmThemeLocal.current.pillBackground, RoundedCornerShape(99))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = pillText,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = ZmThemeLocal.current.pillText,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }
        }

        // 文本
        Text(
            text = label,
            modifier = Modifier.clearAndSetSemantics { },
            color = ZmThemeLocal.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 3
        )
    }
}
