/*
 * Builds the pre-meeting home screen as a Compose page that reads its state from a controller's
 * flows and calls back into the controller on taps. MainPage stacks the sections from top to
 * bottom: banners and alerts, a clock, the action buttons, an auth card, a message banner, a
 * refreshing indicator, the date header, an optional date picker and the meeting list. The header
 * and the list share one LazyListState and one MutableState auto-scroll flag, both created in
 * MainPage. Code that scrolls the list sets the flag, and it is cleared once scrolling stops, so
 * the manual-scroll logic can ignore those scrolls. Android views such as the date picker, the
 * panels and the billing banner are hosted through AndroidView, and the page exposes controller24,
 * scrollEdgeListener and companion accessors to the list helper classes it passes itself to.
 */
package us.zoom.premeeting.page

import android.content.Context
import android.text.SpannedString
import android.text.style.URLSpan
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.premeeting.controller.ZmPreMeetingController
import us.zoom.premeeting.ui.ZmPreMeetingListElementUI
import us.zoom.premeeting.view.ZmPreMeetingPermissionCheckPanel
import us.zoom.prism.datetimepicker.ZMPrismDatePickerView
import us.zoom.proguard.ActionButtonColor
import us.zoom.proguard.ActionButtonSize
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BillingBannerWrapper
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.CrossBannerConfig
import us.zoom.proguard.MeetingActionButton
import us.zoom.proguard.MeetingBannerView
import us.zoom.proguard.PageHost
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmLog as ZMLog
import us.zoom.proguard.ZmColorResolver
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmNavigationHolder
import us.zoom.proguard.ZmThemeLocal
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.view.IMMMConnectAlertView

/**
 * Compose page for the PreMeeting home page.
 */
