/*
 * Renders the My Notes in-meeting settings panel from a MyNotesConfPanelInfo. The panel has a
 * header with a leading close button, a title and an optional trailing button. Below it come an
 * optional description with a bold phrase, up to two visible toggle rows in a rounded card, and a
 * pill-shaped button at the bottom. MyNotesConfUI only installs the default app theme and hands
 * off to myNotesConfUIContent, which reads every label, flag and callback from the panel info and
 * passes them down to the private composables. Two pure helpers build the styled text by splitting
 * a string into default-colored and emphasized spans. Through onHeightChanged the caller receives
 * the bottom edge of the button in window pixels each time that value changes.
 */
package us.zoom.component.businessline.meeting.feature.mynotes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import us.zoom.proguard.AppIcon
import us.zoom.proguard.AppTheme
import us.zoom.proguard.Dimens
import us.zoom.proguard.FeatureConfig
import us.zoom.proguard.HeaderIcons
import us.zoom.proguard.IconLoader
import us.zoom.proguard.MyNotesConfPanelInfo
import us.zoom.proguard.MyNotesToggleItem
import us.zoom.proguard.TextStyleType
import us.zoom.proguard.ThemeType
import us.zoom.proguard.ThemedDivider
import us.zoom.proguard.ThemedSwitch
import us.zoom.proguard.ThemedText
import us.zoom.videomeetings.R

/**
 * Public entry point. When onHeightChanged is null, position changes are still tracked but are not
 * reported to anyone.
 */
@Composable
fun MyNotesConfUI(
    panelInfo: MyNotesConfPanelInfo,
    modifier: Modifier = Modifier,
    onHeightChanged: ((Int) -> Unit)? = null
) {
    // The theme must wrap the content because every child reads its colors through
    // AppTheme.localColors().
    AppTheme.Provide(
        style = ThemeType.Default.instance,
        content = {
            myNotesConfUIContent(
                modifier = modifier,
                panelInfo = panelInfo,
                onHeightChanged = onHeightChanged
            )
        }
    )
}

/**
 * Lays out the header, a padded body and a 24 dp trailing spacer in one column.
 */
