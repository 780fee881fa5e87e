/*
 * Exercises the downloads screen and the offline player using licences written straight into local
 * storage. storeLicence lays down what a finished download leaves: a media folder with a
 * header-only playlist, and a saved licence. The first test opens the screen, deletes the row
 * through its confirmation dialog, and checks the licence, the folder, the empty view and the
 * server's download lock. The second test revokes the licence on the server, gives it a past
 * revalidation time, and checks that the offline player shows the revocation error and removes the
 * download. Each test installs AndroidKeyStoreStandIn and signs in first.
 */
package com.garrabex.features.ui.downloads

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.data.model.OfflineLicenseDto
import com.garrabex.core.offline.OfflineDownloadManager
import com.garrabex.core.offline.OfflineLicenseStore
import com.garrabex.features.ui.player.OfflineMediaPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ContentAccess
import testsupport.TestBackend

/** Jobs 8 and 9: the downloads screen lists stored licences, removes one, and opens the offline player. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun signIn() {
        // Installed before each test, ahead of sign-in and of any licence save or read.
        AndroidKeyStoreStandIn.install()
        // The first test treats this object as the store's live access row: it writes lock fields
        // into it and later waits for the server to change them.
        access = ContentAccess.signInWithCourse(app)
    }

    private lateinit var access: JsonObject
    private val store get() = TestBackend.server.store()

    /** A licence as a finished download leaves it: the media folder with its playlist, the encrypted licence. */
    private fun storeLicence(contentId: Int, licenseId: String, revalidateBy: String) {
        // The media folder for contentId is created if it is missing, so the playlist file can be
        // written inside it and its absolute path can be stored with the licence.
        val playlist = File(OfflineDownloadManager.getMediaDir(app, contentId).apply { mkdirs() }, "playlist.m3u8")
        playlist.writeText("#EXTM3U\n")
        // expiresAt is fixed far ahead, so revalidateBy is the only timing the tests vary: a
        // future value for the listing test, and a past one (2020) for the revoked licence the
        // player must check.
        val dto = Gson().fromJson(
            """{"licenseId":"$licenseId","deviceId":"${ContentAccess.DEVICE}","courseContentId":$contentId,"contentId":"v-$contentId",
               "expiresAt":"2099-01-01T00:00:00Z","revalidateBy":"$revalidateBy","wrappedKey":"","iv":""}""",
            OfflineLicenseDto::class.java,
        )
        // The title and course id saved here are what the downloads row shows; the first test
        // reads the title back.
        OfflineLicenseStore.saveLicense(app, dto, playlist.absolutePath, "Welcome and setup", "c-101", "Video", false)
    }

    private fun firstRow(activity: DownloadsActivity): View {
        // Drains the main looper so the RecyclerView binds its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(R.id.downloadsRecyclerView).getChildAt(0)
    }

    @Test fun listsAStoredDownloadAndRemovesIt() {
        storeLicence(1001, "lic-1", "2099-01-01T00:00:00Z")
        // The lock is marked Locked for this device so the delete has a server-side lock to
        // release.
        synchronized(store) {
            access.addProperty("downloadLockStatus", "Locked")
            access.addProperty("downloadLockDeviceId", ContentAccess.DEVICE)
        }
        val activity = Robolectric.buildActivity(DownloadsActivity::class.java).setup().get()
        val row = firstRow(activity)
        assertEquals("Welcome and setup", row.findViewById<TextView>(R.id.titleText).text.toString())

        row.findViewById<View>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-thread work posted by the confirmation before local state is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(OfflineLicenseStore.getLicense(app, 1001))
        assertFalse(OfflineDownloadManager.getMediaDir(app, 1001).exists())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyText).visibility)
        // The server's download lock is released (the grant is not Single-device).
        TestBackend.waitUntil { synchronized(store) { access["downloadLockStatus"].asString == "Unlocked" } }
    }

    @Test fun offlinePlayerRevalidatesAndDropsARevokedDownload() {
        synchronized(store) {
            // The server's licence row for this user and device is marked revoked, under the
            // store's lock.
            store.table("offlineLicenses").add(JsonParser.parseString(
                """{"licenseId":"lic-revoked","userId":"u-1001","deviceId":"${ContentAccess.DEVICE}","status":"revoked"}"""))
        }
        storeLicence(1001, "lic-revoked", "2020-01-01T00:00:00Z")
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java).setup().get()
        // Robolectric records the started intent instead of launching the activity, so the player
        // is built from that intent at the next step.
        firstRow(downloads).performClick()
        val intent = shadowOf(downloads).nextStartedActivity
        assertEquals(OfflineMediaPlayerActivity::class.java.name, intent.component?.className)

        val player = Robolectric.buildActivity(OfflineMediaPlayerActivity::class.java, intent).setup().get()
        val error = player.findViewById<TextView>(R.id.errorText)
        // Waits for the error view to become visible before checking its text.
        TestBackend.waitUntil { error.visibility == View.VISIBLE }
        assertEquals("This download's access was revoked.", error.text.toString())
        // After the revocation the local licence and its media folder are both gone.
        assertNull(OfflineLicenseStore.getLicense(app, 1001))
        assertFalse(OfflineDownloadManager.getMediaDir(app, 1001).exists())
    }
}
