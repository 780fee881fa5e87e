/*
 * Exercises the support screen end to end against the test backend. A signed-in student fills the
 * form, picks a tenant from the filtered dropdown, attaches a file through the screen's own picker
 * flow, and sends the ticket. Checks read both the screen and the backend's stored tickets,
 * including the uploaded attachment fetched back by its URL. A second test turns the backend's
 * captcha flag on, expects sending to be refused without a token, and restores the flag
 * afterwards.
 */
package com.garrabex.features.ui.support

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.features.ui.main.newSignedInStudent
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The support screen: a ticket with an attachment and a tenant, and the student's own tickets. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter, so each use reads the backend's current store rather than one captured
     * when the test instance is built.
     */
    private val store get() = TestBackend.server.store()

    /**
     * Writes the bytes to a cache file, taps attach, then answers the picker the screen started
     * with RESULT_OK and that file's Uri, as a document picker would.
     */
    private fun SupportActivity.attach(bytes: ByteArray, name: String) {
        val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
        findViewById<View>(R.id.attachButton).performClick()
        // The attach tap only records the picker request; its intent is needed so receiveResult
        // matches the screen's pending request.
        val picker = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test fun aTicketIsSentWithItsAttachmentAndTenantAndListed() {
        val student = newSignedInStudent("support@example.com")
        val support = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        // The name field is already filled from the signed-in student before the test types
        // anything.
        assertEquals("Test Support", support.findViewById<TextView>(R.id.nameInput).text.toString())
        // With captcha disabled in the backend store, the recaptcha card stays hidden.
        assertEquals(View.GONE, support.findViewById<View>(R.id.recaptchaCard).visibility)
        support.findViewById<EditText>(R.id.messageInput).setText("The PDF of lesson two does not open.")

        // The tenant is picked from the list filtered by what was typed.
        val tenant = support.findViewById<MaterialAutoCompleteTextView>(R.id.tenantInput)
        // Waits until the tenant field's layout is shown before typing into it.
        TestBackend.waitUntil { support.findViewById<View>(R.id.tenantInputLayout).visibility == View.VISIBLE }
        tenant.setText("Teams")
        // Filtering runs asynchronously; once a single entry remains, position 0 below can only be
        // that entry.
        TestBackend.waitUntil { tenant.adapter.count == 1 }
        // A tap on the first row of the dropdown, whose list shows the filtered entries.
        tenant.onItemClickListener.onItemClick(ListView(support).apply { adapter = tenant.adapter }, null, 0, 0)

        // Over the 3 MB limit the upload is refused before anything is sent.
        support.attach(ByteArray(3 * 1024 * 1024 + 1), "too-big.pdf")
        // The send tap runs the size check. The file is 3 × 1024 × 1024 + 1 bytes, one byte over
        // the limit, and the message shows it rounded to 3.0 MB.
        support.findViewById<View>(R.id.sendButton).performClick()
        val error = support.findViewById<TextView>(R.id.errorText)
        TestBackend.waitUntil { error.visibility == View.VISIBLE }
        assertEquals("The file is too large (3.0 MB). The limit is 3 MB.", error.text.toString())

        // Small content under a .png name; after sending, exactly these bytes must come back from
        // the stored attachment URL.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
        support.attach(png, "screen.png")
        // startsWith leaves room for anything the screen shows after the file name.
        assertTrue(support.findViewById<TextView>(R.id.attachmentName).text.startsWith("screen.png"))
        support.findViewById<View>(R.id.sendButton).performClick()
        // The toast signals that the ticket was created; its full text is checked once the stored
        // ticket number is known.
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Ticket") == true }

        // single() fails if this student has no ticket or more than one, so the refused oversized
        // send must not have stored a ticket.
        val ticket = store.table("supportTickets").map { it.asJsonObject }.single { it["userId"].asString == student["id"].asString }
        assertEquals("Ticket ${ticket["ticketNumber"].asString} created.", ShadowToast.getTextOfLatestToast())
        // The recorded tenant id belongs to the single "Teams" entry picked above.
        assertEquals(2L, ticket["tenantId"].asLong)
        assertEquals("billing", ticket["category"].asString)
        // Downloads the stored attachment and compares it byte for byte with what was attached.
        assertArrayEquals(png, URL(ticket["attachmentUrl"].asString).readBytes())

        val list = support.findViewById<ViewGroup>(R.id.ticketsContainer)
        // The ticket list refreshes asynchronously after sending.
        TestBackend.waitUntil { list.childCount == 1 }
        assertEquals(ticket["ticketNumber"].asString, list.getChildAt(0).findViewById<TextView>(R.id.ticketNumber).text.toString())
        assertEquals("Sent to LessonHub for Teams", list.getChildAt(0).findViewById<TextView>(R.id.ticketTenant).text.toString())
    }

    @Test fun withTheCaptchaOnATicketNeedsItsToken() {
        newSignedInStudent("support-captcha@example.com")
        // Changes the shared backend store directly; the finally block sets the flag back so later
        // tests see captcha off.
        store.db.getAsJsonObject("captcha").addProperty("enabled", true)
        try {
            val support = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
            // With captcha on, the screen shows the recaptcha web view.
            TestBackend.waitUntil { support.findViewById<View>(R.id.recaptchaWebView).let { it.visibility == View.VISIBLE } }
            support.findViewById<EditText>(R.id.messageInput).setText("The PDF of lesson two does not open.")
            support.findViewById<View>(R.id.sendButton).performClick()
            // The error is read straight after the tap, with no wait, so the screen must set it
            // synchronously when no token is present.
            assertEquals("Complete the captcha first.", support.findViewById<TextView>(R.id.errorText).text.toString())
        } finally {
            store.db.getAsJsonObject("captcha").addProperty("enabled", false)
        }
    }
}
