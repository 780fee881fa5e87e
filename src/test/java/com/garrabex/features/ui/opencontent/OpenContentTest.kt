/*
 * Points the seeded open content 1004 of course c-101 at different links and checks where each one
 * opens. A YouTube watch link is rewritten to an embed URL in the web view, and a Google Drive
 * view link to a preview URL. A PDF link is handed to PdfViewerActivity, and any other link is
 * offered through an open-externally button. open edits the course row in the store before each
 * launch, so each new activity reads the new link.
 */
package com.garrabex.features.ui.opencontent

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.features.ui.player.PdfViewerActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ContentAccess
import testsupport.TestBackend

/** Open content: the link of the course's content decides where it opens. */
@RunWith(RobolectricTestRunner::class)
class OpenContentTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store get() = TestBackend.server.store()

    /** Points the seeded open content 1004 at [url] and opens it. */
    private fun open(url: String): OpenContentActivity {
        synchronized(store) {
            // Walks courses, then sections, then contents to reach content 1004; first throws if
            // the seed lacks c-101 or that content.
            val details = store.table("courses").map { it.asJsonObject }.first { it["id"].asString == "c-101" }
                .getAsJsonArray("sections").flatMap { it.asJsonObject.getAsJsonArray("contents") }
                .map { it.asJsonObject }.first { it["id"].asInt == 1004 }["openContentDetails"] as JsonObject
            // Only downloadUrl1 changes, and the write happens under the store's lock.
            details.addProperty("downloadUrl1", url)
        }
        val intent = Intent(app, OpenContentActivity::class.java)
            .putExtra("extra_course_id", "c-101")
            .putExtra("extra_course_content_id", 1004)
        return Robolectric.buildActivity(OpenContentActivity::class.java, intent).setup().get()
    }

    /**
     * Returns a function so each call inside waitUntil reads the web view's last loaded URL
     * afresh.
     */
    private fun loadedUrl(activity: OpenContentActivity): () -> String? =
        { shadowOf(activity.findViewById<WebView>(R.id.contentWebView)).lastLoadedUrl }

    @Test fun routesEachKindOfLink() {
        ContentAccess.signInWithCourse(app)
        val youtube = open("https://www.youtube.com/watch?v=dQw4w9WgXcQ")
        TestBackend.waitUntil { loadedUrl(youtube)() != null }
        // The video id after watch?v= moves into /embed/<id>, with playsinline=1, rel=0 and
        // modestbranding=1 appended.
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?playsinline=1&rel=0&modestbranding=1", loadedUrl(youtube)())

        val drive = open("https://drive.google.com/file/d/1AbC_d-9/view?usp=sharing")
        TestBackend.waitUntil { loadedUrl(drive)() != null }
        // The trailing /view?usp=sharing becomes /preview, and the query is dropped.
        assertEquals("https://drive.google.com/file/d/1AbC_d-9/preview", loadedUrl(drive)())

        val pdf = open("https://files.lessonhub.example/guide.pdf?v=2")
        // For a PDF link the activity finishes after starting the viewer, passing the URL
        // unchanged, query (?v=2) included.
        TestBackend.waitUntil { pdf.isFinishing }
        val next = shadowOf(pdf).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, next.component?.className)
        assertEquals("https://files.lessonhub.example/guide.pdf?v=2", next.getStringExtra("extra_direct_url"))

        val other = open("https://developer.android.com/guide")
        TestBackend.waitUntil { other.findViewById<View>(R.id.openExternallyButton).visibility == View.VISIBLE }
        other.findViewById<View>(R.id.openExternallyButton).performClick()
        // For any other link the button starts an intent whose data is the unchanged URL.
        assertEquals("https://developer.android.com/guide", shadowOf(other).nextStartedActivity.dataString)
    }
}
