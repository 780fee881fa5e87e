package us.zoom.feature.annotate.annohandle

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.containerview.AnnoContainer
import us.zoom.feature.annotate.savedialog.AnnoSavePageResultDialog
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoDrawViewListener
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInitParams
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.ShareScreenInstManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoContainerHandleTest {
    private var repaints = 0

    private val drawViewListener = object : AnnoDrawViewListener {
        override fun onRepaintAnno() {
            repaints++
        }
        override fun forceBarToPoint() {}
        override fun beforeUISwitchState(state: AnnoUIState) {}
        override fun getShareContentBitmap(): Bitmap? = null
    }

    @Test
    fun initAddsTheContainerThatFollowsItsOwnInstanceAndShowsTheSaveResultUntilStopped() {
        val activity = Robolectric.buildActivity(
            SimpleActivity::class.java, Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        ).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val handle = AnnoContainerHandle(AnnoBizType.NORMAL_SHARE_OUT)
        val config = AnnoInstConfig(1, 16L)

        handle.init(host, AnnoInitParams(1, 16L, false, activity), drawViewListener)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(handle.isInitialized())
        assertTrue(host.getChildAt(0) is AnnoContainer)
        assertEquals(config, handle.getAnnoInstConfig())
        assertEquals(config, ShareScreenInstManager.instConfigFlow.value)

        val notify = AnnoContainerHolder.getContainerViewNotify()!!
        runBlocking {
            notify.notifyRequestRepaint(AnnoEvent(AnnoInstConfig(1, 32L), Unit))
            notify.notifyRequestRepaint(AnnoEvent(config, Unit))
            notify.notifyAnnoSaveResult(AnnoEvent(config, AnnoSaveResultType.SAVE_SUCCESS))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, repaints)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AnnoSavePageResultDialog") as? AnnoSavePageResultDialog)

        handle.onUIStop()
        assertFalse(handle.isInitialized())
    }
}
