package com.garrabex.features.ui.support

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SupportActivityBinding
import app.ui.binding.SupportTicketBinding
import com.garrabex.core.data.model.CreateSupportTicketRequest
import com.garrabex.core.data.model.MySupportTicket
import com.garrabex.core.data.model.Tenant
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.safeApiCall
import com.garrabex.features.ui.auth.RecaptchaWebController

/**
 * Support screen: a contact form with an optional single file attachment,
 * plus the user's own past tickets with their status and closing remarks.
 * The contact fields are pre-filled from the stored session.
 *
 * The captcha is only shown when the captcha config is usable AND enabled on
 * the contact form -- both gates must pass.
 *
 * Tenant picker: when the user has tenants, the submit form gets an optional
 * tenant picker and the ticket list gets a tenant filter.
 *
 * Attachments: at most one file (png/jpeg/pdf/doc/docx, 3 MB cap) is uploaded
 * when the form is submitted, and the returned URL is sent with the ticket.
 */
class SupportActivity : AppCompatActivity() {

    /** Outcome of uploading the picked attachment: nothing picked, uploaded, or failed. */
    private sealed interface UploadResult {
        object Idle : UploadResult
        data class Uploaded(val url: String, val fileName: String, val sizeBytes: Long) : UploadResult
        data class Failed(val message: String) : UploadResult
    }

    private lateinit var binding: SupportActivityBinding

    /**
     * Drives the captcha WebView. `null` until [loadCaptcha] has confirmed the
     * captcha is both usable and turned on for the contact form.
     */
    private var captchaWidget: RecaptchaWebController? = null

    /** Captcha token; cleared when it expires and after a successful submit. */
    private var captchaToken: String? = null

    /** Whether the contact form requires a captcha token. */
    private var captchaRequired = false

    /** The one file currently picked, if any; cleared after a successful submit. */
    private var attachmentUri: Uri? = null
    private var attachmentName: String? = null
    private var attachmentSize: Long? = null

    /** Tenant the ticket is assigned to on submit; optional. */
    private var ticketTenantId: Long? = null

    /** Tenant the ticket list is filtered by; null = all. */
    private var filterTenantId: Long? = null

    /** Counter of ticket list loads; only the latest one may update the list. */
    private var ticketsRequestId = 0

    /** Tenants loaded for the pickers. */
    private var tenants: List<Tenant> = emptyList()

    /**
     * The picker returns a null URI when the user cancels, and the current attachment is then
     * kept.
     */
    private val attachmentPicker = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        if (uri != null) attachFile(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SupportActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.support_title)

        binding.toolbar.setNavigationOnClickListener { onBackButtonClick() }

        binding.supportEmailText.text = SUPPORT_EMAIL

        binding.sendButton.setOnClickListener { submitTicket() }

