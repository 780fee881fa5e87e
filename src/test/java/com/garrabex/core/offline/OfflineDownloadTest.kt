/*
 * Drives the course screen's offline download, run through WorkManager against TestBackend, and
 * expects the licence server to refuse. WorkManager is initialized through the androidx.startup
 * provider when needed, a student with the course is signed in, and the test waits for the second
 * row's download button before tapping it. After the refusal toast, no licence, media folder or
 * queue entry may remain for content 1001.
 */
package com.garrabex.core.offline

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.garrabex.app.R
import com.garrabex.features.ui.courses.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.ContentAccess
import testsupport.TestBackend

/** Job 7: the course screen's download, run by WorkManager, stops behind the licence server's refusal. */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {
    companion object {
        /**
         * Starts the shared backend once for the class, before any test runs.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun downloadStopsBehindTheLicenceRefusal() {
        // The host starts the manifest's androidx.startup provider, which initializes WorkManager.
        if (!WorkManager.isInitialized()) Robolectric.setupContentProvider(InitializationProvider::class.java)
        ContentAccess.signInWithCourse(app)
        val intent = Intent(app, CourseDetailActivity::class.java).putExtra("extra_course_id_or_slug", "c-101")
        val activity = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contentsRecyclerView)
        // The rows come with the course; whether downloads are offered comes with the course access after it.
        TestBackend.waitUntil { list.childCount > 1 && list.getChildAt(1).findViewById<View>(R.id.downloadButton).visibility == View.VISIBLE }

        val download = list.getChildAt(1).findViewById<View>(R.id.downloadButton)
        assertEquals(View.VISIBLE, download.visibility)
        download.performClick()
        // The refusal reaches the user as this toast, and the test waits until it is the latest
        // one.
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "Offline licences can't be issued for this content." }

        assertNull(OfflineLicenseStore.getLicense(app, 1001))
        assertFalse(OfflineDownloadManager.getMediaDir(app, 1001).exists())
        // The refused item must also be gone from the download queue.
        assertFalse(OfflineDownloads.isQueued(1001))
    }
}
