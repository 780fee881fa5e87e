/*
 * Renders a dialog screen with a top bar, up to two toggle groups (a primary item, and a secondary
 * item with a nested transcript sub-item), a footer with a highlighted link span, and an optional
 * confirm button. StopAICompanionUI keeps one StopAICompanionController for as long as it is
 * composed. It calls onStart when it enters composition, onStop when it leaves, and onResume on
 * each lifecycle resume, and it draws everything from the controller's uiState flow. A toggle tap
 * is routed by the current state to the controller, to the prompt's onConfirm callback, or to a
 * not-clickable handler along with the reason. The transcript sub-item's checked value is held
 * locally and leaves the screen only as the third argument of onConfirm.
 */
package us.zoom.aicplus.conf.newflow

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrozo.videobox.confapp.ConfAppProtos
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.ButtonVariant
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.StopAIIcons
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ToggleCheckbox
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

@Composable
fun StopAICompanionUI(onCloseClick: () -> Unit) {
    // remember has no keys, so the controller is built once with the first onCloseClick passed in;
    // a different lambda passed on a later recomposition never reaches the controller.
    val controller = remember {
        StopAICompanionController(onCloseClick)
    }

    // onResume runs on every ON_RESUME of the lifecycle owner, including a return from the
    // background. This is separate from onStart and onStop, which follow the composition rather
    // than the lifecycle.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        controller.onResume()
    }

    // Keyed on Unit, so onStart runs once when the screen enters composition and onStop runs once
    // when it leaves, not on each recomposition.
    DisposableEffect(Unit) {
        controller.onStart()
        onDispose {
            controller.onStop()
        }
    }

    // Collect UI state
    val uiState by controller.uiState.collectAsStateWithLifecycle()
    val promptItemState = uiState.prompt
    val primaryToggleState = uiState.primaryElement
    val secondaryToggleState = uiState.secondaryElement
    // The transcript element is read from inside the secondary state, so its row and its value
    // only matter while the secondary group is shown.
    val transcriptElement = secondaryToggleState.transcriptElement
    // A local copy lets taps on the transcript row change it without a round trip through the
    // controller; it starts from the state's value.
    var zmTranscriptChecked by remember { mutableStateOf(transcriptElement.checked) }

    // Sync transcript checked state
    LaunchedEffect(transcriptElement.checked) {
        // Whenever the state's transcript value changes, the local copy is overwritten and any
        // local tap is lost. For example, if the user unchecks it locally and the state later
        // flips from false to true, the row shows true again. If the state stays unchanged, the
        // local value is kept.
        zmTranscriptChecked = transcriptElement.checked
    }

    ZmThemeLocal.ProvideTheme(style = DialogStyleConfig.Default) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = ZmAICAppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                val title = promptItemState.promptItem?.title.orEmpty()

                // Top Navigation Bar
                ZmTopNavigationBar(
                    title,
                    onCloseClick,
                    promptItemState.showTopEndIcon,
                    promptItemState.onTopEndIconClick
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Content Area
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = {
                        // Primary Toggle Group
                        if (primaryToggleState.visible) {
                            // The group is only composed when the primary element is visible, so a
                            // hidden primary leaves no empty container.
                            ZmToggleListGroup(content = {
                                val primaryTitle = stringResource(primaryToggleState.titleRes)
                                val primaryChecked = primaryToggleState.checked

                                ZmStopToggleListItem(
                                    primaryTitle,
                                    primaryChecked,
                                    { newChecked ->
                                        if (primaryToggleState.opensSubFlow) {
                                            // When the item opens a sub flow, newChecked is
                                            // ignored and the tap only goes to the controller's
                                            // entry handler; the toggle value is not changed here.
                                            controller.onPrimaryEntryClick()
                                        } else if (uiState.canEdit) {
                                            // For an editable user the route depends on the other
                                            // toggle. With secondary on, the change goes to the
                                            // controller. With secondary already off, the choice
                                            // is committed at once, so turning primary off calls
                                            // onConfirm(false, false, false).
                                            if (secondaryToggleState.checked) {
                                                controller.onPrimaryCheckedChange(newChecked)
                                            } else {
                                                promptItemState.onConfirm?.invoke(newChecked, false, false)
                                            }
                                        } else {
                                            // A non-editable user's tap becomes a request only
                                            // when the reason is ASK_BUTTON_CLICKABLE. Any other
                                            // reason goes to onToggleNotClickable, and a null
                                            // callback makes the tap do nothing.
                                            val reason = promptItemState.askButtonNotClickableReason
                                            if (reason == ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_CLICKABLE) {
                                                controller.askForPrimary()
                                            } else {
                                                promptItemState.onToggleNotClickable?.invoke(reason)
                                            }
                                        }
                                    },
                                    primaryToggleState.enabled,
                                    uiState.canEdit,
                                    primaryToggleState.opensSubFlow,
                                    showDivider = false
                                )
                            })
                        }

                        // Secondary Toggle Group
                        if (secondaryToggleState.visible) {
                            // The spacer sits inside the visibility check, so a layout showing
                            // only the primary group ends without a trailing gap.
                            Spacer(modifier = Modifier.height(16.dp))
                            // The secondary row draws a divider only when the transcript row will
                            // appear under it, which needs both transcript visibility and
                            // secondary checked.
                            ZmToggleListGroup(content = {
                                val secondaryTitle = stringResource(secondaryToggleState.titleRes)
                                val secondaryChecked = secondaryToggleState.checked

                                ZmStopToggleListItem(
                                    secondaryTitle,
                                    secondaryChecked,
                                    { newChecked ->
                                        if (uiState.canEdit) {
                                            if (primaryToggleState.checked) {
                                                // This mirrors the primary handler. With primary on,
                                                // the controller handles the change; with primary
                                                // off, the result is sent straight away as
                                                // onConfirm(false, newChecked, local transcript
                                                // value).
                                                controller.onSecondaryCheckedChange(newChecked)
                                            } else {
                                                promptItemState.onConfirm?.invoke(false, newChecked, zmTranscriptChecked)
                                            }
                                        } else {
                                            val reason = promptItemState.askButtonNotClickableReason
                                            if (reason == ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_CLICKABLE) {
                                                // A request for the secondary item follows the same
                                                // reason check as the primary one.
                                                controller.askForSecondary()
                                            } else {
                                                promptItemState.onToggleNotClickable?.invoke(reason)
                                            }
                                        }
                                    },
                                    secondaryToggleState.enabled,
                                    uiState.canEdit,
                                    showDivider = transcriptElement.visible && secondaryToggleState.checked
                                )

                                if (secondaryToggleState.checked && transcriptElement.visible) {
                                    // The transcript row exists only while secondary is checked
                                    // and the transcript is visible. Unchecking secondary hides
                                    // it, but the local value stays and is still passed on to
                                    // onConfirm.
                                    val transcriptTitle = stringResource(transcriptElement.titleRes)
                                    val transcriptChecked = zmTranscriptChecked

                                    // Changing this row only updates the local variable; nothing
                                    // is sent until a confirm path reads it.
                                    ZmStopToggleListItem(
                                        transcriptTitle,
                                        transcriptChecked,
                                        { newChecked ->
                                            zmTranscriptChecked = newChecked
                                        },
                                        transcriptElement.enabled,
                                        uiState.canEdit,
                                        isSubItem = true,
                                        showDivider = false
                                    )
                                }
                            })
                        }

                        // Footer text
                        ZmListFooter(
                            text = promptItemState.footerText,
                            onClick = {
                                val item = promptItemState.promptItem
                                if (item != null) {
                                    // The footer tap is reported only when a prompt item exists;
                                    // with a null item the click is consumed and nothing happens.
                                    promptItemState.onFooterClick.invoke(item)
                                }
                            }
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Action Button
                        if (promptItemState.showConfirmButton) {
                            // The label comes from a resource id held in the prompt state, so the
                            // state has to supply a valid id whenever showConfirmButton is true.
                            val buttonText = stringResource(promptItemState.confirmButtonTextRes)
                            ZmBorderButton(
                                text = buttonText,
                                onClick = {
                                    if (promptItemState.isConfirmEnabled) {
                                        // The button is never drawn disabled; the enabled check
                                        // happens here. When enabled, it sends the current primary
                                        // and secondary states from uiState plus the local
                                        // transcript value.
                                        promptItemState.onConfirm?.invoke(
                                            primaryToggleState.checked,
                                            secondaryToggleState.checked,
                                            zmTranscriptChecked
                                        )
                                    } else {
                                        // When confirm is not enabled, the tap is not dropped: it
                                        // reports the same not-clickable reason used by the
                                        // toggles.
                                        promptItemState.onConfirmNotClickable?.invoke(promptItemState.askButtonNotClickableReason)
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                            )
                            // Extra bottom space after the button, added only when the button is
                            // shown.
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }
                )
            }
        )
    }
}