class ZmPreMeetingPage(
    private val controller: ZmPreMeetingController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        // The base page's MainPage is composed first, in the same scope, before this page adds its
        // own content.
        super.MainPage()
        // One list state is shared by meetingDateView and meetingListView, so the jump-to-today
        // animation and the list's auto-scroll move the same list position; it survives
        // recompositions.
        val listState = rememberLazyListState()
        // The loading flow's value is passed below as isToday. While it is true, the list shows a
        // skeleton and the header hides its chevron and jump-to-today icon.
        val meetings = controller.getLoadingStateFlow().collectAsStateWithLifecycle()
        val hasMeetings = controller.getHasMeetingsStateFlow().collectAsStateWithLifecycle()
        // This drives only the indicator here; meetingListView collects the same refreshing flow
        // again for its auto-scroll rule.
        val isLoading = controller.getRefreshingStateFlow().collectAsStateWithLifecycle()
        // The shared auto-scroll flag. The jump-to-today tap and the list's auto-scroll set it to
        // true, and meetingListView resets it to false whenever the list stops scrolling.
        val isScrolling = remember { mutableStateOf(false) }
        
        // The overlay is the first child, so the column is drawn above it; taps that no control in
        // the column handles fall through to the overlay.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Tapping outside the open calendar picker closes it.
            if (!meetings.value && hasMeetings.value && controller.isCalendarPickerOpen()) {
                // This uses the same condition as the picker at 173, so the overlay and the picker
                // appear and disappear together. indication = null avoids a full-screen ripple on
                // the closing tap.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { controller.toggleCalendarPicker() }
                        )
                )
            }

            // Width is capped at 532 dp and, with the Box's center alignment, the column stays
            // centered on wide screens. The 24 dp padding is inside that cap.
            Column(
                modifier = Modifier
                    .widthIn(max = 532.dp)
                    .fillMaxHeight()
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The call order sets the vertical order of the sections. Each section draws
                // nothing when its own state hides it, so hidden sections take no space.
                crossBanner()
                connectAlertView()
                reminderPermissionCheck()
                dateTitle()
                selectionComponentsView()
                calendarAuthExpiredView()
                biDirectionalView()
                
                // Show refreshing meeting list indicator
                if (isLoading.value) {
                    showRefreshingMeetingList()
                }

                // The onClick sets the auto-scroll flag before jump-to-today animates, so the
                // list's manual-scroll observers treat that animation as one the code started.
                meetingDateView(
                    listState = listState,
                    isToday = meetings.value,
                    hasMeetings = hasMeetings.value,
                    onClick = { isScrolling.value = true }
                )
                // The picker sits between the header and the list. The header tap or the overlay
                // tap toggles the controller's picker state, and this check follows it.
                if (!meetings.value && hasMeetings.value && controller.isCalendarPickerOpen()) {
                    datePickerView()
                }
                // The MutableState itself is passed, not its value, so the list's effects can both
                // read and reset the flag.
                meetingListView(
                    listState = listState,
                    isToday = meetings.value,
                    hasMeetings = hasMeetings.value,
                    isAutoScrollingState = isScrolling
                )
            }
        }
    }

    /**
     * Display the refreshing meeting list indicator
     */
    @Composable
    fun showRefreshingMeetingList() {
        // Rotation in degrees, starting at 0 each time the indicator enters composition, for
        // example at the start of each refresh.
        val loadingRotation = remember { mutableStateOf(0f) }
        
        // Start loading animation
        LaunchedEffect(Unit) {
            // The loop ends only when the indicator leaves composition, which cancels the effect's
            // coroutine. Each step adds 3 degrees, so with a 16 ms delay a full turn would take
            // 120 steps, about 1.9 s. The angle keeps growing without wrapping.
            while (true) {
                delay(controller.getShortDelayMillis())
                loadingRotation.value += 3f
            }
        }
        
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.zm_ic_progress_indicator_white),
                contentDescription = stringResource(R.string.zm_msg_loading),
                modifier = Modifier
                    .size(20.dp)
                    .rotate(loadingRotation.value)
            )
            
            Spacer(modifier = Modifier.width(8.dp))
            
            Text(
                text = stringResource(R.string.zm_msg_loading),
                color = ZmThemeLocal.current.textSecondary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Date picker view using ZMPrismDatePickerView, highlighting the selected date.
     */
    @Composable
    fun datePickerView() {
        // Both values are read at composition: the open flag keys the hosted view, and the
        // timestamp feeds both the factory and the update.
        val calendarPickerOpen = controller.isCalendarPickerOpen()
        val selectedTimeStamp = controller.getSelectedTimestamp()

        // When calendarPickerOpen changes, key drops the hosted picker and factory builds a new
        // one.
        key(calendarPickerOpen) {
            // factory builds and wires the picker once for each key. update highlights the current
            // selectedTimeStamp on the existing view, so a new selection reaches it without a
            // rebuild.
            AndroidView(
                factory = { ctx ->
                    createDatePicker(selectedTimeStamp, ctx)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .padding(vertical = 8.dp),
                update = { datePicker ->
                    updateDatePicker(selectedTimeStamp, datePicker)
                }
            )
        }
    }

    @Composable
    fun selectionComponentsView() {
        // One state value holds the per-button component state (visible, enabled and, for my
        // notes, text, indicator and selection).
        val buttonState = controller.getButtonStateFlow().collectAsStateWithLifecycle()
        val context = LocalContext.current
        // The safe cast yields null instead of throwing when the context is not a ZMActivity.
        val activity = context as? ZMActivity
        
        // Every controller call below needs the activity, so without one the whole button row is
        // skipped.
        if (activity == null) return
        
        // SpaceBetween spreads whichever buttons are visible across the full width; a hidden
        // button takes no slot.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Return to meeting
            buttonState.value.returnMeeting.let { componentState ->
                if (componentState.visible) {
                    // In each button, visible decides whether it is composed at all and enabled
                    // greys it out. Return and start use the Primary color and the others use
                    // Secondary.
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Primary,
                        text = stringResource(R.string.zm_btn_mm_return_to_conf_21854),
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_back_meeting),
                        onClick = { controller.returnToMeeting(activity) }
                    )
                }
            }
            
            // Start meeting
            buttonState.value.startMeeting.let { componentState ->
                if (componentState.visible) {
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Primary,
                        text = stringResource(R.string.zm_meeting_tab_tool_meeting_893176),
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_start_meeting),
                        onClick = { controller.startMeeting(activity) }
                    )
                }
            }
            
            // Join meeting
            buttonState.value.joinMeeting.let { componentState ->
                if (componentState.visible) {
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Secondary,
                        text = stringResource(R.string.zm_btn_join),
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_join),
                        onClick = { controller.joinMeeting(activity) }
                    )
                }
            }
            
            // Schedule
            buttonState.value.scheduleMeeting.let { componentState ->
                if (componentState.visible) {
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Secondary,
                        text = stringResource(R.string.zm_btn_schedule),
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_schedule),
                        onClick = { controller.scheduleMeeting(activity) }
                    )
                }
            }
            
            // Share
            buttonState.value.shareScreen.let { componentState ->
                if (componentState.visible) {
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Secondary,
                        text = stringResource(R.string.zm_btn_share),
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_share),
                        onClick = { controller.shareScreen(activity) }
                    )
                }
            }
            
            // Stop sharing
            buttonState.value.stopShare.let { componentState ->
                if (componentState.visible) {
                    // Both the share button and the stop-sharing button call
                    // controller.shareScreen; only the label and icon differ.
                    MeetingActionButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        size = ActionButtonSize.Regular,
                        color = ActionButtonColor.Secondary,
                        text = stringResource(R.string.zm_btn_stop_share),
                        icon = ImageVector.vectorResource(R.drawable.zm_ic_big_stop_screen_share),
                        onClick = { controller.shareScreen(activity) }
                    )
                }
            }
            
            // My notes
            buttonState.value.myNotes.let { componentState ->
                if (componentState.visible) {
                    // My notes uses its own list element. The text goes through
                    // StringUtils.safeString, showIndicator drives the new badge and selected
                    // drives the coach mark, whose display is reported back through
                    // onCoachMarkPresented.
                    ZmPreMeetingListElementUI.SelectionBarMyNotesButton(
                        modifier = Modifier.semantics { role = Role.Button },
                        enabled = componentState.enabled,
                        label = StringUtils.safeString(componentState.text),
                        isNew = componentState.showIndicator,
                        showCoachMark = componentState.selected,
                        icon = ImageVector.vectorResource(R.drawable.ic_tablet_mynotes_toolbar),
                        onClick = { controller.openMyNotes(activity) },
                        onCoachMarkPresented = { controller.onCoachMarkPresented() },
                    )
                }
            }
        }
    }

    /**
     * Current time and date display, refreshed periodically.
     */
    @Composable
    fun dateTitle() {
        val context = LocalContext.current
        // Time and date are computed right away so the first frame shows them. remember keeps them
        // across recompositions until the effect replaces them.
        var time by remember { mutableStateOf(formatCurrentTime(context)) }
        var date by remember { mutableStateOf(formatCurrentDate()) }
        
        // The first refresh waits one full delay because the initial values were just computed.
        // Afterwards both strings are recomputed every getClockUpdateDelayMillis until dateTitle
        // leaves composition. With a 1000 ms delay, a minute change can show up to one second
        // late.
        LaunchedEffect(Unit) {
            delay(controller.getClockUpdateDelayMillis())
            while (true) {
                time = formatCurrentTime(context)
                date = formatCurrentDate()
                delay(controller.getClockUpdateDelayMillis())
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TimeDisplayComponent(time = time)
            DateDisplayComponent(date = date)
        }
    }

    @Composable
    fun reminderPermissionCheck() {
        // The delegate yields the flow's current Boolean. While it is false, nothing is composed,
        // not even the spacer.
        val isOpen by controller.getReminderPermissionStateFlow().collectAsStateWithLifecycle()
        if (!isOpen) return

        Spacer(modifier = Modifier.height(8.dp))

        // The panel is built once in factory with the flags true and false and has no update
        // block, so recompositions do not reconfigure it. Hiding it and showing it again builds a
        // new panel.
        AndroidView(
            factory = { ctx ->
                ZmPreMeetingPermissionCheckPanel(ctx, true, false)
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        )
    }

    @Composable
    fun connectAlertView() {
        // This view is always hosted, with no update block, so one instance lives as long as this
        // section stays in composition.
        AndroidView(
            factory = { ctx ->
                IMMMConnectAlertView(ctx)
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        )
    }

    @Composable
    private fun billingBannerView() {
        // The whole block is composed only while the flag is true. Its remembered states and
        // effects start when the flag turns true and are disposed when it turns false.
        val state = controller.getBillingBannerStateFlow().collectAsStateWithLifecycle()
        if (state.value) {
            val context = LocalContext.current
            // The banner view is created by the effect at 445, after the first composition. The
            // first frame therefore hosts nothing, and the AndroidView appears on the next
            // recomposition.
            val bannerViewState = remember { mutableStateOf<MeetingBannerView?>(null) }
            // The billing service's banner listener, loaded once, refreshed while shown, released on leaving.
            val bannerWrapper = remember { mutableStateOf<BillingBannerWrapper?>(null) }
            LaunchedEffect(Unit) { loadBillingBanner(context, bannerWrapper) }
            LaunchedEffect(state.value) { refreshBillingBanner(state, bannerWrapper) }
            DisposableEffect(Unit) { BillingBannerDisposer(bannerWrapper) }
            
            LaunchedEffect(Unit) {
                // The banner is built from the composition's context, and bannerViewState keeps it
                // until the block leaves composition.
                bannerViewState.value = MeetingBannerView(context)
            }
            
            DisposableEffect(bannerViewState.value) {
                onDispose { }
            }

            LaunchedEffect(state.value) {
                bannerViewState.value?.setVisibility(if (state.value) View.VISIBLE else View.GONE)
            }
            
            // factory hosts the banner's own view. Each run of update refreshes the banner and
            // sets its visibility again from the flag.
            bannerViewState.value?.let { bannerView ->
                AndroidView(
                    factory = { _ ->
                        bannerView.getView()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    update = { _ ->
                        bannerView.refresh()
                        bannerView.setVisibility(if (state.value) View.VISIBLE else View.GONE)
                    }
                )
            }
        }
    }

    @Composable
    fun calendarAuthExpiredView() {
        // One state value carries the card's visibility, its message and its dismiss and confirm
        // actions.
        val calendarAuthState = controller.getCalendarAuthStateFlow().collectAsStateWithLifecycle()
        if (calendarAuthState.value.visible) {
            // When the card is hidden it is not composed at all, so it leaves no gap.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(
                    containerColor = ZmThemeLocal.current.cardBackground()
                ),
                border = BorderStroke(1.dp, ZmThemeLocal.current.cardBorder())
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.calendar_auth_title_981625),
                        color = ZmThemeLocal.current.textTitle(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    
                    // An empty message leaves out the body line, so the title does not sit above a
                    // blank line.
                    if (calendarAuthState.value.message.isNotEmpty()) {
                        Text(
                            text = calendarAuthState.value.message,
                            color = ZmThemeLocal.current.textBody(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }

                    // Action buttons
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The click lambda reads calendarAuthState.value when tapped, so it runs
                        // the action of the latest state, not the one present at composition.
                        TextButton(
                            onClick = { calendarAuthState.value.dismissAction.invoke() },
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text(stringResource(R.string.zm_btn_cancel))
                        }

                        Spacer(modifier = Modifier.width(16.dp))

                        // OK runs confirmAction and Cancel runs dismissAction. Hiding the card is
                        // left to whatever the action changes in the flow's state.
                        TextButton(
                            onClick = { calendarAuthState.value.confirmAction.invoke() },
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text(stringResource(R.string.zm_btn_ok))
                        }
                    }
                }
            }
        }
    }

    /**
     * Large time display; tappable when fragment navigation is available.
     */
    @Composable
    private fun TimeDisplayComponent(time: String) {
        // The navigator is checked on every composition. The tap handler is attached only when a
        // navigator exists and canNavigate() is true; otherwise the time is plain text with no
        // button semantics.
        val nav = ZmNavigationHolder.getNavigator()
        val hasFragmentNavigation = nav != null && nav.canNavigate()
        
        val modifier = Modifier
            .fillMaxWidth()
            .then(
                if (hasFragmentNavigation) {
                    // The Button role makes screen readers announce the time as actionable.
                    // navigateToFragment looks up the navigator again at tap time.
                    Modifier.clickable(
                        role = Role.Button,
                        onClick = { navigateToFragment() }
                    )
                } else {
                    Modifier
                }
            )
        
        Text(
            text = time,
            modifier = modifier,
            color = ZmThemeLocal.current.textPrimary(),
            fontSize = 48.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Small date display below the time.
     */
    @Composable
    private fun DateDisplayComponent(date: String) {
        Text(
            text = date,
            modifier = Modifier.fillMaxWidth(),
            color = ZmThemeLocal.current.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Cross banner: hands the banner data to the navigation view model.
     */
    @Composable
    fun crossBanner() {
        val context = LocalContext.current
        val flipperState = controller.getCrossBannerItemsFlow().collectAsStateWithLifecycle()
        val bannerObjectState = controller.getCrossBannerNoticesFlow().collectAsStateWithLifecycle()
        // This overload needs an initial value, so a default CrossBannerConfig() is used until the
        // flow first emits.
        val bannerConfigState =
            controller.getCrossBannerConfigFlow().collectAsStateWithLifecycle(initialValue = CrossBannerConfig())
        // The flag is read at composition and is also an effect key below, so a changed value
        // restarts the effect on the next recomposition.
        val isTransferFlow = controller.isCrossBannerEnabled()

        val coroutineScope = rememberCoroutineScope()
        // The ViewModel comes from an activity-scoped ViewModelProvider, so it is shared with
        // other users of the same activity. A context that is not a FragmentActivity yields null,
        // and the effect then does nothing. remember(context) computes it again if the context
        // changes.
        val navigationViewModel = remember(context) {
            if (context is FragmentActivity) {
                ViewModelProvider(context)[NavigationViewModel::class.java]
            } else null
        }
        // The effect reaches the context only through this weak reference and stops when it has
        // been cleared. remember has no key, so the reference keeps the first context seen.
        val contextRef = remember { WeakReference(context) }
        // The effect restarts when the config, the items, the notices or the enabled flag change.
        // Each run that gets past the three checks hands all current values to showCrossBanner.
        LaunchedEffect(
            bannerConfigState.value, flipperState.value, bannerObjectState.value, isTransferFlow
        ) {
            val viewModel = navigationViewModel ?: return@LaunchedEffect
            val currentContext = contextRef.get() ?: return@LaunchedEffect
            if (!isTransferFlow) return@LaunchedEffect
            viewModel.showCrossBanner(
                currentContext,
                bannerConfigState.value,
                flipperState.value,
                bannerObjectState.value
            ) {
                // The refresh runs in the composable's remembered scope, not the effect's, so it
                // survives an effect restart; it is cancelled when crossBanner leaves composition.
                coroutineScope.launch { controller.refreshMeetingList() }
            }
        }
    }

    /**
     * Selected date header with calendar toggle, refresh and jump-to-today actions.
     */
    @Composable
    fun meetingDateView(
        listState: LazyListState,
        isToday: Boolean,
        hasMeetings: Boolean,
        onClick: () -> Unit = {},
        ) {
        // This list is used only to find today's index for the jump-to-today icon; meetingListView
        // collects the same flow again for display.
        val meetingList = controller.getMeetingListFlow().collectAsStateWithLifecycle()
        // When the controller's label is null or empty, the header shows today's full-style date
        // instead.
        val formattedDate = if (StringUtils.isEmptyOrNull(controller.getSelectedDateLabel())) {
            formatCurrentDate()
        } else {
            controller.getSelectedDateLabel()
        }
        val coroutineScope = rememberCoroutineScope()
        // Accessibility
        val toDay = stringResource(R.string.zm_today_85318)
        ZMLog.info("meetingDateView",",todayStr==$toDay")
        // Scrolls to the first item labelled as today, or asks the controller to show today.
        val scrollToToday = {
            val todayIndex = meetingList.value.indexOfFirst {
                // Both sides are lowercased, so the match is a case-insensitive substring test:
                // "Today" matches a label such as "today, …". indexOfFirst returns the first
                // matching item, or -1.
                it.label.lowercase().contains(StringUtils.safeString(toDay).lowercase())
            }
            ZMLog.info("meetingDateView", "todayIndex = $todayIndex label=$formattedDate")
            if (todayIndex != -1) {
                // The flag is set before the animation starts, so the list's haptic and
                // manual-scroll observers ignore it. It is cleared when isScrollInProgress turns
                // false.
                onClick()
                // animateScrollToItem suspends, so it runs in the composable's scope and is
                // cancelled if the header leaves composition.
                coroutineScope.launch { listState.animateScrollToItem(todayIndex) }
            } else {
                controller.showToday()
            }
        }
        // The spoken label is built as "<date><comma> <tip>", where the tip is the open-calendar
        // text or the close-calendar text depending on the picker's state.
        val calendarAccDescription = buildString {
            append(formattedDate)
            append(stringResource(R.string.zm_mm_group_names_list_comma))
            append(" ")
            if (controller.isCalendarPickerOpen()) {
                append(stringResource(R.string.zm_meeting_tips_open_calendar_981625))
            } else {
                append(stringResource(R.string.zm_meeting_tips_close_calendar_981625))
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Date view
            Row(
                modifier = Modifier
                    .clickable {
                        // clearAndSetSemantics replaces the semantics of the text and the chevron,
                        // so screen readers hear this row as one button with the built
                        // description.
                        controller.toggleCalendarPicker()
                    }
                    .clearAndSetSemantics {
                        contentDescription = calendarAccDescription
                        role = Role.Button
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = formattedDate,
                    modifier = Modifier,
                    color = when {
                        // The date turns to the accent color while the picker is open, as the
                        // chevron does.
                        controller.isCalendarPickerOpen() -> ZmThemeLocal.current.textAccent()
                        else -> ZmThemeLocal.current.textDefault()
                    },
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                )

                // The chevron is shown only when not loading and there are meetings, the same rule
                // as jump-to-today at 731. It points the other way (180°) while the picker is
                // open.
                if (!isToday && hasMeetings) {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .rotate(
                                if (controller.isCalendarPickerOpen()) 180f
                                else 0f
                            ),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_meeting_date_select),
                        contentDescription = "",
                        tint = when {
                            controller.isCalendarPickerOpen() -> ZmThemeLocal.current.textAccent()
                            else -> ZmThemeLocal.current.textDefault()
                        },
                    )
                }
            }

            // Date button
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The refresh icon is shown in every state. clickable comes after size, so the
                // touch area is the 20 dp icon.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.btn_meetinglist_refresh),
                    contentDescription = stringResource(R.string.zm_btn_refresh),
                    modifier = Modifier
                        .semantics { role = Role.Button }
                        .size(20.dp)
                        .clickable {
                            controller.refreshMeetingList()
                        },
                    tint = ZmThemeLocal.current.textAccent()
                )

                if (!isToday && hasMeetings) {
                    Spacer(modifier = Modifier.width(20.dp))

                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.zm_event_date_picker),
                        contentDescription = stringResource(R.string.zm_today_85318),
                        modifier = Modifier
                            .semantics { role = Role.Button }
                            .size(18.dp)
                            .clickable {
                                // Runs the lambda from 643: it animates to today's item when one
                                // is loaded, and otherwise calls controller.showToday().
                                scrollToToday()
                            },
                        tint = ZmThemeLocal.current.textAccent()
                    )
                }
            }
        }
        // 12 dp of space separates the header from whatever follows it.
        Spacer(modifier = Modifier.height(12.dp))
    }

    /**
     * Meeting list with loading and empty states; the billing banner is its header.
     */
    @Composable
    fun meetingListView(
        listState: LazyListState,
        isToday: Boolean,
        hasMeetings: Boolean,
        isAutoScrollingState: MutableState<Boolean>,
    ) {
        // The delegates make meetingList and isRefreshing plain current values each time the list
        // recomposes.
        val meetingList by controller.getMeetingListFlow().collectAsStateWithLifecycle()
        val isRefreshing by controller.getRefreshingStateFlow().collectAsStateWithLifecycle()
        val context = LocalContext.current
        val feedback = LocalHapticFeedback.current
        // These values only control auto-scroll and haptics. They are remembered and reset only
        // when meetingListView leaves composition, not when the list's effects restart.
        var isFirstLoad by remember { mutableStateOf(true) }
        var hasPendingScroll by remember { mutableStateOf(false) }
        var lastListSize by remember { mutableStateOf(0) }
        var lastTargetLabel by remember { mutableStateOf("") }
        // The time of the last scroll that started while the auto-scroll flag was false.
        var lastManualScrollTime by remember { mutableStateOf(0L) }
        var previousVisibleIndex by remember { mutableStateOf(0) }
        var currentVisibleIndex by remember { mutableStateOf(0) }
        var isFirstVisibleCheck by remember { mutableStateOf(true) }
        var isDragging by remember { mutableStateOf(false) }

        // Auto-scrolling ends when the list stops scrolling.
        LaunchedEffect(listState) {
            // snapshotFlow emits the current value as soon as it is collected. Because of that,
            // the flag is also cleared right at the start, and afterwards on every change to not
            // scrolling.
            snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
                if (!scrolling) {
                    isAutoScrollingState.value = false
                }
            }
        }

        // Scroll to the selected date whenever the data or the selection changes.
        LaunchedEffect(
            isToday, isRefreshing, hasMeetings, meetingList.size,
            controller.getMeetingListVersion(), controller.getSelectedDateLabel()
        ) {
            // No scroll happens while loading, while refreshing or with no meetings. The
            // bookkeeping below stays untouched, so the next qualifying run still tries.
            if (isToday || isRefreshing || !hasMeetings) return@LaunchedEffect
            val selectedLabel = StringUtils.safeString(controller.getSelectedDateLabel())
            // An empty selection falls back to the localized "today" string.
            val targetLabel = selectedLabel.ifEmpty { context.getString(R.string.zm_today_85318) }
            // After the first run, the scroll is skipped when nothing is pending and both the
            // target label and the list size match the last attempt. For example, a refresh that
            // returns the same 10 items leaves the user's position alone, while 12 items scroll
            // again.
            if (!isFirstLoad && !hasPendingScroll && targetLabel == lastTargetLabel &&
                meetingList.size == lastListSize
            ) {
                return@LaunchedEffect
            }
            // This is a case-insensitive substring match, like the header's today lookup, and the
            // first match wins.
            val index = meetingList.indexOfFirst { it.label.contains(targetLabel, ignoreCase = true) }
            // A target that is not found stays pending, so a later restart retries it even when
            // the label and the size stay the same, for example when only the version changes.
            hasPendingScroll = index < 0
            if (index >= 0) {
                // The flag is set before the instant scroll, so the manual-scroll observers ignore
                // the move. The collector at 777 clears it again.
                isAutoScrollingState.value = true
                listState.scrollToItem(index)
            }
            // The attempt is recorded whether or not it found the target, so the skip check at 792
            // compares against it next time.
            isFirstLoad = false
            lastListSize = meetingList.size
            lastTargetLabel = targetLabel
        }

        // Remember when the user last scrolled the list by hand.
        LaunchedEffect(listState, meetingList) {
            // Keyed on meetingList as well, so a new list restarts the collection. A time is
            // recorded only for scrolls that start while the flag is false and the list is not
            // empty.
            snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
                if (scrolling && !isAutoScrollingState.value && meetingList.isNotEmpty()) {
                    lastManualScrollTime = System.currentTimeMillis()
                }
            }
        }

        var isHapticPending by remember { mutableStateOf(false) }
        var lastHapticTime by remember { mutableStateOf(0L) }

        // Haptic feedback when the first visible item changes during a manual scroll.
        LaunchedEffect(listState, meetingList) {
            // The first emission only seeds both indices, so nothing vibrates at start.
            // isFirstVisibleCheck lives outside the effect, so after a restart the first new index
            // is compared with the last recorded one.
            snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                if (isFirstVisibleCheck) {
                    isFirstVisibleCheck = false
                    previousVisibleIndex = index
                    currentVisibleIndex = index
                    return@collect
                }
                previousVisibleIndex = currentVisibleIndex
                currentVisibleIndex = index
                // Haptics fire only for a scroll the user drives, meaning a scroll is in progress
                // and the flag is false, and only when the first visible index actually changed.
                isDragging = listState.isScrollInProgress && !isAutoScrollingState.value
                if (!isDragging || previousVisibleIndex == currentVisibleIndex) return@collect
                val now = System.currentTimeMillis()
                // This throttles haptics to one every 300 ms. Index changes at 0, 120 and 350 ms
                // vibrate at 0 and 350; the change at 120 only sets isHapticPending.
                if (now - lastHapticTime >= 300L) {
                    feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    lastHapticTime = now
                    isHapticPending = false
                } else {
                    isHapticPending = true
                }
            }
        }

        // The list's helpers: edge feedback that loads the meetings before or after, the label of
        // the item in view while the user scrolls, and the auto-scroll flag's reset after a scroll.
        val meetingItems = rememberUpdatedState(meetingList)
        // These remembered values are handed to the helper objects below, which keep their data
        // here across recompositions.
        val lastItemsUpdate = remember { mutableStateOf(0L) }
        val previousIndex = remember { mutableStateOf(0) }
        val previousOffset = remember { mutableStateOf(0) }
        val previousCanScrollForward = remember { mutableStateOf(true) }
        val previousScrolling = remember { mutableStateOf(false) }
        val gestureFeedback = remember { mutableStateOf(false) }
        val lastEdgeFeedback = remember { mutableStateOf(0L) }
        LaunchedEffect(listState) {
            // Keyed only on listState, so this collector keeps running across list updates. It
            // receives this page, which exposes controller24 and scrollEdgeListener.
            MeetingListViewScrollCollector(listState, isAutoScrollingState, 300L, feedback, this@ZmPreMeetingPage, previousIndex,
                previousOffset, previousCanScrollForward, previousScrolling, gestureFeedback, lastEdgeFeedback).collect()
        }
        LaunchedEffect(listState, meetingList) {
            // Restarts when the list changes. meetingItems comes from rememberUpdatedState, so it
            // holds the newest list even inside a coroutine that is still running.
            FirstVisibleItemObserver(lastItemsUpdate, listState, isAutoScrollingState, meetingItems, this@ZmPreMeetingPage).invokeSuspend()
        }
        LaunchedEffect(listState) {
            // Keyed only on listState, like the collector at 855, and it shares the same
            // auto-scroll flag.
            ListScrollingObserver(listState, this@ZmPreMeetingPage, isAutoScrollingState).invokeSuspend()
        }

        // Three exclusive states: a skeleton while the loading flag is true, an empty view when
        // there are no meetings, and otherwise the list with the billing banner in its trailing
        // slot.
        if (isToday) {
            ZmPreMeetingListElementUI.meetingListSkeleton(Modifier.fillMaxSize())
        } else if (!hasMeetings) {
            ZmPreMeetingListElementUI.noMeetingDataView(Modifier.fillMaxSize())
        } else {
            ZmPreMeetingListElementUI.MeetingListView(meetingList, listState = listState) {
                billingBannerView()
            }
        }
    }

    /**
     * Rich text component that handles HTML formatting and clickable links
     */
    @Composable
    private fun BiDirectionalRichText(
        text: String,
        onLinkClick: (String) -> Unit,
        style: TextStyle,
        linkColor: Color
    ) {
        // Parse HTML to get styled text and links
        val spannedText = try {
            // Newlines become <br> before parsing, because HTML treats a raw newline as
            // whitespace. If parsing throws, the raw text is shown, with any tags visible.
            val html = android.text.Html.fromHtml(
                text.replace("\n", "<br>"),
                android.text.Html.FROM_HTML_MODE_COMPACT
            )
            // Copying into an immutable SpannedString keeps the span offsets fixed for both the
            // styling and the click test.
            SpannedString(html)
        } catch (e: Exception) {
            SpannedString(text)
        }

        // The URLSpans are read once; the same array drives both the link styling and the hit
        // test, so the ranges that look like links and the ranges that react to taps match.
        val spans = spannedText.getSpans(0, spannedText.length, URLSpan::class.java)
        
        // Create annotated string from the parsed HTML
        val annotatedString = buildAnnotatedString {
            // Only the plain text is kept, and other formatting such as bold is dropped. Offsets
            // still line up because the characters are the same string.
            append(spannedText.toString())
            
            // Highlight every non-empty link
            for (span in spans) {
                val start = spannedText.getSpanStart(span)
                val end = spannedText.getSpanEnd(span)
                // A span whose start or end is -1, whose range is empty or whose URL is empty gets
                // no link style.
                if (start != -1 && end != -1 && start < end && span.url.isNotEmpty()) {
                    addStyle(
                        SpanStyle(
                            color = linkColor,
                            fontWeight = FontWeight.Medium
                        ),
                        start,
                        end
                    )
                }
            }
        }
        
        // ClickableText reports a character offset into annotatedString, which has the same
        // offsets as spannedText, so the span ranges can be compared directly.
        ClickableText(
            text = annotatedString,
            style = style,
            onClick = { offset ->
                // Check if the clicked position is within a link range
                for (span in spans) {
                    val url = span.url
                    if (url.isNotEmpty()) {
                        val start = spannedText.getSpanStart(span)
                        val end = spannedText.getSpanEnd(span)
                        // The range is exclusive at the end. For a link over offsets 0–3, a tap at
                        // offset 3 does not open it. Only the first matching link is reported.
                        if (start != -1 && end != -1 && start < end && offset >= start && offset < end) {
                            onLinkClick(url)
                            break
                        }
                    }
                }
            }
        )
    }

    /**
     * Bidirectional view component that displays banner messages with clickable links
     */
    @Composable
    fun biDirectionalView() {
        // One state value carries visibility, the message HTML, the link handler and the close
        // handler.
        val state = controller.getBiDirectionalStateFlow().collectAsStateWithLifecycle()
        
        if (state.value.visible) {
            // The background color is read through ZmColorResolver at each composition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(ZmColorResolver.getColor(R.color.zm_bi_directional_bg)))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Warning icon
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_blue_warn),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Color.Unspecified
                )
                
                // Message text with links using BiDirectionalRichText
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 4.dp)
                ) {
                    // The link handler reads state.value when tapped, so it uses the latest
                    // onLinkClick rather than the one captured at composition.
                    BiDirectionalRichText(
                        text = state.value.message,
                        onLinkClick = { url ->
                            state.value.onLinkClick.invoke(url)
                        },
                        style = TextStyle(
                            color = ZmThemeLocal.current.textDefault(),
                            fontSize = 14.sp
                        ),
                        linkColor = ZmThemeLocal.current.textAccent()
                    )
                }
                
                // Close button
                IconButton(
                    onClick = { state.value.onClose.invoke() },
                    modifier = Modifier.size(32.dp)
                ) {
                    Icon(
                        Icons.Default.Close, contentDescription = null
                    )
                }
            }
        }
    }

    /**
     * Uses the device's 12- or 24-hour setting through the context, so the same moment may read
     * "3:05 PM" or "15:05".
     */
    private fun formatCurrentTime(context: Context): String {
        return android.text.format.DateFormat.getTimeFormat(context).format(Date())
    }

    private fun formatCurrentDate(): String {
        // FULL style in the default locale, which includes the weekday name; the dateTitle loop
        // and the header fallback both use it.
        return DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(Date())
    }

    private fun navigateToFragment() {
        // The navigator is looked up again at tap time. When there is no front activity, navigate
        // receives null as the fragment manager.
        val navigationState = ZmNavigationHolder.getNavigator()
        if (navigationState != null) {
            val activity = ZMActivity.getFrontActivity()
            navigationState.navigate(activity?.supportFragmentManager)
        }
    }

    // Creates the date picker highlighting the given timestamp
    private fun createDatePicker(timestamp: Long, context: Context): ZMPrismDatePickerView {
        // The picker shows weekend dates, starts weeks on Monday, highlights today and has a white
        // background.
        return ZMPrismDatePickerView(context).apply {
            setShowWeekendDate(true)
            setStartFromMonday(true)
            setHighlightToday(true)
            setBackgroundColor(ZmColorResolver.getColor(R.color.zm_white))

            // A Calendar in the default time zone is set to the timestamp, and the highlight marks
            // that calendar day.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = timestamp
            }
            setHighlightDate(calendar)

            // A selected day is formatted as a short week and month label, and the label and its
            // millis are passed together to controller.onDateSelected.
            setOnSelectedDateListener { calendar ->
                val dateString = ZmDateFormatter.formatDateShortWeekMonth(context, calendar.timeInMillis)
                controller.onDateSelected(dateString, calendar.timeInMillis)
            }

            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    /**
     * Highlights the given timestamp on an existing date picker and refreshes its layout.
     */
    private fun updateDatePicker(timestamp: Long, datePicker: ZMPrismDatePickerView) {
        // Create a calendar from the timestamp
        val calendar = Calendar.getInstance().apply {
            // Same conversion as in createDatePicker, so both paths highlight the same day for a
            // given timestamp.
            timeInMillis = timestamp
        }

        datePicker.setHighlightDate(calendar)

        // A view that is already attached gets its relayout posted to a later pass of its message
        // loop. The attachment is checked again there, because the view may detach before the post
        // runs.
        if (datePicker.isAttachedToWindow) {
            datePicker.post {
                if (datePicker.isAttachedToWindow) {
                    datePicker.requestLayout()
                    datePicker.invalidate()
                }
            }
        } else {
            // A view that is not attached waits for attachment through a listener and then posts
            // the same relayout. Each update that runs while the view is detached adds its own
            // listener.
            datePicker.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    datePicker.post {
                        if (datePicker.isAttachedToWindow) {
                            datePicker.requestLayout()
                            datePicker.invalidate()
                        }
                    }
                    // The listener removes itself in its first callback, so it relays out only
                    // once for each update that added it.
                    datePicker.removeOnAttachStateChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    // What the page's list helpers read: its controller, and who hears that a manual scroll reached an edge of the
    // list (the controller then loads the meetings before or after).
    val controller24: ZmPreMeetingController get() = controller
    /**
     * A var, so the handler can be replaced. The default forwards atTop to
     * controller.scrollToTopOrBottom.
     */
    var scrollEdgeListener = ScrollEdgeListener { atTop -> controller.scrollToTopOrBottom(atTop) }

    /**
     * Declared as a fun interface, so a lambda can create it, as the default at 1081 does.
     */
    fun interface ScrollEdgeListener {
        fun onScrollEdgeReached(atTop: Boolean)
    }

    /**
     * Static-style accessors that read or write a State's value and return the page's controller,
     * for code that holds only the page or the state objects.
     */
    companion object {
        fun presenter(page: ZmPreMeetingPage): ZmPreMeetingController = page.controller24
        fun transferList(state: State<List<CrossBannerItem>>): List<CrossBannerItem> = state.value
        fun lobbyList(state: State<List<LobbyMeetingItem>>): List<LobbyMeetingItem> = state.value
        fun configBanner(state: State<BannerConfig>): BannerConfig = state.value
        fun shouldShowBillingBanner(state: State<Boolean>): Boolean = state.value
        fun billingBannerWrapper(state: MutableState<BillingBannerWrapper?>): BillingBannerWrapper? = state.value
        /**
         * Writing the value notifies any composition that reads this state, which then recomposes.
         */
        fun billingBannerWrapper(state: MutableState<BillingBannerWrapper?>, wrapper: BillingBannerWrapper?) {
            state.value = wrapper
        }
    }
}