@Composable
private fun myNotesConfUIContent(
    modifier: Modifier,
    panelInfo: MyNotesConfPanelInfo,
    onHeightChanged: ((Int) -> Unit)?
) {
    val colors = AppTheme.localColors().current
    // The outer column scrolls vertically, so content taller than the available space stays
    // reachable. The final 24 dp spacer is part of the scrolled area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.background())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both header actions come straight from the panel info. closeAction drives the leading
        // button, which shows a close icon even though its parameter is named onBackClick.
        ZmMyNotesConfHeader(
            title = panelInfo.title(),
            onBackClick = panelInfo.closeAction(),
            onCloseClick = panelInfo.trailingAction()
        )
        // Children are separated by itemSpacing, so the fixed spacers below add to that gap rather
        // than replace it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.instance.contentPadding(),
                    top = Dimens.instance.contentPadding(),
                    end = Dimens.instance.contentPadding(),
                    bottom = Dimens.instance.contentPadding()
                ),
            verticalArrangement = Arrangement.spacedBy(Dimens.instance.itemSpacing()),
            horizontalAlignment = Alignment.Start
        ) {
            // A) 主描述（可选）
            val mainDesc = panelInfo.description()
            // A blank description skips both the text and its 6 dp bottom padding, so no empty
            // line takes up space.
            if (mainDesc.isNotBlank()) {
                val marker = stringResource(R.string.zm_meeting_mynotes_for_you_1145652)
                val defaultColor = colors.textSecondary()
                val strongerColor = colors.textPrimary()
                // Keyed on the description, the marker and both colors, so the annotated string is
                // rebuilt only when one of those changes, not on every recomposition.
                val highlighted = remember(mainDesc, marker, defaultColor, strongerColor) {
                    buildHighlightedText(
                        fullText = panelInfo.description(),
                        marker = marker,
                        defaultColor = colors.textSecondary(),
                        strongerColor = colors.textPrimary()
                    )
                }
                // The span colors come from the annotated string, and Color.Unspecified is passed
                // so no other color is requested here.
                ThemedText.Text(
                    style = TextStyleType.Caption.instance,
                    text = highlighted,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp),
                    color = Color.Unspecified
                )
            }

            // B+C) 开关组（1~2项）
            val items = listOf(panelInfo.primaryToggle(), panelInfo.secondaryToggle()).filter { it.isVisible() }
            // Only toggles that report isVisible are kept. If neither is visible, the card is not
            // drawn at all. If both are visible, exactly one divider appears, placed before the
            // second row.
            if (items.isNotEmpty()) {
                ZmMyNotesToggleGroup {
                    items.forEachIndexed { index, item ->
                        if (index > 0) {
                            // 条目之间的分割线，左右留出边距
                            ThemedDivider.Divider(
                                modifier = Modifier
                                    .padding(horizontal = Dimens.instance.dividerInset())
                            )
                        }
                        // Each row keeps its own remembered checked state, keyed by its title.
                        ZmMyNotesToggleRow(item = item)
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // E1) 底部更大的按钮：渐变描边按钮
            // F) 底部状态文案（根据是否选择切换）
            val bottomLabel = if (panelInfo.isNotesStarted()) {
                // isNotesStarted picks the label: the open string once notes have begun, the start
                // string otherwise. The button runs the same buttonAction callback in both cases.
                stringResource(R.string.zm_mynotes_conf_open_my_notes_1145652)
            } else {
                stringResource(R.string.zm_mynotes_conf_start_my_notes_1145652)
            }
            // Starts at Int.MIN_VALUE so the first real measurement always differs from it and
            // gets reported. It is remembered so later layout passes compare against the last
            // value that was reported.
            val heightState = remember { mutableIntStateOf(Int.MIN_VALUE) }
            ZmGradientBorderButton(
                text = bottomLabel,
                enabled = true,
                onClick = panelInfo.buttonAction(),
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        val height = coordinates.boundsInWindow().bottom.roundToInt()
                        // onGloballyPositioned runs on every layout or move, so this comparison
                        // stops the callback from repeating the same number. The value is the
                        // rounded bottom of the button's bounds in the window, not its height. For
                        // example, a button spanning 812.4 to 860.6 px reports 861.
                        val lastHeight = heightState.intValue
                        if (height != lastHeight) {
                            heightState.intValue = height
                            // The stored value is updated before the callback runs, so a layout
                            // triggered by the callback compares against the new value.
                            onHeightChanged?.invoke(height)
                        }
                    }
            )
        }
        // 底部留白
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Emphasizes the first case-insensitive occurrence of marker in fullText. The match gets
 * strongerColor in bold, and any text before or after it gets defaultColor. For "Notes for you
 * here" with marker "for you", start is 6: "Notes " is default, "for you" runs from 6 up to 13 in
 * bold, and " here" from 13 is default again. The bold slice is taken from fullText, so it keeps
 * the casing found there.
 */
private fun buildHighlightedText(
    fullText: String,
    marker: String,
    defaultColor: Color,
    strongerColor: Color
): AnnotatedString {
    val start = fullText.indexOf(marker, ignoreCase = true)
    return buildAnnotatedString {
        // With no occurrence, the whole text becomes one default-colored span and the builder
        // returns early.
        if (start < 0) {
            withStyle(SpanStyle(color = defaultColor)) {
                append(fullText)
            }
            return@buildAnnotatedString
        }
        // A match at index 0 has no prefix, so no empty span is appended.
        if (start > 0) {
            withStyle(SpanStyle(color = defaultColor)) {
                append(fullText.substring(0, start))
            }
        }
        withStyle(
            SpanStyle(
                color = strongerColor,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(fullText.substring(start, start + marker.length))
        }
        val end = start + marker.length
        // When the marker ends the text, end equals the length and no suffix span is added.
        if (end < fullText.length) {
            withStyle(SpanStyle(color = defaultColor)) {
                append(fullText.substring(end))
            }
        }
    }
}

/**
 * Puts linkLabel, colored with linkColor, in place of the first placeholder match, and keeps the
 * surrounding text in defaultColor. For "Transcript is off. %1$s it" the match spans 19 to 22. The
 * prefix is therefore the first 19 characters, the label follows, and the suffix starts at index
 * 23.
 */
private fun buildLinkText(
    template: String,
    linkLabel: String,
    defaultColor: Color,
    linkColor: Color,
    onLinkClick: (() -> Unit)? = null
): AnnotatedString {
    // 简化：仅处理一个 %s
    val match = placeholderPattern.find(template)
    return buildAnnotatedString {
        // A template with no placeholder is shown whole in the default color, and linkLabel is
        // never added.
        if (match == null) {
            withStyle(SpanStyle(color = defaultColor)) { append(template) }
            return@buildAnnotatedString
        }
        // Prefix
        if (match.range.first > 0) {
            withStyle(SpanStyle(color = defaultColor)) {
                append(template.substring(0, match.range.first))
            }
        }
        // Link
        val linkStyle = SpanStyle(color = linkColor)
        // Only when a callback is given does the label become a LinkAnnotation.Clickable, whose
        // listener runs onLinkClick when the span is tapped. The tag is a fixed string.
        if (onLinkClick != null) {
            val link = LinkAnnotation.Clickable(
                tag = "mynotes_enable_transcript",
                styles = TextLinkStyles(style = linkStyle),
                linkInteractionListener = { onLinkClick() }
            )
            withLink(link) {
                append(linkLabel)
            }
        } else {
            // 未开启链接交互时使用普通样式
            withStyle(linkStyle) {
                append(linkLabel)
            }
        }
        // Suffix
        val end = match.range.last + 1
        // end is one past the placeholder's last character, so a placeholder at the very end
        // yields no suffix.
        if (end < template.length) {
            withStyle(SpanStyle(color = defaultColor)) {
                append(template.substring(end))
            }
        }
    }
}

/**
 * Matches "%s" and the positional form "%<digits>$s", such as "%1$s". Other format specifiers are
 * not matched.
 */
private val placeholderPattern = "%(?:\\d+\\$)?s".toRegex()

/**
 * The title is centered across the full width, with a 48 dp box at each end. Its horizontal
 * padding of the same 48 dp keeps it from running under either button, and it is cut to one line
 * with an ellipsis when too long.
 */
@Composable
private fun ZmMyNotesConfHeader(
    title: String,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    val spacing = 48.dp
    val iconSize = Dimens.instance.iconSize()
    val colors = AppTheme.localColors().current
    val iconTint = colors.iconPrimary()
    // When this flag is false, the trailing box is still laid out but left empty, so the title
    // stays centered.
    val deviceState = FeatureConfig.instance.settings().isEnabled()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.instance.horizontalGap(), vertical = Dimens.instance.verticalGap())
    ) {
        // Leading container with fixed width to align title center
        Box(
            modifier = Modifier
                .width(spacing)
                .align(Alignment.CenterStart),
            contentAlignment = Alignment.Center
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(spacing),
                colors = IconButtonDefaults.iconButtonColors(
                    contentColor = iconTint,
                    disabledContentColor = colors.textTertiary()
                )
            ) {
                // The icon is tinted with the same iconTint that the button uses as its content
                // color.
                Icon(
                    IconLoader.load(AppIcon.Close.instance),
                    contentDescription = stringResource(R.string.zm_btn_close),
                    modifier = Modifier.size(iconSize),
                    tint = iconTint
                )
            }
        }
        // Center title
        ThemedText.Text(
            style = TextStyleType.Title.instance,
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = spacing),
            color = colors.textPrimary(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Trailing container with fixed width to align title center
        Box(
            modifier = Modifier
                .width(spacing)
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.Center
        ) {
            if (deviceState) {
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier.size(spacing),
                    content = HeaderIcons.instance.trailingIcon()
                )
            }
        }
    }
}

