/*
 * Runs the signed-in user's main screen. onCreate builds the drawer rows from the bottom_nav_menu
 * resource, adds six rows that start other activities, and then picks the first section from the
 * intent extra or the saved state. select swaps the section fragment into fragmentContainer, and
 * markSelected keeps selectedNavId, the title and the row highlight in step. Coroutines on
 * lifecycleScope refresh the user from the server, fill the notifications badge and dialog, and
 * drive the two-step phone dialog. The companion exposes the private unread refresh and shared
 * helpers for date formatting, the resend countdown and error-message extraction.
 */
package com.garrabex.features.ui.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dashboard.DashboardFragment
import app.dashboard2.MyCoursesFragment
import app.profile.ProfileFragment
import app.ui.binding.MainDrawerBinding
import app.update.AppUpdateGate
import cart.CartFragment
import com.garrabex.core.data.model.ApiResponse
import com.garrabex.core.data.model.NotificationInbox
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.R
import com.garrabex.features.ui.auth.CountryCodes
import com.garrabex.features.ui.commerce.OrdersActivity
import com.garrabex.features.ui.commerce.ProductsActivity
import com.garrabex.features.ui.downloads.DownloadsActivity
import com.garrabex.features.ui.exam.ExamReportsActivity
import com.garrabex.features.ui.schedule.ScheduleActivity
import com.garrabex.features.ui.support.SupportActivity
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The main screen: a drawer with the app's sections, a top bar with the notifications inbox, and
 * the section fragments in its container. Extras: [EXTRA_SELECT_NAV] (my_courses, cart or settings)
 * picks the first section, [EXTRA_DEVICE_ERROR] carries a device registration error from sign-in.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: MainDrawerBinding
    /**
     * The nav id last marked. It is saved in onSaveInstanceState and stays View.NO_ID until the
     * first select or markSelected.
     */
    private var selectedNavId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding.inflateMainDrawer(layoutInflater)
        setContentView(binding.root)

        binding.menuButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.notificationsButton.setOnClickListener { showNotifications() }
        binding.userFooter.setOnClickListener { select(R.id.nav_profile) }
        // The footer first shows the values already stored in the session; loadSessionUser binds
        // again once the server answers.
        bindUser()
        // The rows must exist before select or markSelected runs below, because markSelected looks
        // up the title and the highlighted row by id inside navItemsContainer.
        buildNavItems()

        val deviceError = intent.getStringExtra(EXTRA_DEVICE_ERROR)
        // A missing or unknown extra falls back to the courses section, and "settings" maps to the
        // profile fragment.
        val first = when (intent.getStringExtra(EXTRA_SELECT_NAV)) {
            "my_courses" -> R.id.nav_my_courses
            "cart" -> R.id.nav_cart
            "settings" -> R.id.nav_profile
            else -> R.id.nav_courses
        }
        // Only a fresh start replaces the fragment and shows the device error, so a recreation
        // neither adds a second fragment nor shows the dialog again.
        if (savedInstanceState == null) {
            select(first)
            if (!deviceError.isNullOrBlank()) showDeviceError(deviceError)
        } else {
            // The fragment manager restores the section; only its title and row mark are set here.
            markSelected(savedInstanceState.getInt(STATE_SELECTED_NAV, first))
        }

        // Each call launches its own coroutine, so neither blocks onCreate and they may finish in
        // either order.
        refreshUnreadCount()
        loadSessionUser()
        // The main screen is where a signed-in user stays, so an outdated install is stopped here.
        AppUpdateGate.checkForUpdate(this, this)
    }

    private fun bindUser() {
        val session = NetworkModule.sessionManager
        val name = session.userName.orEmpty()
        binding.userNameText.text = name
        binding.userEmailText.text = session.userEmail.orEmpty()
        // Takes the first letter of at most two non-blank words. "ana maria lopez" gives "AM",
        // "ana" gives "A", and an empty name gives "". Double spaces leave empty pieces, which the
        // filter drops before first() is called.
        binding.userInitials.text = name.split(" ").filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercase() }
    }

    /** Refreshes the signed-in user from the server, then asks for a phone number if none is confirmed. */
    private fun loadSessionUser() {
        lifecycleScope.launch {
            val result = SafeCall.call { sessionLoad() }
            // Only a Success with non-null data changes the session. Each field is written only
            // when the server sent it, but the phone-confirmed flag is overwritten from every such
            // answer.
            if (result is ApiResult.Success) {
                result.data?.let { user ->
                    val session = NetworkModule.sessionManager
                    user.fullName?.let { session.setUserName(it) }
                    user.email?.let { session.setUserEmail(it) }
                    user.phoneNumber?.let { session.setUserPhone(it) }
                    session.setPhoneNumberConfirmed(user.isPhoneNumberConfirmed)
                    bindUser()
                }
            }
            // Runs after any outcome, including a failed refresh, in which case the flag stored
            // earlier decides. The isFinishing check keeps the dialog off an activity that is
            // closing.
            if (!NetworkModule.sessionManager.isPhoneNumberConfirmed && !isFinishing) showAddPhoneDialog()
        }
    }

    /** The drawer lists the menu's sections (fragments here) and then the screens of their own. */
    private fun buildNavItems() {
        // The PopupMenu serves only as a Menu to inflate bottom_nav_menu into; it is never shown.
        val menu = PopupMenu(this, binding.navItemsContainer).menu
        menuInflater.inflate(R.menu.bottom_nav_menu, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Each menu row takes the menu item's id as its view id, which is what select and
            // markSelected match against.
            addNavRow(item.itemId, item.title.toString(), item.icon) { select(item.itemId) }
        }
        addScreenRow(R.string.nav_store, R.drawable.ic_store, ProductsActivity::class.java)
        addScreenRow(R.string.nav_my_orders, R.drawable.ic_purchase_history, OrdersActivity::class.java)
        addScreenRow(R.string.nav_downloads, R.drawable.ic_download, DownloadsActivity::class.java)
        addScreenRow(R.string.nav_exam_reports, R.drawable.ic_exam_reports, ExamReportsActivity::class.java)
        addScreenRow(R.string.nav_schedule, R.drawable.ic_schedule, ScheduleActivity::class.java)
        addScreenRow(R.string.nav_support, R.drawable.ic_support, SupportActivity::class.java)
    }

    private fun addScreenRow(titleRes: Int, iconRes: Int, screen: Class<*>) {
        // Screen rows get View.NO_ID, so markSelected never highlights them, and a click starts
        // the activity instead of swapping the fragment.
        addNavRow(View.NO_ID, getString(titleRes), getDrawable(iconRes)) { startActivity(Intent(this, screen)) }
    }

    private fun addNavRow(id: Int, title: String, icon: android.graphics.drawable.Drawable?, onClick: () -> Unit) {
        val row = TextView(this).apply {
            this.id = id
            text = title
            textSize = 15f
            setTextColor(getColor(R.color.rio_text_primary))
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = (16 * resources.displayMetrics.density).toInt()
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            // Padding is 16dp in pixels: at density 2.0 that is 32px on the sides and 32 * 3 / 4 =
            // 24px at top and bottom.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4)
            setOnClickListener {
                // The drawer is told to close before the row's action runs, for both section rows
                // and screen rows.
                binding.drawerLayout.closeDrawer(GravityCompat.START)
                onClick()
            }
        }
        binding.navItemsContainer.addView(row)
    }

    /**
     * An id outside the four cases returns before markSelected, so the fragment, title and
     * highlight stay as they were. openDevicesTab only matters for the profile fragment.
     */
    private fun select(navId: Int, openDevicesTab: Boolean = false) {
        val fragment: Fragment = when (navId) {
            R.id.nav_courses -> DashboardFragment()
            R.id.nav_my_courses -> MyCoursesFragment()
            R.id.nav_cart -> CartFragment()
            R.id.nav_profile -> ProfileFragment.newInstance(openDevicesTab)
            else -> return
        }
        markSelected(navId)
        // replace drops the fragment already in the container, so only one section fragment sits
        // there at a time.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    private fun markSelected(navId: Int) {
        selectedNavId = navId
        // The title is copied from the row with the same id. When no row matches, the title text
        // is set to null and shows empty.
        binding.screenTitleText.text = (binding.navItemsContainer.findViewById<TextView>(navId))?.text
        for (i in 0 until binding.navItemsContainer.childCount) {
            val row = binding.navItemsContainer.getChildAt(i)
            // Only the matching row gets the selected background; every other row, screen rows
            // included, has its background cleared.
            if (row.id == navId) row.setBackgroundResource(R.drawable.bg_sidebar_item_selected) else row.background = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in the restore branch of onCreate, where the first-section choice serves as
        // the fallback if the key is absent.
        outState.putInt(STATE_SELECTED_NAV, selectedNavId)
    }

    /** A device registration error from sign-in; the way out is the devices list in settings. */
    private fun showDeviceError(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.device_issue_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.manage_devices_button) { _, _ -> select(R.id.nav_profile, openDevicesTab = true) }
            .setNegativeButton(R.string.close_button, null)
            .show()
    }

    private fun refreshUnreadCount() {
        lifecycleScope.launch {
            // A failure, or data that is not a NotificationInbox, leaves the badge untouched
            // without any message.
            val inbox = (SafeCall.call(LoadNotificationsCall()) as? ApiResult.Success)?.data as? NotificationInbox
                ?: return@launch
            val unread = inbox.unreadCount
            // Counts above 99 read "99+" (150 gives "99+", 7 gives "7"). Zero hides the badge,
            // though its text is still set to "0".
            binding.notificationsBadge.text = if (unread > 99) "99+" else unread.toString()
            binding.notificationsBadge.visibility = if (unread > 0) View.VISIBLE else View.GONE
        }
    }

    private fun showNotifications() {
        lifecycleScope.launch {
            when (val result = SafeCall.call(LoadNotificationsCall())) {
                is ApiResult.Success -> {
                    // Missing data or data that is not an inbox becomes an empty list, which leads
                    // to the empty message below.
                    val items = (result.data as? NotificationInbox)?.items.orEmpty()
                    val list = ListView(this@MainActivity)
                    list.adapter = NotificationAdapter(this@MainActivity, items, R.layout.item_notification)
                    val dialog = AlertDialog.Builder(this@MainActivity)
                        .setTitle(R.string.notifications_title)
                        .setPositiveButton(R.string.close_button, null)
                    // On the empty path the ListView is never attached to the dialog, so its click
                    // listener cannot fire.
                    if (items.isEmpty()) dialog.setMessage(R.string.notifications_empty) else dialog.setView(list)
                    val shown = dialog.show()
                    // The listener is set after show() because it needs the shown dialog in order
                    // to dismiss it. position indexes the same items list the adapter was given.
                    list.setOnItemClickListener { _, _, position, _ ->
                        val item = items[position]
                        // Only an unread item launches the read task, and the dialog closes at
                        // once without waiting for that task.
                        if (!item.isRead) lifecycleScope.launch(block = MarkNotificationReadTask(this@MainActivity, item))
                        shown.dismiss()
                    }
                }
                is ApiResult.ApiResultError -> Toast.makeText(this@MainActivity, result.message, Toast.LENGTH_SHORT).show()
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun showAddPhoneDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_add_phone, null)
        val phoneStep = view.findViewById<View>(R.id.addPhoneStep)
        val otpStep = view.findViewById<View>(R.id.addPhoneOtpStep)
        val codeInput = view.findViewById<EditText>(R.id.addPhoneCountryCodeInput)
        // The country code field starts with the dial code of CountryCodes.defaultIndex; the user
        // can edit it.
        codeInput.setText(CountryCodes.countries[CountryCodes.defaultIndex].dialCode)
        val numberInput = view.findViewById<EditText>(R.id.addPhoneNumberInput)
        val otpInput = view.findViewById<EditText>(R.id.addPhoneOtpInput)
        val resend = view.findViewById<TextView>(R.id.addPhoneResend)
        val subtitle = view.findViewById<TextView>(R.id.addPhoneSubtitle)
        val progress = view.findViewById<ProgressBar>(R.id.addPhoneProgress)
        val resendText = getString(R.string.add_phone_resend)
        // Set in the first step and read by sendCode for the first send and every resend, so both
        // closures share this var.
        var phone = ""

        // The positive button gets a null listener here and is rewired in the show listener. That
        // keeps a press from closing the dialog between steps. setCancelable(false) stops back
        // presses and outside taps from dismissing it.
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.add_phone_send_otp, null)
            .setNegativeButton(R.string.cancel_button, null)
            .create()

        fun sendCode() {
            // sendCode only disables the link and shows the progress; it never re-enables the link
            // or hides the progress itself.
            resend.isEnabled = false
            progress.visibility = View.VISIBLE
            lifecycleScope.launch(block = SendPhoneOtpTask(progress, phone, this, dialog, resend, resendText))
        }
        resend.setOnClickListener { sendCode() }

        dialog.setOnShowListener {
            val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positive.setOnClickListener {
                // The OTP step's visibility holds the dialog's state. While it is hidden the
                // button sends a code; once it is visible the button verifies the code.
                if (otpStep.visibility != View.VISIBLE) {
                    val number = numberInput.text.toString().trim()
                    if (number.isEmpty()) {
                        numberInput.error = getString(R.string.add_phone_required)
                        return@setOnClickListener
                    }
                    // The dial code and the number are joined with nothing between them, so "+1"
                    // and "5550100" give "+15550100". Only an empty number is rejected here.
                    phone = codeInput.text.toString().trim() + number
                    phoneStep.visibility = View.GONE
                    otpStep.visibility = View.VISIBLE
                    subtitle.text = getString(R.string.add_phone_otp_subtitle, phone)
                    // From here on the same button verifies, and the dialog stays open because
                    // this listener replaced the default one.
                    positive.setText(R.string.add_phone_verify)
                    sendCode()
                } else {
                    val code = otpInput.text.toString().trim()
                    if (code.isEmpty()) {
                        otpInput.error = getString(R.string.add_phone_otp_required)
                        return@setOnClickListener
                    }
                    progress.visibility = View.VISIBLE
                    lifecycleScope.launch {
                        val result = SafeCall.call(VerifyPhoneCodeCall(code))
                        // The progress is hidden on every outcome. On an error a toast appears and
                        // the dialog stays on the OTP step for another try, and only Success goes
                        // on to finishAddPhoneFor.
                        progress.visibility = View.GONE
                        when (result) {
                            is ApiResult.Success -> finishAddPhoneFor(this@MainActivity, dialog, silent = false)
                            is ApiResult.ApiResultError ->
                                Toast.makeText(this@MainActivity, result.message, Toast.LENGTH_LONG).show()
                            ApiResult.Loading -> Unit
                        }
                    }
                }
            }
        }
        // The show listener is registered before show(), because the dialog's buttons can only be
        // looked up once it is shown.
        dialog.show()
    }

    companion object {
        const val EXTRA_SELECT_NAV = "extra_select_nav"
        const val EXTRA_DEVICE_ERROR = "extra_device_error"
        private const val STATE_SELECTED_NAV = "state_selected_nav"
        /**
         * The length of the countdown in startResendTimer, with one tick per second.
         */
        private const val RESEND_SECONDS = 30

        fun refreshUnreadCountFor(activity: MainActivity) = activity.refreshUnreadCount()

        /** An ISO timestamp in the device's date and time format; a value that does not parse is shown as is. */
        fun formatDateTimeFor(activity: MainActivity, value: String?): String {
            // A null or blank value gives an empty string rather than the raw value.
            if (value.isNullOrBlank()) return ""
            // A value with an offset keeps that offset, a value without one is read as UTC, and a
            // value neither parser accepts is returned unchanged.
            val instant = runCatching { OffsetDateTime.parse(value).toInstant() }.getOrNull()
                ?: runCatching { LocalDateTime.parse(value).toInstant(ZoneOffset.UTC) }.getOrNull()
                ?: return value
            val date = Date.from(instant)
            // Both parts follow the device's locale and time format settings, joined by ", ".
            return DateFormat.getMediumDateFormat(activity).format(date) + ", " +
                DateFormat.getTimeFormat(activity).format(date)
        }

        fun finishAddPhoneFor(activity: MainActivity, dialog: AlertDialog, silent: Boolean) {
            activity.lifecycleScope.launch(block = FinishAddPhoneTask(silent, activity, dialog))
        }

        /** Counts down on the resend link, then offers it again. */
        fun startResendTimer(view: TextView, activity: MainActivity, resendText: String) {
            // The link shows 30, 29, and so on down to 1 at one-second steps, then gets its text
            // back and is enabled again after about 30 seconds. The coroutine runs in the
            // activity's lifecycleScope.
            view.isEnabled = false
            activity.lifecycleScope.launch {
                for (left in RESEND_SECONDS downTo 1) {
                    view.text = activity.getString(R.string.add_phone_resend_wait, left)
                    delay(1000)
                }
                view.text = resendText
                view.isEnabled = true
            }
        }

        /** The server's message from an error answer's envelope, or null when it has none. */
        fun extractApiErrorMessageFor(activity: MainActivity, error: HttpException): String? {
            // If the body cannot be read, or there is none, the result is null.
            val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull() ?: return null
            val parsed = runCatching { Gson().fromJson(body, ApiResponse::class.java) }.getOrNull() ?: return null
            // A blank message falls through to the first non-blank entry in errors. If both are
            // missing or blank, the result is null.
            return parsed.message?.takeIf { it.isNotBlank() } ?: parsed.errors?.firstOrNull { it.isNotBlank() }
        }
    }
}
