/*
 * Drives a tabbed account settings screen: it loads the profile, address, device list and
 * face-enrollment status from NetworkModule.api through SafeCall, fills the inputs, and sends
 * edits back. Fetched values are cached in private fields, so the Cancel buttons can restore the
 * last loaded or saved state without another request. Each request runs in
 * viewLifecycleOwner.lifecycleScope and writes to the binding after it returns, so the binding
 * must exist from onCreateView until onDestroyView clears it. Successful profile, address and
 * password changes are recorded in NetworkModule.activityLog, and the activity list is redrawn
 * from it. Password change, logout and account deletion all end by clearing local session data and
 * restarting at LoginActivity.
 */
package app.profile

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.courses.ui.OpenCountStore
import app.ui.binding.ActivityLogEntryBinding
import app.ui.binding.DeviceItemBinding
import app.ui.binding.NotificationSettingBinding
import app.ui.binding.SettingsBinding
import com.garrabex.core.AppBootstrap
import com.garrabex.core.ImageCache
import com.garrabex.core.data.model.ChangePasswordRequest
import com.garrabex.core.data.model.UpdateProfileRequest
import com.garrabex.core.data.model.UserAddress
import com.garrabex.core.data.model.UserDevice
import com.garrabex.core.proctoring.EnrolledPhotoCache
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.auth.LoginActivity
import com.garrabex.features.ui.faceverify.FaceEnrollActivity
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.offline.OfflineProgressStore
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {
    /**
     * Holds the view binding only while the view exists. It is set in onCreateView and nulled in
     * onDestroyView so the fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: SettingsBinding? = null
    /**
     * Throws if read outside that window, so code that may run without a view checks _binding
     * instead, as onResume and refreshFaceEnrollment do.
     */
    private val binding get() = _binding!!

    /**
     * Lazy because getString needs the fragment attached. The five labels are index-aligned with
     * genderIds, so index 0 is the placeholder and maps to a null id.
     */
    private val genderOptions by lazy { genderLabels() }
    // Backend ids: 1 Male, 2 Female, 3 Other, 0 prefer not to say; null = nothing selected.
    private val genderIds = listOf<Int?>(null, 1, 2, 3, 0)

    /**
     * Last loaded or saved personal values. populateProfileFields writes them back into the
     * inputs, which is what the Cancel button relies on.
     */
    private var fullName = ""
    private var phoneNumber = ""
    /**
     * Index into both genderOptions and genderIds. It is kept at 0 or above so it always names a
     * valid label.
     */
    private var selectedGenderIndex = 0
    private var birthDateText: String? = null
    private var bio = ""
    /**
     * Last loaded or saved address values, restored into the inputs by populateAddressFields.
     */
    private var addressLine = ""
    private var city = ""
    private var state = ""
    private var country = ""
    private var pinCode = ""
    /**
     * Drives both the shown birth-date text and the ISO value sent on save. Null means no date is
     * chosen.
     */
    private var selectedBirthDate: LocalDate? = null
    /**
     * Set only after a successful device fetch, so the Devices tab does not reload on every visit.
     * An error leaves it false.
     */
    private var devicesLoaded = false
    /**
     * Starts at PROFILE. showTab ignores a request for the tab already marked current.
     */
    private var currentTab = Tab.PROFILE

    /**
     * Registered at construction, before the fragment is created, as the Activity Result API
     * requires. A successful enrollment triggers a status refresh.
     */
    private val faceEnrollLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFaceEnrollResult(it)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The next view is inflated fresh, so the tab and device-loaded flags are reset to match
        // it.
        currentTab = Tab.PROFILE
        devicesLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh when no view exists, because refreshFaceEnrollment writes to the
        // binding.
        if (_binding != null) {
            refreshFaceEnrollment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the first space-separated word of the stored name, so a stored name "A B" greets
        // "A". It falls back to "Student" when the name is missing or blank.
        val firstName = NetworkModule.sessionManager.getUserName()
            ?.takeIf { it.isNotBlank() }?.split(" ")?.firstOrNull() ?: "Student"
        binding.welcomeText.text = getString(R.string.dashboard_welcome_format, firstName)
        // Adapter order matches genderIds, so a picked label's position is also its id's position.
        binding.genderInput.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, genderOptions))

        // Tab headers only switch the visible section. Any loading a tab needs happens inside
        // showTab.
        binding.tabProfile.setOnClickListener { showTab(Tab.PROFILE) }
        binding.tabSecurity.setOnClickListener { showTab(Tab.SECURITY) }
        binding.tabNotifications.setOnClickListener { showTab(Tab.NOTIFICATIONS) }
        binding.tabLinkedAccount.setOnClickListener { showTab(Tab.LINKED_ACCOUNT) }
        binding.tabDevices.setOnClickListener { showTab(Tab.DEVICES) }
        binding.tabDangerZone.setOnClickListener { showTab(Tab.DANGER_ZONE) }

        binding.birthDateInput.setOnClickListener { showBirthDatePicker() }
        binding.savePersonalButton.setOnClickListener { saveProfile() }
        binding.cancelPersonalButton.setOnClickListener { populateProfileFields() }
        binding.saveAddressButton.setOnClickListener { saveAddress() }
        binding.cancelAddressButton.setOnClickListener { populateAddressFields() }
        // The logout button asks the server to revoke the refresh token before signing out
        // locally.
        binding.logoutButton.setOnClickListener { revokeRefreshToken() }
        binding.changePasswordButton.setOnClickListener { changePassword() }
        binding.faceEnrollButton.setOnClickListener {
            faceEnrollLauncher.launch(Intent(requireContext(), FaceEnrollActivity::class.java))
        }
        // Called here to show status as soon as the view exists. onResume and a successful
        // enrollment result call it again.
        refreshFaceEnrollment()
        binding.deleteAccountButton.setOnClickListener { confirmDeleteAccount() }
        // Disconnecting is not offered here. The button only shows a toast built from the
        // not-available message.
        binding.disconnectGoogleButton.setOnClickListener {
            Toast.makeText(
                requireContext(),
                getString(R.string.tab_not_available_message, getString(R.string.disconnect_button)),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Runs after the listeners are set. loadProfile and loadAddress fill the inputs
        // asynchronously, and only when their requests succeed.
        bindNotificationToggles()
        bindSecurityRows()
        renderActivityList()
        loadProfile()
        loadAddress()

        // Checked after the initial setup so the Devices tab, and with it the device fetch, can be
        // opened directly. newInstance writes this flag.
        if (arguments?.getBoolean(ARG_OPEN_DEVICES_TAB) == true) {
            showTab(Tab.DEVICES)
        }
    }

    private fun genderLabels(): List<String> = listOf(
        getString(R.string.gender_select),
        getString(R.string.gender_male),
        getString(R.string.gender_female),
        getString(R.string.gender_other),
        getString(R.string.gender_prefer_not_to_say)
    )

    /**
     * Sets the label, sub-label and initial switch state of each notification row from the fixed
     * defaults passed here.
     */
    private fun bindNotificationToggles() {
        binding.run {
            bindNotifRow(notifCourseUpdates, R.string.notif_course_updates, R.string.notif_course_updates_sub, true)
            bindNotifRow(notifNewCourses, R.string.notif_new_courses, R.string.notif_new_courses_sub, true)
            bindNotifRow(notifPromotional, R.string.notif_promotional, R.string.notif_promotional_sub, false)
            bindNotifRow(notifWeeklyDigest, R.string.notif_weekly_digest, R.string.notif_weekly_digest_sub, true)
            bindNotifRow(notifOrderUpdates, R.string.notif_order_updates, R.string.notif_order_updates_sub, true)
            bindNotifRow(notifReminders, R.string.notif_reminders, R.string.notif_reminders_sub, true)
            bindNotifRow(notifQanda, R.string.notif_qanda, R.string.notif_qanda_sub, true)
            bindNotifRow(notifEnablePush, R.string.notif_enable_push, R.string.notif_enable_push_sub, true)
        }
    }

    private fun bindNotifRow(row: NotificationSettingBinding, labelRes: Int, subRes: Int, checked: Boolean) {
        row.notifLabel.text = getString(labelRes)
        row.notifSubLabel.text = getString(subRes)
        row.notifSwitch.isChecked = checked
    }

    /**
     * Both security switches are disabled so the user cannot toggle them. Two-factor shows as off
     * and login alerts as on.
     */
    private fun bindSecurityRows() {
        binding.toggleEnable2fa.notifLabel.text = getString(R.string.enable_2fa_label)
        binding.toggleEnable2fa.notifSubLabel.text = getString(R.string.enable_2fa_sub)
        binding.toggleEnable2fa.notifSwitch.isChecked = false
        binding.toggleEnable2fa.notifSwitch.isEnabled = false

        binding.toggleLoginAlerts.notifLabel.text = getString(R.string.login_alerts_label)
        binding.toggleLoginAlerts.notifSubLabel.text = getString(R.string.login_alerts_sub)
        binding.toggleLoginAlerts.notifSwitch.isChecked = true
        binding.toggleLoginAlerts.notifSwitch.isEnabled = false // Always-on indicator.
    }

    private fun showBirthDatePicker() {
        // Opens on the chosen date, or on today's date 18 years back when none is chosen.
        val initial = selectedBirthDate ?: LocalDate.now().minusYears(18)
        // The picker reports months 0 to 11 while LocalDate uses 1 to 12. The callback therefore
        // adds 1 and the initial month subtracts 1, so choosing March arrives as 2 and is stored
        // as month 3.
        val picker = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                selectedBirthDate = LocalDate.of(year, month + 1, day)
                binding.birthDateInput.setText(selectedBirthDate!!.format(DateTimeFormatter.ofPattern("dd MMM yyyy")))
            },
            initial.year, initial.monthValue - 1, initial.dayOfMonth
        )
        // Caps the picker at the current moment so a future birth date cannot be chosen.
        picker.datePicker.maxDate = System.currentTimeMillis()
        picker.show()
    }

    private fun loadProfile() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a Success with non-null data changes state. Errors and other results leave the
            // fields as they are.
            val result = SafeCall.call { NetworkModule.api.getProfile() }
            if (result is ApiResult.Success) {
                val p = result.data ?: return@launch
                fullName = p.fullName.orEmpty()
                phoneNumber = p.phoneNumber.orEmpty()
                // Maps the server id to a label index: gender 2 gives index 2, and null gives 0.
                // An id not in genderIds gives -1, which is raised to 0, the placeholder.
                selectedGenderIndex = genderIds.indexOf(p.gender).coerceAtLeast(0)
                birthDateText = p.birthDate
                bio = p.bio.orEmpty()

                binding.emailInput.setText(p.email.orEmpty())
                binding.emailVerifiedIcon.visibility = if (p.isEmailConfirmed) View.VISIBLE else View.GONE
                binding.phoneVerifiedIcon.visibility = if (p.isPhoneNumberConfirmed) View.VISIBLE else View.GONE
                // The server date is parsed as an offset date-time and only the date part is kept.
                // An unparsable value leaves no date selected rather than failing the load.
                selectedBirthDate = p.birthDate
                    ?.let { runCatching { OffsetDateTime.parse(it).toLocalDate() }.getOrNull() }
                populateProfileFields()
            }
        }
    }

    private fun populateProfileFields() {
        binding.fullNameInput.setText(fullName)
        binding.phoneInput.setText(phoneNumber)
        // getOrElse falls back to the placeholder label if the index is out of range. The false
        // argument sets the text without filtering the dropdown.
        binding.genderInput.setText(genderOptions.getOrElse(selectedGenderIndex) { genderOptions[0] }, false)
        binding.birthDateInput.setText(selectedBirthDate?.format(DateTimeFormatter.ofPattern("dd MMM yyyy")).orEmpty())
        binding.bioInput.setText(bio)
        // Also hides any earlier save message, so Cancel clears feedback too.
        binding.settingsMessageText.visibility = View.GONE
    }

    private fun loadAddress() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getAddress() }
            if (result is ApiResult.Success) {
                val a = result.data ?: return@launch
                addressLine = a.addressLine.orEmpty()
                city = a.city.orEmpty()
                state = a.state.orEmpty()
                country = a.country.orEmpty()
                pinCode = a.pinCode.orEmpty()
                populateAddressFields()
            }
        }
    }

    private fun populateAddressFields() {
        binding.addressInput.setText(addressLine)
        binding.cityInput.setText(city)
        binding.stateInput.setText(state)
        binding.countryInput.setText(country)
        binding.pinCodeInput.setText(pinCode)
    }

    private fun saveAddress() {
        // All five values are trimmed, and empty fields are sent as empty strings. No address
        // field is required.
        val line = binding.addressInput.text?.toString()?.trim().orEmpty()
        val cityValue = binding.cityInput.text?.toString()?.trim().orEmpty()
        val stateValue = binding.stateInput.text?.toString()?.trim().orEmpty()
        val countryValue = binding.countryInput.text?.toString()?.trim().orEmpty()
        val pin = binding.pinCodeInput.text?.toString()?.trim().orEmpty()

        // Progress is shown and the button is disabled until the request returns, which blocks a
        // second submit in the meantime.
        binding.addressProgress.visibility = View.VISIBLE
        binding.saveAddressButton.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call {
                NetworkModule.api.updateAddress(UserAddress(line, cityValue, stateValue, countryValue, pin))
            }
            // Restored before the result is checked, so every outcome, including the ignored ones,
            // re-enables the button.
            binding.addressProgress.visibility = View.GONE
            binding.saveAddressButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    // Caching the sent values makes them what Cancel restores from now on.
                    addressLine = line
                    city = cityValue
                    state = stateValue
                    country = countryValue
                    pinCode = pin
                    NetworkModule.activityLog.log("address_updated")
                    // Redraws from the log so the new entry appears at once.
                    renderActivityList()
                    binding.settingsMessageText.text = getString(R.string.address_updated_message)
                    binding.settingsMessageText.setTextColor(requireContext().getColor(R.color.rio_success))
                    binding.settingsMessageText.visibility = View.VISIBLE
                }
                is ApiResult.ApiResultError -> {
                    // Shows the server message in the error colour. The cached values stay
                    // unchanged, so Cancel returns to the last saved address.
                    binding.settingsMessageText.text = result.message
                    binding.settingsMessageText.setTextColor(requireContext().getColor(R.color.rio_error))
                    binding.settingsMessageText.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }

    private fun saveProfile() {
        val fullNameValue = binding.fullNameInput.text?.toString()?.trim().orEmpty()
        // A blank full name stops the save without sending a request or showing a message.
        if (fullNameValue.isBlank()) return

        // A blank phone or bio becomes null in the request, while the cached copies store it as an
        // empty string.
        val phoneValue = binding.phoneInput.text?.toString()?.trim()?.ifBlank { null }
        // Finds the selected label's position in genderOptions. Text matching no label gives -1,
        // for which getOrNull returns a null id.
        val genderIndex = genderOptions.indexOf(binding.genderInput.text?.toString())
        val genderId = genderIds.getOrNull(genderIndex)
        // Sends the date as midnight UTC in ISO-8601 form, so 5 March 2000 becomes
        // 2000-03-05T00:00Z. With no date chosen, null is sent.
        val birthIso = selectedBirthDate
            ?.atStartOfDay(ZoneOffset.UTC)
            ?.toOffsetDateTime()
            ?.toString()
        val bioValue = binding.bioInput.text?.toString()?.trim()?.ifBlank { null }

        binding.personalProgress.visibility = View.VISIBLE
        binding.savePersonalButton.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call {
                NetworkModule.api.updateProfile(UpdateProfileRequest(fullNameValue, phoneValue, genderId, birthIso, bioValue))
            }
            binding.personalProgress.visibility = View.GONE
            binding.savePersonalButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    // Keep the cached session name in sync with the saved profile name.
                    NetworkModule.sessionManager.setUserName(result.data?.fullName)
                    fullName = fullNameValue
                    phoneNumber = phoneValue.orEmpty()
                    // A -1 index from unmatched text is stored as 0, the placeholder.
                    selectedGenderIndex = genderIndex.coerceAtLeast(0)
                    birthDateText = birthIso
                    bio = bioValue.orEmpty()
                    NetworkModule.activityLog.log("profile_updated")
                    renderActivityList()
                    binding.settingsMessageText.text = getString(R.string.profile_updated_message)
                    binding.settingsMessageText.setTextColor(requireContext().getColor(R.color.rio_success))
                    binding.settingsMessageText.visibility = View.VISIBLE
                }
                is ApiResult.ApiResultError -> {
                    binding.settingsMessageText.text = result.message
                    binding.settingsMessageText.setTextColor(requireContext().getColor(R.color.rio_error))
                    binding.settingsMessageText.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }

    private fun changePassword() {
        // Passwords are not trimmed, so surrounding spaces are sent as typed. Only the blank
        // checks and the match check run locally.
        val current = binding.currentPasswordInput.text?.toString().orEmpty()
        val newPass = binding.newPasswordInput.text?.toString().orEmpty()
        val confirm = binding.confirmNewPasswordInput.text?.toString().orEmpty()
        if (current.isBlank() || newPass.isBlank() || confirm.isBlank()) {
            showError(getString(R.string.password_change_fields_required)); return
        }
        if (newPass != confirm) {
            showError(getString(R.string.password_mismatch_message)); return
        }

        binding.securityProgress.visibility = View.VISIBLE
        binding.changePasswordButton.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call {
                NetworkModule.api.changePassword(ChangePasswordRequest(current, newPass, confirm))
            }
            binding.securityProgress.visibility = View.GONE
            binding.changePasswordButton.isEnabled = true
            // Errors here go to the security message view, not the settings one.
            when (result) {
                is ApiResult.Success -> {
                    NetworkModule.activityLog.log("password_changed")
                    Toast.makeText(requireContext(), R.string.password_changed_message, Toast.LENGTH_LONG).show()
                    // The toast is shown first, then signOut clears local data and replaces the
                    // task with LoginActivity.
                    signOut()
                }
                is ApiResult.ApiResultError -> showError(result.message)
                else -> Unit
            }
        }
    }

    /**
     * Deletion runs only from the dialog's positive button. The negative button just dismisses the
     * dialog.
     */
    private fun confirmDeleteAccount() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_confirm_title)
            .setMessage(R.string.delete_account_confirm_message)
            .setPositiveButton(R.string.delete_account_button) { _, _ -> deleteAccount() }
            .setNegativeButton(R.string.cancel_button, null)
            .show()
    }

    private fun deleteAccount() {
        // Disabled while the request runs and re-enabled when it returns, whatever the result.
        binding.deleteAccountButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.closeAccount() }
            binding.deleteAccountButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    Toast.makeText(requireContext(), R.string.delete_account_confirmed_message, Toast.LENGTH_LONG).show()
                    // Same local cleanup and restart as signOut: the image cache, session, offline
                    // progress, open counts and network cache are cleared before LoginActivity
                    // replaces the task.
                    ImageCache.clearCache(requireContext())
                    NetworkModule.sessionManager.clearSession()
                    OfflineProgressStore(requireContext()).clear()
                    OpenCountStore.clearAll(requireContext())
                    NetworkModule.clearCache()
                    startActivity(Intent(requireContext(), LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    requireActivity().finish()
                }
                is ApiResult.ApiResultError -> Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }
    }

    private fun loadDevices() {
        binding.devicesProgress.visibility = View.VISIBLE
        // Clears old rows first so a repeat load does not stack duplicates.
        binding.devicesContainer.removeAllViews()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getMyDevices() }
            binding.devicesProgress.visibility = View.GONE
            // On an error the server message replaces the count text and devicesLoaded stays
            // false, so leaving and reopening the tab fetches again.
            when (result) {
                is ApiResult.Success -> {
                    // Marked loaded on any Success, even when the data is null and nothing is
                    // drawn.
                    devicesLoaded = true
                    val wrapper = result.data ?: return@launch
                    binding.deviceCountText.text =
                        getString(R.string.devices_count_format, wrapper.totalRegistered, wrapper.maxDevices)
                    val devices = wrapper.devices.orEmpty()
                    if (devices.isEmpty()) {
                        binding.devicesContainer.addView(emptyText(R.string.empty_devices_message))
                    } else {
                        devices.forEach { addDeviceRow(it) }
                    }
                }
                is ApiResult.ApiResultError -> binding.deviceCountText.text = result.message
                else -> Unit
            }
        }
    }

    private fun addDeviceRow(device: UserDevice) {
        val row = DeviceItemBinding.inflate(LayoutInflater.from(requireContext()), binding.devicesContainer, false)
        // The name falls back from deviceName to deviceType, then to a fixed label.
        row.nameText.text = device.deviceName ?: device.deviceType ?: "Unknown device"
        // Null parts are dropped, so a device with only a platform shows just that. An unparsable
        // time is left out.
        row.metaText.text = listOfNotNull(device.platform, formatTimestamp(device.lastActiveAt)).joinToString(" · ")
        row.badge.visibility = if (device.isCurrentDevice) View.VISIBLE else View.GONE
        // Rows offer no removal, so the button is always hidden.
        row.removeButton.visibility = View.GONE
        binding.devicesContainer.addView(row.root)
    }

    private fun renderActivityList() {
        // Rebuilt from scratch on each call. Entries appear in the order getAll returns them.
        binding.activityLogContainer.removeAllViews()
        val entries = NetworkModule.activityLog.getAll()
        if (entries.isEmpty()) {
            binding.activityLogContainer.addView(emptyText(R.string.empty_activity_message))
            return
        }
        entries.forEach { entry ->
            val row = ActivityLogEntryBinding.inflate(
                LayoutInflater.from(requireContext()), binding.activityLogContainer, false
            )
            // Each entry's title comes from its type and its subtitle from its age.
            row.activityTitle.text = getString(activityTitleRes(entry.type))
            row.activitySubtitle.text = relativeTime(entry.timestampMillis)
            binding.activityLogContainer.addView(row.root)
        }
    }

    /**
     * Any type not listed here, including unknown ones, shows the signed-in title.
     */
    private fun activityTitleRes(type: String): Int = when (type) {
        "profile_updated" -> R.string.activity_profile_updated
        "address_updated" -> R.string.activity_address_updated
        "password_changed" -> R.string.activity_password_changed
        else -> R.string.activity_signed_in
    }

    /**
     * Counts in whole units, rounded down: 59 minutes shows "59 mins ago", 90 minutes "1 hour ago"
     * and 3000 minutes "2 days ago". From 7 days on, the date is shown in the device's time zone.
     */
    private fun relativeTime(timestampMillis: Long): String {
        val then = Instant.ofEpochMilli(timestampMillis)
        val minutes = ChronoUnit.MINUTES.between(then, Instant.now())
        return when {
            // A timestamp in the future gives negative minutes and also reads as just now.
            minutes < 1 -> "Just now"
            minutes < 60 -> "${minutes} ${pluralUnit(minutes, "min")}"
            minutes < 24 * 60 -> "${minutes / 60} ${pluralUnit(minutes / 60, "hour")}"
            minutes < 7 * 24 * 60 -> "${minutes / (24 * 60)} ${pluralUnit(minutes / (24 * 60), "day")}"
            else -> then.atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
        }
    }

    /**
     * Adds "s" for any count other than 1, so 1 gives "hour ago" and 2 gives "hours ago".
     */
    private fun pluralUnit(count: Long, unit: String): String =
        "$unit${if (count == 1L) "" else "s"} ago"

    /**
     * Used by the security tab. It writes to its own message view, which tab switches do not hide.
     */
    private fun showError(message: String) {
        binding.securityMessageText.text = message
        binding.securityMessageText.setTextColor(requireContext().getColor(R.color.rio_error))
        binding.securityMessageText.visibility = View.VISIBLE
    }

    private fun showTab(tab: Tab) {
        // Skipping the current tab avoids reloading and restyling. Because currentTab starts at
        // PROFILE, tapping Profile first does nothing.
        if (tab == currentTab) return
        currentTab = tab
        binding.profileTabContent.visibility = if (tab == Tab.PROFILE) View.VISIBLE else View.GONE
        binding.securityTabContent.visibility = if (tab == Tab.SECURITY) View.VISIBLE else View.GONE
        binding.notificationsTabContent.visibility = if (tab == Tab.NOTIFICATIONS) View.VISIBLE else View.GONE
        binding.linkedAccountTabContent.visibility = if (tab == Tab.LINKED_ACCOUNT) View.VISIBLE else View.GONE
        binding.devicesTabContent.visibility = if (tab == Tab.DEVICES) View.VISIBLE else View.GONE
        binding.dangerZoneTabContent.visibility = if (tab == Tab.DANGER_ZONE) View.VISIBLE else View.GONE
        // The shared settings message is hidden on each switch so save feedback does not linger on
        // another tab.
        binding.settingsMessageText.visibility = View.GONE

        styleTab(binding.tabProfile, tab == Tab.PROFILE)
        styleTab(binding.tabSecurity, tab == Tab.SECURITY)
        styleTab(binding.tabNotifications, tab == Tab.NOTIFICATIONS)
        styleTab(binding.tabLinkedAccount, tab == Tab.LINKED_ACCOUNT)
        styleTab(binding.tabDevices, tab == Tab.DEVICES)
        styleTab(binding.tabDangerZone, tab == Tab.DANGER_ZONE)

        when (tab) {
            // Devices load on the first visit only. The linked Google email is read from the
            // session on every visit and is empty when none is stored.
            Tab.DEVICES -> if (!devicesLoaded) loadDevices()
            Tab.LINKED_ACCOUNT ->
                binding.linkedGoogleEmailText.text = NetworkModule.sessionManager.getGoogleEmail().orEmpty()
            else -> Unit
        }
    }

    /**
     * The active tab gets the active background and white text. Every other tab gets the inactive
     * styling.
     */
    private fun styleTab(view: TextView, active: Boolean) {
        view.setBackgroundResource(if (active) R.drawable.bg_tab_active else R.drawable.bg_tab_inactive)
        view.setTextColor(requireContext().getColor(if (active) R.color.white else R.color.rio_text_secondary))
    }

    /**
     * Clears local caches and the session, then starts LoginActivity with CLEAR_TASK and NEW_TASK
     * so it becomes the only activity in a new task, and finishes this activity.
     */
    private fun signOut() {
        ImageCache.clearCache(requireContext())
        NetworkModule.sessionManager.clearSession()
        OfflineProgressStore(requireContext()).clear()
        OpenCountStore.clearAll(requireContext())
        NetworkModule.clearCache()
        startActivity(Intent(requireContext(), LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        requireActivity().finish()
    }

    /** Best-effort revoke of the refresh token server-side; local session is cleared either way. */
    private fun revokeRefreshToken() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Sends the refresh token when one is stored, otherwise an empty body.
            val refreshToken = NetworkModule.sessionManager.getRefreshToken()
            SafeCall.call {
                NetworkModule.api.logout(
                    if (refreshToken != null) mapOf("refreshToken" to refreshToken) else emptyMap()
                )
            }
            signOut()
        }
    }

    /**
     * Returns null for null, blank or unparsable input so callers can drop the part. Valid values
     * are formatted as day, short month, year and 12-hour time.
     */
    private fun formatTimestamp(value: String?): String? {
        if (value.isNullOrBlank()) return null
        return runCatching {
            OffsetDateTime.parse(value).format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a"))
        }.getOrNull()
    }

    /**
     * Plain placeholder row used when the device or activity list is empty.
     */
    private fun emptyText(messageRes: Int): TextView = TextView(requireContext()).apply {
        text = getString(messageRes)
        setTextColor(requireContext().getColor(R.color.rio_text_secondary))
        textSize = 13f
    }

    private fun refreshFaceEnrollment() {
        // Enrolled-photo cache is keyed by the signed-in user.
        val userId = AppBootstrap.session.userId.orEmpty()
        // A blank user id counts as not enrolled without reading the cache.
        val locallyEnrolled =
            userId.isNotBlank() &&
                EnrolledPhotoCache.loadPhotoForUser(requireContext(), userId) != null
        // The local status is drawn at once and then replaced by the server's answer. If the
        // request does not succeed, the local status stays.
        renderFaceStatus(locallyEnrolled)

        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = SafeCall.call { NetworkModule.api.getProctoringIdentity() }) {
                is ApiResult.Success -> {
                    // Checks the binding before drawing, in case the view is gone by the time the
                    // request returns.
                    if (_binding == null) return@launch
                    // The server identity wins: without a server photo the local cache is cleared.
                    val serverEnrolled = !result.data?.photoUrl.isNullOrBlank()
                    if (!serverEnrolled) {
                        EnrolledPhotoCache.clearEnrollment(requireContext().applicationContext)
                    }
                    renderFaceStatus(serverEnrolled)
                }
                else -> Unit
            }
        }
    }

    private fun renderFaceStatus(enrolled: Boolean) {
        binding.faceEnrollStatus.text = getString(
            if (enrolled) R.string.face_verification_enrolled_status
            else R.string.face_verification_not_enrolled_status
        )
        // The button label is the same whether or not the user is enrolled.
        binding.faceEnrollButton.text = getString(R.string.face_enroll_capture_button)
    }

    private fun onFaceEnrollResult(result: ActivityResult) {
        // A cancelled or failed enrollment leaves the shown status as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            refreshFaceEnrollment()
        }
    }

    /**
     * Each value matches one content section and one header view in showTab.
     */
    private enum class Tab {
        PROFILE, SECURITY, NOTIFICATIONS, LINKED_ACCOUNT, DEVICES, DANGER_ZONE
    }

    companion object {
        private const val ARG_OPEN_DEVICES_TAB = "arg_open_devices_tab"

        /**
         * Stores the flag in the arguments, which survive fragment recreation. onViewCreated reads
         * it to open the Devices tab.
         */
        fun newInstance(openDevicesTab: Boolean): ProfileFragment {
            return ProfileFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_OPEN_DEVICES_TAB, openDevicesTab)
                }
            }
        }
    }
}