/**
 * Wraps the rows in a full-width column with the card background and rounded corners. The rows add
 * no background of their own, so this card is what groups them visually.
 */
@Composable
private fun ZmMyNotesToggleGroup(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    val colors = AppTheme.localColors().current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colors.cardBackground(),
                RoundedCornerShape(Dimens.instance.cornerRadius())
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

/**
 * The whole row, including its title, switch and description, is one toggleable target with
 * Role.Switch. The row is disabled when item.isEnabled() is false.
 */
@Composable
private fun ZmMyNotesToggleRow(item: MyNotesToggleItem) {
    val colors = AppTheme.localColors().current
    // D) 行主体：开关 + 标题 + 可选描述（支持 %1$s）
    val checkedState = remember(item.title()) { mutableStateOf(item.isChecked()) }
    // checked is the caller's current value. Because it is the LaunchedEffect key, the effect
    // restarts each time that value changes.
    val checked = item.isChecked()
    // When the caller's checked value changes, for example because it overrode a tap, the local
    // state is reset to match it. After a tap the local state is re-read from the item, so a
    // rejected change is not shown.
    LaunchedEffect(checked) {
        checkedState.value = item.isChecked()
    }
    // A disabled row shows its title in the secondary color instead of the primary one.
    val titleColor =
        if (item.isEnabled()) colors.textPrimary() else colors.textSecondary()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = checkedState.value,
                enabled = item.isEnabled(),
                role = Role.Switch,
                onValueChange = { newValue ->
                    item.checkedChangeAction().invoke(newValue)
                    checkedState.value = item.isChecked()
                }
            )
            .padding(
                start = Dimens.instance.rowPadding(),
                top = Dimens.instance.rowPadding(),
                end = Dimens.instance.rowPadding(),
                bottom = Dimens.instance.rowPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title takes all remaining width through weight, so the switch stays at the end of
        // the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ThemedText.Text(
                style = TextStyleType.Body.instance,
                text = item.title(),
                modifier = Modifier.weight(1f),
                color = titleColor
            )
            Spacer(modifier = Modifier.width(Dimens.instance.horizontalGap()))
            // The switch is given checkedState, the same local value the row's toggleable uses, so
            // both show the same state.
            ThemedSwitch.Switch(
                checkedState.value,
                null,
                false,
                item.isEnabled()
            )
        }

        // 描述文案逻辑：
        if (item.descriptionTemplate().isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            val linkLabel = stringResource(R.string.zm_btn_enable_254512)
            // rememberUpdatedState lets the link lambda captured in the remembered text call the
            // latest linkAction, even though linkAction is not one of the remember keys.
            val currentOnLink = rememberUpdatedState(newValue = item.linkAction())
            val template = item.descriptionTemplate()
            val linkEnabled = item.isLinkEnabled()
            val defaultColor = colors.textTertiary()
            val linkColor = colors.link()
            // The text is rebuilt only when the template, label, link flag or either color
            // changes. When the link is disabled, buildLinkText emits the label as plain colored
            // text with no click handler. Tapping an enabled link calls linkAction with true.
            val text = remember(template, linkLabel, linkEnabled, defaultColor, linkColor) {
                buildLinkText(
                    template = item.descriptionTemplate(),
                    linkLabel = linkLabel,
                    defaultColor = colors.textTertiary(),
                    linkColor = colors.link(),
                    onLinkClick = if (item.isLinkEnabled()) {
                        { currentOnLink.value.invoke(true) }
                    } else {
                        null
                    }
                )
            }
            ThemedText.Text(
                style = TextStyleType.Caption.instance,
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = Color.Unspecified
            )
        }
    }
}

