/*
 * Starts sharing an image out from a plain host activity. It finds the annotation container that
 * the share-out scene places over the shared content. It then sends a save-success result through
 * the container notifier, keyed by that container's config, and checks that the save-result dialog
 * opens. The two top-level helpers set up and clear the shared state, and the After hook clears it
 * even when the test fails.
 */
package us.zoom.feature.annotate.annohandle

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import com.belrozo.cmmlib.AppUtil
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.conference.ui.share.delegate.ShareUIControllerImpl
import com.belrozo.videobox.conference.ui.share.view.ShareOutUiFragmentWrapper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.feature.annotate.containerview.AnnoContainer
import us.zoom.feature.annotate.savedialog.AnnoSavePageResultDialog
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingShareUiHost
import us.zoom.proguard.SharePresenter
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoContainerHandleTest {
    @After
    fun stopSharing() = stopSharingOut()

    @Test
    fun sharedOutContentGetsTheAnnotationContainerWhichShowsTheSaveResult() {
        val activity = shareAnImageOut()
        val wrapper = activity.supportFragmentManager.findFragmentByTag(MeetingShareUiHost.SCENE_TAG) as ShareOutUiFragmentWrapper
        val content = wrapper.childFragmentManager.findFragmentById(R.id.shareOutUiFragment)!!
            .requireView().findViewById<FrameLayout>(R.id.shareOutUiContainer)
        // The annotation container is expected as the last, topmost child of the share-out content
        // layout.
        val container = content.getChildAt(content.childCount - 1) as AnnoContainer
        // The container's own config is the key that routes the save result back to it.
        val config: AnnoInstConfig = container.getViewInstInfo()!!.annoInstConfig

        // notifyAnnoSaveResult is a suspend call, so runBlocking waits for it before the looper is
        // drained and the dialog is checked.
        runBlocking { AnnoContainerHolder.getContainerViewNotify()!!.notifyAnnoSaveResult(AnnoEvent(config, AnnoSaveResultType.SAVE_SUCCESS)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AnnoSavePageResultDialog") as? AnnoSavePageResultDialog)
    }
}

/** The meeting screen's share-out scene showing an image that this device shares. */
internal fun shareAnImageOut(): SimpleActivity {
    val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
    // The controller gets a no-op callback and a share host built on the activity. onCreate runs
    // before the share data is initialised.
    ShareUIControllerImpl({}, MeetingShareUiHost(activity)).apply {
        onCreate()
        initShareRelativeData(activity)
    }
    // A 4 by 4 ARGB bitmap, written as a PNG to the share temp directory, is the content being
    // shared. PNG ignores the quality argument of 100.
    val image = File(AppUtil.getShareTmpPath(), "page.png")
    image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The alert message is what the share job shows if starting the share fails.
    SharePresenter().jobHelper.shareOutFileByPath(image.path, null, AlertContracts.AlertMessage(R.string.zm_alert_start_share_fail), null)
    // Draining the looper lets the share-out scene be added before the activity is returned.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** What was shared out goes, so that the next test's meeting screen starts with nothing shared. */
internal fun stopSharingOut() {
    // The reset goes through the shared settings state, not through the controller built in
    // shareAnImageOut.
    MeetingSettingsHolder.shareUiStates.contentInfo.value = null
}