/**
 * Draws a 44dp bar with the start icon pinned left, the title centered across the full width (not
 * between the icons), and the end icon only when showEndIcon is true. The caller passes the close
 * handler as the start click.
 */
@Composable
private fun ZmTopNavigationBar(
    title: String,
    onStartIconClick: () -> Unit = {},
    showEndIcon: Boolean,
    onEndIconClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
    ) {
        IconButton(
            onClick = onStartIconClick,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp),
            content = StopAIIcons.startIcon
        )
        ZmText(
            TextStyles.NavigationTitle,
            title,
            Modifier.align(Alignment.Center),
            ZmAICAppTheme.colors.primaryText
        )
        if (showEndIcon) {
            IconButton(
                onClick = onEndIconClick,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp),
                content = StopAIIcons.endIcon
            )
        }
    }
}

/**
 * Wraps rows in a full-width group with a 10dp rounded background, stacking them from the top in
 * call order.
 */
@Composable
private fun ZmToggleListGroup(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = ZmAICAppTheme.colors.groupBackground,
                shape = RoundedCornerShape(10.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Draws one toggle row, or a static check-mark row for a checked item that cannot be edited, with
 * an optional divider under it. The row's click is gated by enabled, editable, alwaysToggleable
 * and checked.
 */
@Composable
private fun ZmStopToggleListItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    editable: Boolean = true,
    alwaysToggleable: Boolean = false,
    isSubItem: Boolean = false,
    showDivider: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Sub items use a smaller text style and an 8dp start indent to sit visually under their
    // parent row.
    val textStyle = if (isSubItem) TextStyles.TextStyle2 else TextStyles.TextStyle1

    // A checked item that cannot be edited shows a static check mark instead of a toggle
    val showCheckMark = !editable && !alwaysToggleable && checked

    // Worked cases: editable=false, alwaysToggleable=false, checked=true gives the check mark. The
    // same with checked=false gives a clickable toggle row, so the user can ask. editable=true
    // always gives a toggle row that is clickable while enabled.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            if (!showCheckMark) {
                // The Row owns the click because ToggleCheckbox gets no handler. It stays tappable
                // when editable or alwaysToggleable, or when unchecked so a non-editable user can
                // still ask. A checked non-editable item reaches this branch only with
                // alwaysToggleable, and it then stays tappable.
                Row(
                    modifier = Modifier
                        .toggleable(
                            value = checked,
                            enabled = enabled && (editable || alwaysToggleable || !checked),
                            role = Role.Switch,
                            onValueChange = { onCheckedChange(it) }
                        )
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = if (isSubItem) 8.dp else 0.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                ZmText(
                                    textStyle,
                                    title,
                                    Modifier.weight(1f),
                                    ZmAICAppTheme.colors.primaryText
                                )
                            }
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        ToggleCheckbox(
                            checked = if (!editable && !alwaysToggleable) false else checked,
                            onCheckedChange = null,
                            enabled = enabled
                        )
                    }
                )
            } else {
                // This row has no click handler, so tapping a check-mark item does nothing.
                val checkedDescription = stringResource(R.string.zm_accessibility_checked_42381)
                Row(
                    modifier = Modifier
                        .clearAndSetSemantics {
                            stateDescription = checkedDescription
                            contentDescription = title
                        }
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = if (isSubItem) 8.dp else 0.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                ZmText(
                                    textStyle,
                                    title,
                                    Modifier.weight(1f),
                                    ZmAICAppTheme.colors.primaryText
                                )
                            }
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        Icon(
                            painter = painterResource(id = R.drawable.icon_new_aic_participant_check),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                    }
                )
            }

            if (showDivider) {
                // Padding comes before background, so the 0.5dp line is drawn inset by 16dp on
                // each side at half the divider color's alpha.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(horizontal = 16.dp)
                        .background(ZmAICAppTheme.colors.divider.copy(alpha = 0.5f))
                )
            }
        }
    )
}

