/*
 * Opens PDF content 1002 of course c-101 with PdfRenderer and its pages shadowed. It checks that
 * the page indicator reads "1 / 1", that the latest media token for the content was fetched
 * exactly once, and that OpenCountStore counted one open.
 */
package com.garrabex.features.ui.player

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.courses.ui.OpenCountStore
import com.garrabex.app.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ContentAccess
import testsupport.ShadowPdfRenderer
import testsupport.TestBackend

/** Reading a PDF online: the content playback gives a view token, the PDF comes from the pdf-stream. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class PdfViewerTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store get() = TestBackend.server.store()

    @Test fun opensThroughTheStreamToken() {
        ContentAccess.signInWithCourse(app)
        val intent = Intent(app, PdfViewerActivity::class.java)
            .putExtra("extra_course_content_id", 1002)
            .putExtra("extra_course_id", "c-101")
            .putExtra("extra_title", "Setup checklist")
        val activity = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        val indicator = activity.findViewById<TextView>(R.id.pageIndicator)
        // Waiting for either the indicator or the error view lets a failed load end the wait, so
        // the next assertion fails on the indicator's text instead of timing out.
        TestBackend.waitUntil { indicator.visibility == View.VISIBLE || activity.findViewById<View>(R.id.errorText).visibility == View.VISIBLE }
        assertEquals("1 / 1", indicator.text.toString())
        val token = synchronized(store) { store.table("mediaTokens").map { it.asJsonObject }.last { it["courseContentId"].asInt == 1002 } }
        // The token row for 1002 records one fetch for the single PDF load.
        assertEquals(1, token["fetches"].asInt)
        // Content 1002 is counted as opened once in local storage.
        assertEquals(1, OpenCountStore.getOpenCount(app, 1002))
    }
}
