package com.garrabex.core.offline

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.TestBackend

/** Job 7: a download for offline use, run by WorkManager, stops behind the licence server's refusal. */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun downloadStopsBehindTheLicenceRefusal() {
        // The host starts the manifest's androidx.startup provider, which initializes WorkManager.
        if (!WorkManager.isInitialized()) Robolectric.setupContentProvider(InitializationProvider::class.java)
        TestBackend.signInAsStudent()
        val completions = mutableListOf<OfflineDownloads.Completion>()
        val collector = CoroutineScope(Dispatchers.IO).launch { OfflineDownloads.completionFlow.collect { completions += it } }
        Thread.sleep(100)

        OfflineDownloads.enqueue(app, 1001, "Welcome and setup", 0, "c-101")
        TestBackend.waitUntil { completions.isNotEmpty() }
        collector.cancel()

        val result = completions.single().result as DownloadResult.Error
        assertEquals("Offline licences can't be issued for this content.", result.message)
        assertNull(OfflineLicenseStore.getLicense(app, 1001))
        assertFalse(OfflineDownloadManager.getMediaDir(app, 1001).exists())
        assertFalse(OfflineDownloads.isQueued(1001))
    }
}
