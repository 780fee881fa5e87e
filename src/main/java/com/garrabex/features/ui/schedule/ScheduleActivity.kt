/*
 * Shows a student's live sessions: it fetches the first page from the API, filters it by the
 * selected tab, groups the sessions by calendar day and adds a header plus one inflated card per
 * session into a single container. The mutable filter string is shared by selectTab, loadSessions
 * and showEmptyMessage, and loadJob lets only the most recent fetch reach the views. Each card's
 * badge comes from computeStatus, which mixes the server state with clock-based time windows,
 * while the join button follows the raw server state. Tapping join runs DeviceLockChecker first
 * and opens the session only when it returns no message.
 */
package com.garrabex.features.ui.schedule

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ScheduleBinding
import app.ui.binding.ScheduleSessionBinding
import com.garrabex.core.data.model.LiveSessionItem
import com.garrabex.core.offline.DeviceLockChecker
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.live.LiveSessionActivity
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.safeApiCall
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ScheduleActivity : AppCompatActivity() {

    private lateinit var binding: ScheduleBinding

    /**
     * Holds either "upcoming" or "all"; it starts as "upcoming", so the first load in onCreate
     * uses that tab's query and client-side filter.
     */
    private var filter = "upcoming"

    /**
     * The in-flight fetch; loadSessions cancels it before starting another, so the views only ever
     * reflect the latest tab.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {

            setDisplayHomeAsUpEnabled(true)

            title = getString(R.string.schedule_title)
        }

        // The toolbar's up arrow goes through the back dispatcher, so it behaves the same as the
        // system back action.
        binding.toolbar.setNavigationOnClickListener {

            onBackPressedDispatcher.onBackPressed()
        }

        // The stored name may be null or blank, and in that case the greeting falls back to
        // "Student".
        val studentName = NetworkModule.sessionManager.getUserName()

        // Greets the student by the first word of the stored name
        val shortName = studentName
            ?.takeIf { it.isNotBlank() }
            ?.split(" ")
            ?.firstOrNull()
            ?: "Student"

        binding.welcomeText.text = getString(

            R.string.dashboard_welcome_format,

            shortName
        )

        binding.tabUpcoming.setOnClickListener {

            selectTab("upcoming")
        }

        binding.tabAll.setOnClickListener {

            selectTab("all")
        }

        // selectTab returns early for the tab that is already active, so this call is what
        // produces the first list.
        loadSessions()
    }

    /**
     * Resets all three states (loading, empty, error) and clears the container before fetching, so
     * switching tabs never stacks a second copy of the cards.
     */
    private fun loadSessions() {

        binding.loadingProgress.visibility = View.VISIBLE

        binding.emptyState.visibility = View.GONE

        binding.errorText.visibility = View.GONE

        binding.sessionsContainer.removeAllViews()

        // The server is asked for "Live,Scheduled" on the upcoming tab and "All" otherwise;
        // upcoming results are still trimmed locally afterwards.
        val statuses =

            if (filter == "upcoming")
                "Live,Scheduled"
            else
                "All"

        loadJob?.cancel()

        loadJob = lifecycleScope.launch {

            val result = safeApiCall {

                // Only page 1 with a page size of 20 is requested, so at most 20 sessions are ever
                // listed.
                NetworkModule.api.getStudentLiveSessions(

                    statuses,

                    1,

                    20
                )
            }

            // If a newer loadSessions cancelled this job while the call ran, the view updates are
            // skipped so a stale response cannot overwrite the current tab.
            if (!isActive) return@launch

            binding.loadingProgress.visibility = View.GONE

            when (result) {

                is ApiResult.Success -> {

                    // A null item list is treated as empty and ends in the empty-state message.
                    var items = result.data.items ?: emptyList()

                    if (filter == "upcoming") {

                        // Sessions the server still reports as Live or Scheduled are dropped here
                        // once isSessionOver finds their time window has passed.
                        items = items.filter { !isSessionOver(it) }
                    }

                    if (items.isEmpty()) {

                        showEmptyMessage()

                    } else {

                        renderGroupedSessions(items)
                    }
                }

                is ApiResult.ApiResultError -> {

                    binding.errorText.text = result.message

                    binding.errorText.visibility = View.VISIBLE
                }

                // No branch here changes the views for Loading, and the spinner was already hidden
                // just above.
                ApiResult.Loading -> {
                }
            }
        }
    }

    private fun renderGroupedSessions(

        items: List<LiveSessionItem>
    ) {

        val today = LocalDate.now()

        val tomorrow = today.plusDays(1)

        // Within one day, sessions keep the order the server returned them in.
        val groups =

            LinkedHashMap<LocalDate, MutableList<LiveSessionItem>>()

        for (item in items) {

            // The calendar date comes from the offset written in scheduledStartAt, while today and
            // tomorrow come from the device clock. Near midnight the two can differ.
            // An unparseable start keeps the session listed, under today.
            val date =

                runCatching {

                    OffsetDateTime.parse(item.scheduledStartAt).toLocalDate()

                }.getOrNull() ?: today

            groups.getOrPut(date) {

                mutableListOf()

            }.add(item)
        }

        // Sorting by LocalDate puts days in ascending order, so on the "all" tab past days appear
        // above today.
        val sortedGroups =

            groups.toSortedMap()

        for ((date, groupItems) in sortedGroups) {

            // Today and tomorrow get labelled strings that include the date; any other day uses
            // the weekday-plus-date pattern.
            val headerText =

                when (date) {

                    today ->

                        getString(

                            R.string.day_group_today,

                            date.format(DATE_FORMAT)
                        )

                    tomorrow ->

                        getString(

                            R.string.day_group_tomorrow,

                            date.format(DATE_FORMAT)
                        )

                    else ->

                        date.format(DAY_HEADER_FORMAT)
                }

            addDayHeader(headerText)

            for (item in groupItems) {

                addSessionCard(item)
            }
        }
    }

    private fun addDayHeader(title: String) {

        val header =

            TextView(this).apply {

                text = title

                // textSize is in scaled pixels, whereas the setPadding values below are raw
                // pixels: 24 above and 12 below.
                textSize = 12f

                setTextColor(

                    getColor(

                        R.color.rio_text_secondary
                    )
                )

                setTypeface(

                    typeface,

                    android.graphics.Typeface.BOLD
                )

                setPadding(

                    0,

                    24,

                    0,

                    12
                )
            }

        binding.sessionsContainer.addView(header)
    }

    private fun addSessionCard(

        item: LiveSessionItem
    ) {

        val inflater = LayoutInflater.from(this)

        val cardBinding =

            ScheduleSessionBinding.inflate(

                inflater,

                binding.sessionsContainer,

                false
            )

        // The start time is parsed again for the card; if parsing fails, both the time and the
        // AM/PM fields stay empty.
        val scheduledTime =

            runCatching {

                OffsetDateTime.parse(

                    item.scheduledStartAt
                )
            }.getOrNull()

        // Formatting uses the offset written in the string rather than the device zone. For
        // example, a start of 14:05+05:30 shows "02:05", and the AM/PM field shows the afternoon
        // marker.
        cardBinding.timeText.text =

            scheduledTime?.format(

                TIME_FORMAT
            ).orEmpty()

        cardBinding.ampmText.text =

            scheduledTime?.format(

                AM_PM_FORMAT
            ).orEmpty()

        cardBinding.titleText.text =

            item.title

        val recurrence =

            item.recurrenceLabel

        // The recurrence line is shown only when a label exists and the frequency is neither
        // "OneTime" nor "SpecificDates".
        if (

            !recurrence.isNullOrBlank() &&

            item.frequency != "OneTime" &&

            item.frequency != "SpecificDates"
        ) {

            cardBinding.recurrenceText.text =

                item.recurrenceLabel

            cardBinding.recurrenceText.visibility = View.VISIBLE

        } else {

            cardBinding.recurrenceText.visibility = View.GONE
        }

        // The first meta part is the platform and duration filled into a format string; a
        // non-blank section name is appended, and the parts are joined with " · ".
        val metaParts = mutableListOf<String>()

        metaParts.add(

            getString(

                R.string.session_meta_format,

                item.platform,

                item.durationMinutes
            )
        )

        if (!item.sectionName.isNullOrBlank()) {

            metaParts.add(

                item.sectionName!!
            )
        }

        cardBinding.metaText.text =

            metaParts.joinToString(

                separator = " · "
            )

        // This badge status can differ from the join button's label, which reads item.state
        // directly.
        val status =

            computeStatus(item)

        bindStatusBadge(

            cardBinding,

            status
        )

        bindJoinButton(

            cardBinding,

            item
        )

        binding.sessionsContainer.addView(

            cardBinding.root
        )
    }

    /**
     * Maps a status to colours and a label. "Live" and "Starting Soon" get fixed ARGB values and a
     * prefixed label; "Cancelled" and "Ended" use theme colours; any other status, such as
     * "Scheduled" or "Postponed", uses the default style and shows its raw text.
     */
    private fun bindStatusBadge(

        cardBinding: ScheduleSessionBinding,

        status: String
    ) {

        val style =

            when (status) {

                "Live" -> BadgeStyle(

                    bg = 0xFFFEE2E2.toInt(),

                    fg = 0xFFB91C1C.toInt(),

                    dividerColor = 0xFFDC2626.toInt(),

                    label = "🔴 Live"
                )

                "Starting Soon" -> BadgeStyle(

                    bg = 0xFFFEF3C7.toInt(),

                    fg = 0xFF92400E.toInt(),

                    dividerColor = 0xFFF59E0B.toInt(),

                    label = "⏳ Starting Soon"
                )

                "Cancelled",

                "Ended" -> BadgeStyle(

                    bg = getColor(

                        R.color.rio_border
                    ),

                    fg = getColor(

                        R.color.rio_text_secondary
                    ),

                    dividerColor = getColor(

                        R.color.rio_border
                    ),

                    label = status
                )

                else -> BadgeStyle(

                    bg = 0xFFDBEAFE.toInt(),

                    fg = 0xFF1D4ED8.toInt(),

                    dividerColor = 0xFF3B82F6.toInt(),

                    label = status
                )
            }

        cardBinding.badgeText.text =

            style.label

        // The badge's background drawable is tinted instead of being replaced, so its shape stays
        // the same.
        cardBinding.badgeText.backgroundTintList =

            ColorStateList.valueOf(

                style.bg
            )

        cardBinding.badgeText.setTextColor(

            style.fg
        )

        cardBinding.dividerView.setBackgroundColor(

            style.dividerColor
        )
    }

    private fun bindJoinButton(

        cardBinding: ScheduleSessionBinding,

        item: LiveSessionItem
    ) {

        // The button is hidden for ended sessions and for sessions on another day that are not
        // running.
        if (!shouldShowJoin(item)) {

            cardBinding.joinButton.visibility = View.GONE

            return
        }

        cardBinding.joinButton.visibility = View.VISIBLE

        // Joining needs both the server's joinable flag and a non-blank joinUrl, even though
        // launchSession can open a session by courseContentId alone.
        val isLive = item.isJoinable && !item.joinUrl.isNullOrBlank()

        // The label and colours come from the raw server state, not from computeStatus.
        if (isLive && item.state == "Live") {

            cardBinding.joinButton.text =

                getString(

                    R.string.join_now_button
                )

            cardBinding.joinButton.backgroundTintList =

                ColorStateList.valueOf(

                    0xFFDC2626.toInt()
                )

            cardBinding.joinButton.setTextColor(

                getColor(

                    R.color.white
                )
            )

        } else if (

            isLive &&

            item.state == "Starting Soon"
        ) {

            cardBinding.joinButton.text =

                getString(

                    R.string.join_soon_button
                )

            cardBinding.joinButton.backgroundTintList =

                ColorStateList.valueOf(

                    getColor(

                        R.color.rio_primary_dark
                    )
                )

            cardBinding.joinButton.setTextColor(

                getColor(

                    R.color.rio_primary
                )
            )

        } else {

            // Any other case shows the server state as the label, in the muted style.
            cardBinding.joinButton.text =

                item.state

            cardBinding.joinButton.backgroundTintList =

                ColorStateList.valueOf(

                    getColor(

                        R.color.rio_border
                    )
                )

            cardBinding.joinButton.setTextColor(

                getColor(

                    R.color.rio_text_secondary
                )
            )
        }

        // When isLive is false the button stays visible but disabled, so the muted label acts only
        // as a status display.
        cardBinding.joinButton.isEnabled =
            isLive

        cardBinding.joinButton.setOnClickListener {

            // The lock check runs in a coroutine tied to the activity's lifecycle, so it is
            // cancelled if the screen is destroyed.
            lifecycleScope.launch {

                // A null or blank course id is passed to the checker as an empty string.
                val courseId =
                    item.courseId?.trim().orEmpty()

                // A non-null message means playback is blocked on this device
                val blockedMessage =
                    DeviceLockChecker
                        .checkDeviceLock(
                            this@ScheduleActivity,
                            courseId
                        )

                // When playback is blocked, a dialog shows the checker's message and the session
                // is not opened.
                if (blockedMessage != null) {

                    AlertDialog.Builder(
                        this@ScheduleActivity
                    ).setTitle(
                        R.string.playback_blocked_title
                    ).setMessage(
                        blockedMessage
                    ).setPositiveButton(
                        android.R.string.ok,
                        null
                    ).show()

                    return@launch
                }

                launchSession(item)
            }
        }
    }

    // Derives the displayed state from the schedule: "Starting Soon" within 15 minutes
    // before start, and the session counts as over 30 minutes after its expected end
    private fun computeStatus(item: LiveSessionItem): String {

        // A null server state is treated as blank.
        val serverState = item.state ?: ""

        // A server cancellation or postponement takes priority over every timing rule below.
        if (serverState == "Cancelled" || serverState == "Postponed") {

            return serverState
        }

        // hasEnded is checked before the clock, so it reports "Ended" even if the time window is
        // still open.
        if (item.hasEnded()) {

            return "Ended"
        }

        // If the start cannot be parsed, the raw server state is shown unchanged, which may be an
        // empty string.
        val scheduledTime =

            runCatching {

                OffsetDateTime.parse(
                    item.scheduledStartAt
                )
            }.getOrNull() ?: return serverState

        val scheduledDate = scheduledTime.toLocalDate()

        // Running is checked before the time windows, so a session that overruns its window still
        // shows "Live".
        val isRunning = isRunningOn(item, scheduledDate)

        if (isRunning) {

            return "Live"
        }

        // A duration of zero or less falls back to 60 minutes.
        val durationMinutes =

            if (item.durationMinutes > 0)
                item.durationMinutes.toLong()
            else
                60L

        val now = OffsetDateTime.now()

        // Example: a 10:00 start with 45 minutes gives windowStart 09:45, endTime 10:45 and
        // windowEnd 11:15. At 09:30 the status is "Scheduled", at 09:50 "Starting Soon", at 11:20
        // "Ended", and at 10:30 it depends on the server state.
        val windowStart = scheduledTime.minusMinutes(15)

        val endTime = scheduledTime.plusMinutes(durationMinutes)

        val windowEnd = endTime.plusMinutes(30)

        return when {

            now.isBefore(windowStart) ->

                "Scheduled"

            now.isBefore(scheduledTime) ->

                "Starting Soon"

            now.isAfter(windowEnd) ->

                "Ended"

            // Between the start and windowEnd, the server's own state decides, with "Scheduled"
            // used when it is blank.
            serverState == "Live" ->

                "Live"

            serverState.isNotBlank() ->

                serverState

            else ->

                "Scheduled"
        }
    }

    /**
     * Applies computeStatus's "Ended" rules without the Cancelled and Postponed check, so
     * cancelled sessions still appear on the upcoming tab. A session whose start cannot be parsed
     * is never treated as over.
     */
    private fun isSessionOver(

        item: LiveSessionItem
    ): Boolean {

        if (item.hasEnded()) {

            return true
        }

        val scheduledTime =

            runCatching {

                OffsetDateTime.parse(
                    item.scheduledStartAt
                )
            }.getOrNull() ?: return false

        val scheduledDate = scheduledTime.toLocalDate()

        val isRunning = isRunningOn(item, scheduledDate)

        if (isRunning) {

            return false
        }

        val durationMinutes =

            if (item.durationMinutes > 0)
                item.durationMinutes.toLong()
            else
                60L

        val endTime = scheduledTime.plusMinutes(durationMinutes)

        val windowEnd = endTime.plusMinutes(30)

        return OffsetDateTime.now().isAfter(windowEnd)
    }

    /**
     * A session whose start cannot be parsed always keeps its join button.
     */
    private fun shouldShowJoin(

        item: LiveSessionItem
    ): Boolean {

        if (item.hasEnded()) {

            return false
        }

        val scheduledTime =

            runCatching {

                OffsetDateTime.parse(
                    item.scheduledStartAt
                )
            }.getOrNull() ?: return true

        val scheduledDate = scheduledTime.toLocalDate()

        val today = LocalDate.now()

        // Example: a session dated yesterday that isRunningOn still reports as running keeps its
        // button, while one dated tomorrow loses it.
        val notTodayAndNotRunning =

            scheduledDate != today &&

                    !isRunningOn(
                        item,
                        scheduledDate
                    )

        if (notTodayAndNotRunning) {

            return false
        }

        return true
    }

    /**
     * The isRunningNow flag counts only for target dates on or before today. Otherwise a session
     * counts as running only if the server says "Live", no actual start or end time is recorded,
     * and the target date is today.
     */
    private fun isRunningOn(

        item: LiveSessionItem,

        targetDate: LocalDate
    ): Boolean {

        val today = LocalDate.now()

        if (item.isRunningNow && !targetDate.isAfter(today)) {

            return true
        }

        val hasActualStart =

            !item.actualStartAt.isNullOrBlank()

        val hasActualEnd =

            !item.actualEndAt.isNullOrBlank()

        return item.state == "Live" &&

                !hasActualStart &&

                !hasActualEnd &&

                targetDate == today
    }

    /**
     * A positive courseContentId opens the in-app LiveSessionActivity with the id and title as
     * extras. Otherwise the joinUrl is opened with ACTION_VIEW, and nothing happens when the URL
     * is null.
     */
    private fun launchSession(

        item: LiveSessionItem
    ) {

        if (item.courseContentId > 0) {

            val intent = Intent(

                this,

                LiveSessionActivity::class.java
            ).apply {

                putExtra(

                    "extra_course_content_id",

                    item.courseContentId
                )

                putExtra(

                    "extra_title",

                    item.title
                )
            }

            startActivity(

                intent
            )

            return
        }

        val url = item.joinUrl

            ?: return

        startActivity(

            Intent(

                Intent.ACTION_VIEW,

                Uri.parse(url)
            )
        )
    }

    /**
     * Re-selecting the active tab does nothing, which avoids a refetch. Otherwise the filter is
     * updated, both tabs are restyled so exactly one looks active, and the list is reloaded.
     */
    private fun selectTab(tab: String) {

        if (tab == filter) {

            return
        }

        filter = tab

        binding.tabUpcoming.background =

            getDrawable(

                if (tab == "upcoming")

                    R.drawable.bg_tab_active

                else

                    R.drawable.bg_tab_inactive
            )

        binding.tabUpcoming.setTextColor(

            getColor(

                if (tab == "upcoming")

                    R.color.white

                else

                    R.color.rio_text_secondary
            )
        )

        binding.tabAll.background =

            getDrawable(

                if (tab == "all")

                    R.drawable.bg_tab_active

                else

                    R.drawable.bg_tab_inactive
            )

        binding.tabAll.setTextColor(

            getColor(

                if (tab == "all")

                    R.color.white

                else

                    R.color.rio_text_secondary
            )
        )

        loadSessions()
    }

    /**
     * The title and subtitle wording depends on the active filter.
     */
    private fun showEmptyMessage() {

        binding.emptyTitleText.text =

            getString(

                if (filter == "upcoming")

                    R.string.no_upcoming_sessions_title

                else

                    R.string.no_sessions_title
            )

        binding.emptySubtitleText.text =

            getString(

                if (filter == "upcoming")

                    R.string.no_upcoming_sessions_subtitle

                else

                    R.string.no_sessions_subtitle
            )

        binding.emptyState.visibility = View.VISIBLE
    }

    /**
     * These formatters are built with ofPattern, so day names, month names and the AM/PM marker
     * follow the default locale at the time the class is initialised.
     */
    companion object {

        private val TIME_FORMAT =

            DateTimeFormatter.ofPattern(
                "hh:mm"
            )

        private val AM_PM_FORMAT =

            DateTimeFormatter.ofPattern(
                "a"
            )

        private val DATE_FORMAT =

            DateTimeFormatter.ofPattern(
                "dd MMM yyyy"
            )

        private val DAY_HEADER_FORMAT =

            DateTimeFormatter.ofPattern(
                "EEEE, dd MMM yyyy"
            )
    }

    /**
     * Holds packed ARGB colour ints for the badge background, the badge text and the card's
     * divider, plus the badge text itself.
     */
    private data class BadgeStyle(

        val bg: Int,

        val fg: Int,

        val dividerColor: Int,

        val label: String
    )
}
