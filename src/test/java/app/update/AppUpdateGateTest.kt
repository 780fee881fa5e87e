/*
 * Robolectric tests of AppUpdateGate, both its version comparison and the dialog it shows on the
 * main screen. The record getter reads the backend's Android version row. mainWith writes the
 * minimum, latest and mandatory values into that row before building MainActivity, which then
 * fetches the row and may show the dialog. The @After step puts the row back to 1.0.0, 1.0.0 and
 * not mandatory, so the next test starts with no update pending.
 */
package app.update

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.garrabex.features.ui.main.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend

/** The update gate on the main screen, with the server's version record against the installed 1.0.0. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateGateTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Looked up on each use, so a write here changes the row the screen will fetch.
     */
    private val record get() = TestBackend.server.store().find("appVersions", "platformKey", "android")

    @Before fun signIn() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Every test here runs signed in.
        TestBackend.signInAsStudent()
    }

    @After fun restore() {
        record.addProperty("minSupportedVersion", "1.0.0")
        record.addProperty("latestVersion", "1.0.0")
        record.addProperty("isMandatoryUpdate", false)
    }

    private fun mainWith(min: String, latest: String, mandatory: Boolean): MainActivity {
        record.addProperty("minSupportedVersion", min)
        record.addProperty("latestVersion", latest)
        record.addProperty("isMandatoryUpdate", mandatory)
        // The record is written before the activity is built, so the screen's first check already
        // sees these values.
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
    }

    private fun updateDialog(after: AlertDialog? = null): AlertDialog {
        // Robolectric's getLatestDialog can still return an earlier dialog. The identity check
        // against after makes the test wait for a new one.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing && it !== after } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test fun dottedVersionsCompareByNumber() {
        // Parts are compared as numbers: 9 is below 10, so "1.9" is below "1.10", even though the
        // strings would sort the other way.
        assertTrue(AppUpdateGate.isVersionBelow("1.0.0", "1.0.1"))
        assertTrue(AppUpdateGate.isVersionBelow("1.9", "1.10"))
        // A trailing zero part does not make a version lower.
        assertFalse(AppUpdateGate.isVersionBelow("1.2", "1.2.0"))
        assertFalse(AppUpdateGate.isVersionBelow("2.0.0", "1.9.9"))
        // A part that is not a number, or a null version, gives false, so such a version is never
        // reported as below.
        assertFalse(AppUpdateGate.isVersionBelow("1.0-beta", "2.0"))
        assertFalse(AppUpdateGate.isVersionBelow(null, "2.0"))
    }

    @Test fun belowTheMinimumTheAppIsStoppedUntilUpdated() {
        val main = mainWith(min = "1.1.0", latest = "1.2.0", mandatory = false)
        val dialog = updateDialog()
        // Below the minimum there is no visible negative button, so the dialog cannot be put off.
        assertNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.takeIf { it.visibility == android.view.View.VISIBLE })
        dialog.onBackPressed()
        // Back does not dismiss it either.
        assertTrue(dialog.isShowing)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the click posted before the results are read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(record["updateUrl"].asString, store.dataString)
        // The positive button opens the store link in updateUrl and also finishes the main screen.
        assertTrue(main.isFinishing)
    }

    @Test fun aMandatoryNewerVersionIsForcedAndAnOptionalOneCanWait() {
        // The minimum equals the installed 1.0.0, so the app is not below it. The newer latest
        // with mandatory set still forces the dialog.
        mainWith(min = "1.0.0", latest = "1.1.0", mandatory = true)
        val forced = updateDialog()
        forced.onBackPressed()
        assertTrue(forced.isShowing)

        val main = mainWith(min = "1.0.0", latest = "1.1.0", mandatory = false)
        // The forced dialog from the first screen is still showing, so the wait skips past it.
        val optional = updateDialog(after = forced)
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(optional.isShowing)
        // Choosing later only closes the dialog, and the main screen stays open.
        assertFalse(main.isFinishing)
    }
}
