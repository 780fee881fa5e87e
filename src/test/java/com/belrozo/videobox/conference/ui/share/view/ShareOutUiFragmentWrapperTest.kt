/*
 * Checks how shared files reach ShareOutUiFragmentWrapper, which is added under SCENE_TAG and
 * nests a ShareOutUiFragment; the first child of that fragment's container is the content view.
 * The first test uses the real meeting screen: the command data source's picker starts an
 * ACTION_GET_CONTENT activity, and the picked PNG is copied off the main thread before the scene
 * appears, so the test polls. The other tests call shareOutFileByPath after startShareUi. A text
 * file yields one unsupported-format alert and no scene, a PNG gives a MultipleImageView, and with
 * the webp flag shadowed on, a PDF gives a PdfContentView with no alerts.
 */
package com.belrozo.videobox.conference.ui.share.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import com.belrozo.cmmlib.AppUtil
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.conference.ui.share.delegate.ShareUIControllerImpl
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testsupport.openMeetingScreen
import us.zoom.component.businessline.meeting.feature.share.outer.ui.fragment.ShareOutUiFragment
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingShareUiHost
import us.zoom.proguard.MultipleImageView
import us.zoom.proguard.PdfContentView
import us.zoom.proguard.ShareFeatureFlags
import us.zoom.proguard.SharePresenter
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareOutUiFragmentWrapperTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A share UI on a plain activity, and the alerts that the meeting raises from then on. */
    private fun startShareUi(): Pair<SimpleActivity, List<AlertContracts>> {
        // The controller gets the same setup calls as in the dialog tests, so presenter requests
        // land on this activity.
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        ShareUIControllerImpl({}, MeetingShareUiHost(activity)).apply {
            onCreate()
            initShareRelativeData(activity)
        }
        // Alerts are added from a MainScope coroutine that runs only when the main looper is
        // idled, so the list fills during the test's own idle calls. The collector is never
        // cancelled and outlives the test.
        val alerts = mutableListOf<AlertContracts>()
        MainScope().launch { MeetingSettingsHolder.notifications.alerts.collect { alerts.add(it) } }
        return activity to alerts
    }

    @Test
    fun aFilePickedOnTheMeetingScreenShowsInTheShareOutScene() {
        // contentInfo is shared state; clearing it before and after the test keeps content shared
        // elsewhere from deciding what this screen shows.
        MeetingSettingsHolder.shareUiStates.contentInfo.value = null
        val screen = openMeetingScreen()
        val meeting = screen.get()
        // api is expected to be set once the meeting screen is open; the idle lets the picker
        // request reach the activity.
        MeetingSettingsHolder.api!!.getSharePresenter().commandDataSource.openFilePicker()
        idle()
        val picker = shadowOf(meeting).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        val image = File(meeting.cacheDir, "chart.png")
        // A 4x4 ARGB bitmap compressed as PNG makes a real image file, so the share sees valid
        // image bytes.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result is delivered against the picker's own intent, which matches it to the pending
        // request.
        shadowOf(meeting).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The pick is copied off the main thread first.
        var wrapper: ShareOutUiFragmentWrapper? = null
        // Polls up to 100 times with a 20 ms sleep and an idle each round, about two seconds in
        // all, so the background copy can post its result. Once the wrapper is found, the
        // remaining rounds do nothing.
        repeat(100) {
            if (wrapper == null) {
                Thread.sleep(20)
                idle()
                wrapper = meeting.supportFragmentManager.findFragmentByTag(MeetingShareUiHost.SCENE_TAG) as? ShareOutUiFragmentWrapper
            }
        }
        // If the wrapper never appeared, the !! makes the test fail here.
        val fragment = wrapper!!.childFragmentManager.findFragmentById(R.id.shareOutUiFragment) as ShareOutUiFragment
        assertTrue(fragment.requireView().findViewById<FrameLayout>(R.id.shareOutUiContainer).getChildAt(0) is MultipleImageView)
        // Closing the screen and idling tear the meeting down before contentInfo is cleared.
        screen.close()
        idle()
        MeetingSettingsHolder.shareUiStates.contentInfo.value = null
    }

    @Test
    fun aSharedImageShowsInTheShareOutSceneAndAnUnsupportedFileIsRefused() {
        val (activity, alerts) = startShareUi()
        // The third argument is the alert for a failed start, yet a different alert, unsupported
        // format, is expected for the text file.
        val jobs = SharePresenter().jobHelper
        val invalid = AlertContracts.AlertMessage(R.string.zm_alert_start_share_fail)

        // notes.txt is never written to disk; the expected result is exactly one alert and no
        // scene fragment.
        jobs.shareOutFileByPath(File(AppUtil.getShareTmpPath(), "notes.txt").path, null, invalid, null)
        idle()
        assertEquals(R.string.zm_alert_unsupported_format, (alerts.single() as AlertContracts.AlertMessage).messageRes)
        assertNull(activity.supportFragmentManager.findFragmentByTag(MeetingShareUiHost.SCENE_TAG))

        val image = File(AppUtil.getShareTmpPath(), "slide.png")
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        jobs.shareOutFileByPath(image.path, null, invalid, null)
        idle()
        val wrapper = activity.supportFragmentManager.findFragmentByTag(MeetingShareUiHost.SCENE_TAG) as ShareOutUiFragmentWrapper
        val fragment = wrapper.childFragmentManager.findFragmentById(R.id.shareOutUiFragment) as ShareOutUiFragment
        val content = fragment.requireView().findViewById<FrameLayout>(R.id.shareOutUiContainer).getChildAt(0)
        assertTrue(content is MultipleImageView)
        // The temporary copy goes once the view holds the image.
        assertFalse(image.exists())
        // The count is still one, so sharing the PNG raised no alert after the text file's.
        assertEquals(1, alerts.size)
    }

    /** The webp share flag is on. */
    @Implements(ShareFeatureFlags::class)
    class ShadowWebpOn {
        /**
         * The shadow returns true for the flag. instrumentedPackages lists ShareFeatureFlags so
         * Robolectric instruments that class and the shadow takes effect.
         */
        @Implementation
        protected fun isWebpEnabled(): Boolean = true
    }

    // With the webp flag on, a PDF shared by path is still accepted and shows in the share-out scene.
    @Test
    @Config(shadows = [ShadowWebpOn::class], instrumentedPackages = ["us.zoom.proguard.ShareFeatureFlags"])
    fun withTheWebpFlagOnAPdfSharedByPathShowsInTheShareOutScene() {
        val (activity, alerts) = startShareUi()
        // The file has an upper-case .PDF name and holds only a PDF header line; the test expects
        // it to be accepted as a PDF.
        val pdf = File(AppUtil.getShareTmpPath(), "Report.PDF").apply { writeText("%PDF-1.4\n") }

        SharePresenter().jobHelper.shareOutFileByPath(pdf.path, null, AlertContracts.AlertMessage(R.string.zm_alert_start_share_fail), null)
        idle()
        // Comparing against an empty list means no alert of any kind was raised.
        assertEquals(listOf<AlertContracts>(), alerts)
        val wrapper = activity.supportFragmentManager.findFragmentByTag(MeetingShareUiHost.SCENE_TAG) as ShareOutUiFragmentWrapper
        val fragment = wrapper.childFragmentManager.findFragmentById(R.id.shareOutUiFragment) as ShareOutUiFragment
        assertTrue(fragment.requireView().findViewById<FrameLayout>(R.id.shareOutUiContainer).getChildAt(0) is PdfContentView)
    }
}