/**
 * Shows the footer text with the first occurrence of the learn-more string in link style. The
 * whole footer box, not just the link span, is the click target.
 */
@Composable
private fun ZmListFooter(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = ZmAICAppTheme.colors
    val learnMoreStr = stringResource(id = R.string.zm_btn_learn_more_115072)
    // indexOf finds only the first match and returns -1 when the string is absent, which selects
    // the all-plain branch.
    val startIndex = text.indexOf(learnMoreStr)

    val annotatedString = buildAnnotatedString {
        // Define styles
        val textStyleNormal = SpanStyle(
            color = colors.footerText,
            fontSize = TextStyles.TextStyle2.fontSize,
            fontWeight = TextStyles.TextStyle2.fontWeight
        )
        // The link span keeps the body font size but uses the link color and the weight of
        // TextStyle4.
        val textStyleBold = SpanStyle(
            color = colors.footerLink,
            fontSize = TextStyles.TextStyle2.fontSize,
            fontWeight = TextStyles.TextStyle4.fontWeight
        )

        if (startIndex < 0) {
            withStyle(textStyleNormal) {
                append(text)
            }
        } else {
            // Prefix
            if (startIndex > 0) {
                withStyle(textStyleNormal) {
                    // The prefix is skipped when the link starts the text, so no empty span is
                    // added.
                    append(text.substring(0, startIndex))
                }
            }

            // Link
            withStyle(textStyleBold) {
                append(learnMoreStr)
            }

            // Suffix
            val suffixStart = startIndex + learnMoreStr.length
            // When the link ends the text, suffixStart equals the length and no suffix span is
            // added.
            if (suffixStart < text.length) {
                withStyle(textStyleNormal) {
                    append(text.substring(suffixStart))
                }
            }
        }
    }

    // The box is clickable with a Button role, and it uses the full width so taps anywhere on the
    // footer line count.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable(role = Role.Button) { onClick() },
        contentAlignment = Alignment.CenterStart
    ) {
        // The content description is set to the plain text, so accessibility reads the same words
        // without the styled spans.
        ZmText(
            TextStyles.TextStyle2,
            annotatedString,
            Modifier.semantics { contentDescription = text },
            colors.footerText
        )
    }
}

/**
 * Wraps a shared outline button in a 48dp box whose border and background use the same color with
 * a 16dp shape. The inner button's container is transparent so the box's fill shows through.
 */
@Composable
private fun ZmBorderButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(16.dp)
    val colors = ZmAICAppTheme.colors

    Box(
        modifier = modifier
            .height(48.dp)
            .border(width = 1.dp, color = colors.borderButtonBackground, shape = shape)
            .background(color = colors.borderButtonBackground, shape = shape),
        contentAlignment = Alignment.Center,
        content = {
            ButtonComposables.Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {},
                variant = ButtonVariant.Outline,
                style = ButtonStyle.Default,
                text = text,
                contentColor = colors.borderButtonContent,
                colors = ButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = colors.borderButtonContent,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = colors.borderButtonContent
                ),
                shape = shape
            )
        }
    )
}

/**
 * The preview renders the theme with preview content only; it does not call StopAICompanionUI, so
 * no controller is created.
 */
@Preview(
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
private fun ZmPreviewStopAICompanionUI() {
    // The style and content are passed by position here, while the main screen passes the style by
    // name.
    ZmThemeLocal.ProvideTheme(DialogStyleConfig.Default, StopAIIcons.previewContent)
}
