package us.zoom.premeeting.ui

import android.widget.ImageView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

class ZmPreMeetingListElementUI {

    @Composable
    private fun DrawableIcon(
        resId: Int,
        modifier: Modifier = Modifier,
        filled: Boolean = true,
    ) {
        // Primary tint when enabled, disabled tint otherwise
        val tintColor = if (filled) {
            ZmThemeLocal.localColors().current.textPrimary()
        } else {
            ZmThemeLocal.localColors().current.iconDisabled()
        }

        // The ImageView is built once by factory, so the drawable is set only at creation, and a
        // later resId change does not reach an existing view. The tint is set in update, which
        // reruns when tintColor changes.
        AndroidView(
            modifier = modifier.size(16.dp),
            factory = { ctx ->
                ImageView(ctx).apply {
                    setImageResource(resId)
                }
            },
            update = { view ->
                view.imageTintList = android.content.res.ColorStateList.valueOf(tintColor.toArgb())
            }
        )
    }

    @Composable
    private fun TransferMeetingNameSection(title: String) {
        val colors = ZmThemeLocal.localColors().current
        val textColor = colors.textPrimary()
        // This size is passed explicitly along with TextStyles.Title. Long titles stop at two
        // lines with an ellipsis.
        val fontSize = 17.sp

        ZmText(
            style = TextStyles.Title,
            text = title,
            color = textColor,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }

    @Composable
    private fun TransferActionButtonsSection(item: CrossBannerItem) {
        // Buttons sit 8dp apart. If neither flag is set, the row has no children but still fills
        // the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two flags are checked independently, so both buttons can show, with switch
            // placed first.
            if (item.showSwitchButton()) {
                val primaryText = stringResource(id = R.string.cross_banner_btn_switch_981625)
                ButtonComposables.ZmButton(
                    layoutType = ButtonColors2.ButtonLayoutType,
                    style = ButtonStyle.ButtonVariant,
                    text = primaryText,
                    onClick = { invokeCallback(item) }
                )
            }

            // This button uses the secondary callback, unlike the switch button.
            if (item.showConnectButton()) {
                val secondaryText = stringResource(id = R.string.companion_mode_pt_to_connect_587498)
                ButtonComposables.ZmButton(
                    layoutType = ButtonColors2.ButtonLayoutType,
                    style = ButtonStyle.SecondaryVariant,
                    text = secondaryText,
                    onClick = { invokeSecondaryCallback(item) }
                )
            }
        }
    }

    @Composable
    fun MeetingLabelHeader(label: String, modifier: Modifier = Modifier) {
        // The caller's modifier is extended to fill the width, and the label is pinned top-start.
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val colors = ZmThemeLocal.localColors().current
            val textColor = colors.textPrimary()
            val textStyle = TextStyles.Label

            ZmText(
                style = textStyle,
                text = label,
                modifier = Modifier.fillMaxWidth(),
                color = textColor
            )
        }
    }
}
