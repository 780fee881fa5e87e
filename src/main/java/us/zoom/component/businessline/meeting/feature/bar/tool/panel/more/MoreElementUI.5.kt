package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

// A round "more" panel button: icon with optional total count, dot and badge, and a label below.
@Composable
private fun FeatureButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int,
    @StringRes labelId: Int,
    labelCustom: String? = null,
    badge: Int = 0,
    total: Int = 0,
    showRedDot: Boolean = false,
    enable: Boolean = true,
    extraDescription: String? = null,
    onClick: () -> Unit
) {
    val disabledContentDescription = stringResource(R.string.zm_accessbility_btn_disabled_453189)
    // A custom label replaces the labelId string for both display and speech.
    val actualLabel = labelCustom ?: stringResource(id = labelId)
    val badgeText = when {
        // Zero or negative hides the badge. 100 and above is capped to "99+" so the pill stays
        // narrow.
        badge <= 0 -> ""
        badge >= 100 -> "99+"
        else -> badge.toString()
    }
    val totalText = when {
        total <= 0 -> ""
        total <= 999 -> total.toString()
        // Values from 1000 to 99999 show whole thousands, rounded down: 1500 becomes "1K" and
        // 99999 becomes "99K". Anything larger shows "99K+", and zero or negative shows nothing.
        total <= 99999 -> (total / 1000).toString() + "K"
        else -> "99K+"
    }

    val contentDescription = StringBuilder().apply {
        append(stringResource(R.string.zm_accessibility_button_99142, actualLabel))
        if (badge > 0) {
            // The spoken count uses the raw badge value, not the capped text, so 150 is read as
            // 150.
            append(
                pluralStringResource(
                    R.plurals.zm_msg_notification_unread_num_439129,
                    badge,
                    "",
                    badge
                )
            )
        }
        // Extra text is joined with a comma after the label and unread count.
        if (extraDescription != null) {
            append(", $extraDescription")
        }
    }

    Column(
        modifier = modifier
            .size(106.dp)
            .background(color = ZmThemeLocal.localColors().current.featureButtonBackground(), shape = CircleShape)
            .alpha(if (enable) 1f else 0.38f)
            .semantics(mergeDescendants = true) {
                setSemanticsDescription(
                    enable,
                    disabledContentDescription,
                    contentDescription,
                    this
                )
            }
            .run {
                // A disabled button gets no click handler at all, so taps do nothing. The 0.38
                // alpha above only dims it.
                if (enable) {
                    clickable {
                        invokeAction(onClick)
                    }
                } else {
                    this@run
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        Box(
            Modifier.size(56.dp)
        ) {
            // Children draw in order, so the icon, added last, paints over the count and the dot
            // where they meet.
            Box(modifier = Modifier.align(Alignment.Center)) {
                if (totalText.isNotEmpty()) {
                    Text(
                        text = totalText,
                        modifier = Modifier
                            .offset(20.dp, (-5).dp)
                            .align(Alignment.TopStart)
                            .clearAndSetSemantics {
                                clearAndSetEmptySemantics(this)
                            },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                        color = ZmAICAppTheme.colors().countText(),
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp,
                    )
                }
                if (showRedDot) {
                    Box(
                        modifier = Modifier
                            .offset(8.dp, (-8).dp)
                            .size(8.dp)
                            .background(color = ZmThemeLocal.localColors().current.badgeDotBackground(), shape = CircleShape)
                            .border(1.dp, ZmThemeLocal.localColors().current.badgeBorder(), CircleShape)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {}
                }
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillBounds
                )
            }
            // The badge sits in the outer 56dp box, pinned to its top end and nudged 4dp right,
            // not inside the centred icon group.
            if(badgeText.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .offset(x = 4.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(color = ZmThemeLocal.localColors().current.badgeBackground(), shape = CircleShape)
                        .border(1.dp, ZmThemeLocal.localColors().current.badgeBorder(), CircleShape)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = badgeText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        modifier = Modifier.clearAndSetSemantics {
                            clearAndSetBadgeSemantics(this)
                        },
                        color = ZmThemeLocal.localColors().current.buttonText(),
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = actualLabel,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            modifier = Modifier
                .clearAndSetSemantics {
                    clearSemantics(this)
                },
            color = ZmThemeLocal.localColors().current.buttonText(),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }

}