        setupCategoryDropdown()
        prefillContactFields()
        setupClickListeners()
        loadCaptcha()
        loadTenants()
        loadTickets()
    }

    /** Lets the captcha widget consume the back press first. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        val widget = captchaWidget
        if (widget != null && widget.handleBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The widget is destroyed and the reference nulled, so a late back press cannot reach a
        // destroyed widget.
        captchaWidget?.destroy()
        captchaWidget = null
    }

    private fun onBackButtonClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun prefillContactFields() {
        val sessionManager = NetworkModule.sessionManager
        binding.nameInput.setText(sessionManager.getUserName().orEmpty())
        binding.emailInput.setText(sessionManager.getUserEmail().orEmpty())
        binding.phoneInput.setText(sessionManager.getUserPhone().orEmpty())
    }

    /**
     * Builds the dropdown's entries from the localised label list, defaulting
     * the visible value to the first label.
     */
    private fun setupCategoryDropdown() {
        val labels = resources.getStringArray(R.array.support_category_labels)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, labels)
        binding.categoryInput.setAdapter(adapter)
        // Passing false keeps every label in the dropdown. `first()` throws when the label array
        // is empty.
        binding.categoryInput.setText(labels.first(), false)
        binding.categoryInput.setOnClickListener { binding.categoryInput.showDropDown() }
    }

    /**
     * Resolves the dropdown's currently-visible label back to its backend
     * category code -- matched by position in the parallel label/code lists,
     * so the two arrays must stay the same length and order.
     */
    private fun selectedCategory(): String {
        val labels = resources.getStringArray(R.array.support_category_labels)
        // A visible text that matches no label gives -1, which is coerced to 0, so it falls back
        // to the first category. If the label array is longer than `categories`, the extra
        // positions map to the last code.
        val index = labels.indexOf(binding.categoryInput.text?.toString()).coerceAtLeast(0)
        return categories.getOrElse(index) { categories.last() }
    }

    /** Hooks up the attachment pick/clear buttons. */
    private fun setupClickListeners() {
        // The MIME list only filters what the picker offers. `attachFile` still checks the type it
        // resolves.
        binding.attachButton.setOnClickListener { attachmentPicker.launch(allowedMimeTypes) }
        binding.attachmentClearButton.setOnClickListener { clearAttachment() }
    }

    /**
     * Loads the captcha config. A non-`Success` result is treated the same as
     * "captcha disabled". Both `isUsable()` and `isEnabledOnContactForm()` must
     * be true before a widget is shown or `captchaRequired` is set.
     */
    private fun loadCaptcha() {
        lifecycleScope.launch {
            val result = safeApiCall { NetworkModule.api.getCaptchaConfig() }
            // Any non-`Success` result leaves `config` null, which takes the disabled branch.
            val config = (result as? ApiResult.Success)?.data
            if (config != null && config.isUsable() && config.isEnabledOnContactForm()) {
                captchaRequired = true
                val widget = RecaptchaWebController(
                    this@SupportActivity,
                    binding.recaptchaWebView,
                    config.siteKey,
                    { token -> captchaToken = token },
                    { captchaToken = null },
                    {
                        Toast.makeText(this@SupportActivity, R.string.recaptcha_load_error, Toast.LENGTH_LONG).show()
                    },
                    {
                        binding.recaptchaLoadingProgress.visibility = View.GONE
                    },
                    { heightDp -> setPreviewHeight(heightDp) },
                )
                widget.load()
                captchaWidget = widget
            } else {
                captchaRequired = false
                // With no captcha the whole card is hidden, and validation skips the token check.
                binding.recaptchaCard.visibility = View.GONE
            }
        }
    }

    /**
     * Resizes the captcha container to the widget's preferred height (clamped
     * to 90..520 dp) and brings it into view when it grew.
     */
    private fun setPreviewHeight(heightDp: Int) {
        val density = resources.displayMetrics.density
        // The preferred height is clamped before scaling. For example, 600 dp at density 2.0
        // becomes 520 × 2 = 1040 px, and 50 dp becomes 90 × 2 = 180 px.
        val targetPx = (heightDp.coerceIn(90, 520) * density).toInt()
        val lp = binding.recaptchaContainer.layoutParams
        // Returning early skips reassigning the layout params, and so skips a relayout, when the
        // height is unchanged.
        if (lp.height == targetPx) return
        val grew = targetPx > lp.height
        lp.height = targetPx
        binding.recaptchaContainer.layoutParams = lp
        // The focus request is posted so it runs after the new height has been laid out, which
        // scrolls the grown container into view.
        if (grew) binding.recaptchaContainer.post { requestPreviewFocus() }
    }

    private fun requestPreviewFocus() {
        val parent = binding.recaptchaContainer.parent
        if (parent != null) {
            parent.requestChildFocus(binding.recaptchaContainer, binding.recaptchaContainer)
        }
    }

    /**
     * Loads the user's own support tickets (filtered by the picked tenant, if
     * any), rebuilding the list from scratch each time.
     */
    private fun loadTickets() {
        binding.ticketsProgress.visibility = View.VISIBLE
        binding.noTicketsText.visibility = View.GONE
        val requestId = ++ticketsRequestId
        lifecycleScope.launch {
            val result: ApiResult<List<MySupportTicket>> = safeApiCall {
                NetworkModule.api.getSupportTickets(filterTenantId)
            }
            if (requestId != ticketsRequestId) return@launch
            binding.ticketsProgress.visibility = View.GONE
            // Old cards are removed before rebuilding. This method runs again on each filter
            // change and after each submit, and without this the cards would pile up.
            binding.ticketsContainer.removeAllViews()
            when (result) {
                is ApiResult.Success -> {
                    val tickets = result.data
                    if (tickets.isEmpty()) {
                        binding.noTicketsText.setText(
                            if (filterTenantId != null) R.string.support_no_tickets_for_tenant
                            else R.string.support_no_tickets,
                        )
                        binding.noTicketsText.visibility = View.VISIBLE
                    } else {
                        tickets.forEach { inflateTicketCard(it) }
                    }
                }
                is ApiResult.ApiResultError -> {
                    // On error, the message reuses the empty-list text view.
                    binding.noTicketsText.text = result.message
                    binding.noTicketsText.visibility = View.VISIBLE
                }
                is ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Fetches the user's tenants to drive both pickers; nothing is shown when
     * the list is empty.
     */
    private fun loadTenants() {
        lifecycleScope.launch {
            val result = safeApiCall { NetworkModule.api.getTenants() }
            when (result) {
                is ApiResult.Success -> {
                    val list = result.data
                    // An empty tenant list leaves `tenants` empty and both pickers hidden.
                    if (list.isNotEmpty()) {
                        tenants = list
                        setupTicketTenantDropdown(list)
                        setupTenantFilter(list)
                    }
                }
                is ApiResult.ApiResultError -> Toast.makeText(
                    this@SupportActivity,
                    R.string.support_tenant_load_failed,
                    Toast.LENGTH_SHORT,
                ).show()
                is ApiResult.Loading -> Unit
            }
        }
    }

    /** Fills + shows the optional tenant picker on the submit form. */
    private fun setupTicketTenantDropdown(list: List<com.garrabex.core.data.model.Tenant>) {
        val names = list.map { it.name.orEmpty() }
        binding.tenantInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        binding.tenantInputLayout.visibility = View.VISIBLE
        binding.tenantInput.setOnItemClickListener { parent, _, position, _ ->
            // The position is in the typed-filtered list; the picked name maps back to the tenant.
            ticketTenantId = list[names.indexOf(parent.getItemAtPosition(position))].id
        }
        binding.tenantInput.setOnClickListener { binding.tenantInput.showDropDown() }
    }

    /** Fills + shows the "All" + per-tenant ticket filter. */
    private fun setupTenantFilter(list: List<com.garrabex.core.data.model.Tenant>) {
        val all = getString(R.string.support_tenant_all)
        val names = listOf(all) + list.map { it.name.orEmpty() }
        binding.tenantFilterInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        binding.tenantFilterLayout.visibility = View.VISIBLE
        // Passing false sets the text without filtering the dropdown, so all entries stay listed.
        binding.tenantFilterInput.setText(all, false)
        binding.tenantFilterInput.setOnItemClickListener { _, _, position, _ ->
            // Position 0 is "All" (null filter); otherwise map back to the tenant.
            filterTenantId = if (position == 0) null else list[position - 1].id
            // Every filter pick reloads the tickets with the new filter.
            loadTickets()
        }
        binding.tenantFilterInput.setOnClickListener { binding.tenantFilterInput.showDropDown() }
    }

    private fun inflateTicketCard(ticket: MySupportTicket) {
        val card = SupportTicketBinding.inflate(LayoutInflater.from(this), binding.ticketsContainer, false)
        card.ticketNumber.text = ticket.ticketNumber.orEmpty()
        card.ticketMessage.text = ticket.message.orEmpty()
        card.ticketMeta.text = getString(
            R.string.support_ticket_meta,
            categoryLabel(ticket.category),
            formatTicketDate(ticket.createdAt),
        )
        // Tenant the ticket was sent to; hidden when the backend omitted it.
        val tenantName = ticket.tenantName?.takeIf { it.isNotBlank() }
        if (tenantName != null) {
            card.ticketTenant.text = getString(R.string.support_tenant_label, tenantName)
            card.ticketTenant.visibility = View.VISIBLE
        } else {
            card.ticketTenant.visibility = View.GONE
        }

        val status = ticket.status.orEmpty()
        // The status is upper-cased with the device locale before display. `statusColorRes`
        // compares the original case-insensitively.
        card.ticketStatus.text = status.uppercase(Locale.getDefault())
        card.ticketStatus.backgroundTintList =
            ContextCompat.getColorStateList(this, statusColorRes(status))

        // The resolution block is only shown when the ticket has closing remarks.
        val remarks = ticket.closingRemarks?.takeIf { it.isNotBlank() }
        if (remarks != null) {
            card.resolutionContainer.visibility = View.VISIBLE
            card.ticketResolution.text = remarks
        } else {
            card.resolutionContainer.visibility = View.GONE
        }

        binding.ticketsContainer.addView(card.root)
    }

    /**
     * Maps a ticket status onto a theme colour: resolved + closed share the
     * success colour, in-progress uses accent, and everything else uses
     * primary. Compared case-insensitively.
     */
    private fun statusColorRes(status: String): Int = when {
        status.equals("Resolved", ignoreCase = true) ||
            status.equals("Closed", ignoreCase = true) -> R.color.rio_success
        status.equals("InProgress", ignoreCase = true) -> R.color.rio_accent
        else -> R.color.rio_primary
    }

    /**
     * Resolves a stored category code back to its localised label -- matched
     * by position in the parallel label/code lists, same approach as
     * [selectedCategory]. Unknown codes are shown as-is.
     */
    private fun categoryLabel(category: String?): String {
        // Codes match case-insensitively. A null or unknown code gives -1 and is shown as-is, or
        // as empty when null.
        val index = categories.indexOfFirst { it.equals(category, ignoreCase = true) }
        if (index < 0) return category.orEmpty()
        val labels = resources.getStringArray(R.array.support_category_labels)
        return labels.getOrElse(index) { category.orEmpty() }
    }

    /**
     * Renders an ISO-8601 timestamp as a short human-readable date. Falls back
     * to the raw string if it doesn't parse, so a bad value never blanks the
     * field or crashes the card.
     */
    private fun formatTicketDate(value: String?): String {
        val instant = value?.takeIf { it.isNotBlank() } ?: return ""
        // A value that `OffsetDateTime.parse` rejects, such as one with no offset, is shown raw.
        return runCatching { OffsetDateTime.parse(instant).format(dateFormatter) }
            .getOrDefault(instant)
    }

    /**
     * Checks a file picked via the system picker against the size cap and the
     * allowed types, then shows it in the attachment row. The real upload
     * happens at submit.
     */
    private fun attachFile(uri: Uri) {
        val (fileName, size) = queryAttachmentInfo(uri)
        // A null size, meaning the provider did not report one, passes here. The actual cap is
        // enforced after reading in `uploadAttachment`.
        if (size != null && size > MAX_ATTACHMENT_BYTES) {
            showFormError(getString(R.string.support_attach_too_large, formatFileSize(size)))
            return
        }
        val mime = contentResolver.getType(uri)
        // A null MIME type passes this check. Only a known type outside `allowedMimeTypes` is
        // rejected.
        if (mime != null && allowedMimeTypes.none { it.equals(mime, ignoreCase = true) }) {
            showFormError(getString(R.string.support_attach_unsupported))
            return
        }
        attachmentUri = uri
        attachmentName = fileName
        attachmentSize = size
        binding.errorText.visibility = View.GONE
        binding.attachmentRow.visibility = View.VISIBLE
        val sizeLabel = size?.let { formatFileSize(it) }.orEmpty()
        binding.attachmentName.text =
            getString(R.string.support_attachment_format, fileName, sizeLabel).trim().removeSuffix("\u00b7").trim()
    }

    private fun clearAttachment() {
        attachmentUri = null
        attachmentName = null
        attachmentSize = null
        binding.attachmentRow.visibility = View.GONE
    }

    /**
     * Reads the picked file's display name and size via the
     * `OpenableColumns` metadata a `content://` provider exposes, falling back
     * to the URI's last path segment (or "attachment") for the name.
     */
    private fun queryAttachmentInfo(uri: Uri): Pair<String, Long?> {
        // The last path segment is the fallback name, cut after any '/' inside it, for providers
        // that give no display name.
        var name = uri.lastPathSegment?.substringAfterLast('/').orEmpty()
        var size: Long? = null
        runCatching {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // `getColumnIndex` returns -1 when the provider lacks the column. A blank
                    // display name keeps the fallback.
                    if (nameIdx >= 0) cursor.getString(nameIdx)?.let { if (it.isNotBlank()) name = it }
                    val sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) size = cursor.getLong(sizeIdx)
                }
            }
        }
        // Even when the URI and provider give nothing, a non-blank name is always returned.
        return Pair(name.ifBlank { "attachment" }, size)
    }

    private fun formatFileSize(bytes: Long): String = when {
        // 3_145_728 bytes gives "3.0 MB". Below 1 MB the division is integer, so 1_536 bytes gives
        // "1 KB".
        bytes >= 1_048_576 -> String.format(Locale.getDefault(), "%.1f MB", bytes / 1_048_576.0)
        bytes >= 1024 -> "${bytes / 1024} KB"
        else -> "$bytes B"
    }

    /**
     * Validates the form, then (if a file was picked) uploads it and sends the
     * ticket with the returned URL.
     */
    private fun submitTicket() {
        val name = binding.nameInput.text?.toString()?.trim().orEmpty()
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val phone = binding.phoneInput.text?.toString()?.trim().orEmpty()
        val message = binding.messageInput.text?.toString()?.trim().orEmpty()
        val category = selectedCategory()

        val validationError = when {
            name.isBlank() -> getString(R.string.support_name_required)
            // The only email check is that an '@' is present.
            !email.contains("@") -> getString(R.string.support_email_required)
            // The length is measured after trimming, so surrounding whitespace does not count
            // toward the 20-character minimum.
            message.length < 20 -> getString(R.string.support_message_min)
            // Only block submit on a missing token when captcha is enforced on
            // the contact form -- otherwise no challenge was shown.
            captchaRequired && captchaToken.isNullOrBlank() ->
                getString(R.string.support_captcha_required)
            else -> null
        }
        if (validationError != null) {
            showFormError(validationError)
            return
        }
        binding.errorText.visibility = View.GONE
        // The button stays disabled while the upload and the create call run, so a second tap
        // cannot send a duplicate. Every path out of the coroutine re-enables it.
        binding.sendButton.isEnabled = false

        lifecycleScope.launch {
            // Upload the picked file first (if any); its absence short-circuits
            // to a null fileUrl. A failed upload aborts the whole submit.
            val uploadOutcome = uploadAttachment()
            if (uploadOutcome is UploadResult.Failed) {
                binding.sendButton.isEnabled = true
                showFormError(uploadOutcome.message)
                return@launch
            }
            // `Idle` casts to null here, so the URL, file name and size are all sent as null.
            val uploaded = uploadOutcome as? UploadResult.Uploaded
            val result = safeApiCall {
                NetworkModule.api.createSupportTicket(
                    CreateSupportTicketRequest(
                        name,
                        email,
                        phone.ifBlank { null },
                        category,
                        message,
                        captchaToken,
                        uploaded?.url,
                        uploaded?.fileName,
                        uploaded?.sizeBytes,
                        ticketTenantId,
                    ),
                )
            }
            binding.sendButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    // Reset the form for another ticket (category intentionally kept).
                    binding.messageInput.setText("")
                    // The tenant picker text and `ticketTenantId` are cleared together, so the
                    // next ticket starts unassigned.
                    binding.tenantInput.setText("", false)
                    ticketTenantId = null
                    clearAttachment()
                    val ticketNumber = result.data?.ticketNumber.orEmpty()
                    Toast.makeText(
                        this@SupportActivity,
                        getString(R.string.support_ticket_created, ticketNumber),
                        Toast.LENGTH_LONG,
                    ).show()
                    // The used token is dropped and the widget reset, so the next submit waits for
                    // a new token when the captcha is required.
                    captchaToken = null
                    captchaWidget?.reset()
                    // Show the new ticket in the list right away.
                    loadTickets()
                }
                is ApiResult.ApiResultError -> showFormError(result.message)
                is ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Uploads the picked attachment (if any) and returns its URL outcome.
     * [UploadResult.Idle] when no file is picked (a success from the caller's
     * point of view -- nothing to attach), [UploadResult.Uploaded] on a real
     * upload, and [UploadResult.Failed] when the file couldn't be read or the
     * server rejected it, aborting the whole submit.
     */
    private suspend fun uploadAttachment(): UploadResult {
        val uri = attachmentUri ?: return UploadResult.Idle
        // The read runs on the IO dispatcher. A thrown exception or a null stream both become
        // null, which is reported as a read failure rather than crashing the submit.
        val bytes = withContext(Dispatchers.IO) {
            runCatching { contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
        }
        if (bytes == null) {
            return UploadResult.Failed(getString(R.string.support_attach_read_failed))
        }
        // The size is checked again on the real bytes because `attachFile` lets a file through
        // when the provider reports no size.
        if (bytes.size > MAX_ATTACHMENT_BYTES) {
            return UploadResult.Failed(
                getString(R.string.support_attach_too_large, formatFileSize(bytes.size.toLong())),
            )
        }
        // An unknown type is sent as a generic binary stream.
        val mime = (contentResolver.getType(uri) ?: "application/octet-stream").toMediaTypeOrNull()
        val fileName = attachmentName ?: "attachment"
        val part = MultipartBody.Part.createFormData(
            "file",
            fileName,
            bytes.toRequestBody(mime),
        )
        return when (val result = safeApiCall { NetworkModule.api.uploadAttachment(part) }) {
            is ApiResult.Success -> {
                val url = result.data?.url
                // A success with a blank or missing URL still counts as a failed upload, since
                // there is nothing to link.
                if (url.isNullOrBlank()) {
                    UploadResult.Failed(
                        getString(R.string.support_attach_upload_failed, "no URL returned"),
                    )
                } else {
                    // Name and size reported by the server win. The local name and the read byte
                    // count are used only when the server omits them.
                    UploadResult.Uploaded(url, result.data?.fileName ?: fileName, result.data?.sizeBytes ?: bytes.size.toLong())
                }
            }
            is ApiResult.ApiResultError ->
                UploadResult.Failed(getString(R.string.support_attach_upload_failed, result.message))
            is ApiResult.Loading -> UploadResult.Failed(getString(R.string.generic_error))
        }
    }

    private fun showFormError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        /** Support mailbox shown on the screen. */
        private const val SUPPORT_EMAIL = "support@helpdesk.example"

        /** Backend ticket categories, index-aligned with `support_category_labels`. */
        private val categories = listOf("billing", "tech", "content", "account", "brand", "other")

        /** Attachment size cap (3 MB). */
        private const val MAX_ATTACHMENT_BYTES = 3L * 1024 * 1024

        /** Attachment types the picker offers and the form accepts. */
        private val allowedMimeTypes = arrayOf(
            "image/png",
            "image/jpeg",
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        )

        /** Compact English date for the tickets list. */
        private val dateFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
    }
}