/**
 * Full-width pill button for the start or open action. The only caller in this file passes enabled
 * as true, so the disabled styling is not reached from here.
 */
@Composable
private fun ZmGradientBorderButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = AppTheme.localColors().current
    val height = 48.dp
    // A 999 dp radius is larger than half of the 48 dp height, and RoundedCornerShape limits
    // corners to half the smaller side, so the ends become full semicircles.
    val shape = RoundedCornerShape(999.dp)
    val gradientBrush = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF76C7EA),
            Color(0xFF6A9DF0),
            Color(0xFF7B77F2),
            Color(0xFF9A67E0)
        )
    )
    // An enabled button gets only a 1 dp gradient outline over the parent background. A disabled
    // one gets a plain border color plus a filled disabled background in the same shape.
    val borderModifier = if (enabled) {
        Modifier.border(width = 1.dp, brush = gradientBrush, shape = shape)
    } else {
        Modifier
            .border(width = 1.dp, color = colors.border(), shape = shape)
            .background(colors.disabledBackground(), shape)
    }
    val textColor = if (enabled) colors.iconPrimary() else colors.textSecondary()
    // clickable is applied after the height and border, so the whole 48 dp pill responds to taps,
    // and the enabled flag governs both the styling and the click handling.
    Box(
        modifier = modifier
            .height(height)
            .then(borderModifier)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The horizontal padding keeps the label away from the rounded ends, and the box centers
        // it both ways.
        ThemedText.Text(
            style = TextStyleType.Label.instance,
            text = text,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 6.dp),
            color = textColor
        )
    }
}
