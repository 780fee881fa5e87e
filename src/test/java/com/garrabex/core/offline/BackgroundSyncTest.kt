package com.garrabex.core.offline

import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** Job 10: progress watched offline waits in its queue and reaches the server when the network returns. */
@RunWith(RobolectricTestRunner::class)
class BackgroundSyncTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** What the server recorded for the content with this many watched seconds. */
    private fun serverProgress(contentId: Int, elapsed: Double): JsonObject? = synchronized(TestBackend.server.store()) {
        TestBackend.server.store().table("progress").map { it.asJsonObject }.lastOrNull {
            it["userId"].asString == "u-1001" && it["courseContentId"].asInt == contentId && it["elapsedSeconds"].asDouble == elapsed
        }?.deepCopy()
    }

    @Test fun queuedOfflineProgressIsSentWhenTheNetworkReturns() {
        TestBackend.signInAsStudent()
        runBlocking {
            OfflineProgressQueue.enqueue(app, 1003, "c-101", 40.0, 300.0, 1.0, 20.0)
            OfflineProgressQueue.enqueue(app, 1003, "c-101", 90.0, 300.0, 1.0, 50.0)
        }

        // The application's network callback runs the background sync.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // The two entries for the content go as one: the last position, the watched seconds summed.
        TestBackend.waitUntil { serverProgress(1003, 70.0) != null }
        assertEquals(90.0, serverProgress(1003, 70.0)!!["currentTime"].asDouble, 0.0)
    }
}
