package com.belrozo.videobox.conference.ui.share.delegate

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import us.zoom.component.businessline.meeting.feature.sharescreen.view.ShareScreenFuncBar
import us.zoom.feature.annotate.sharescreendrawbar.drawbar.ShareScreenDrawBar
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.SharePresenter
import us.zoom.proguard.ViewInstManager
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenShareStatusChangedListenerImplTest {
    private val windowManager = ApplicationProvider.getApplicationContext<Application>().getSystemService(WindowManager::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toolbars() = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.filterIsInstance<ShareScreenFuncBar>()

    @Test
    fun aStartedScreenShareShowsTheFloatingToolbarWhoseDrawBarAndStopButtonWork() {
        // A share API of its own: other tests' meeting screens leave their listeners on theirs.
        MeetingSettingsHolder.release()
        val api = MeetingSettingsHolder.di.getScreenShareApi()
        val listener = ScreenShareStatusChangedListenerImpl { null }
        api.addStatusListener(listener)

        SharePresenter().jobHelper.shareOutScreen(Intent())
        idle()
        val bar = toolbars().single()
        // Without an annotation business the annotate button stays hidden.
        assertEquals(View.GONE, bar.findViewById<View>(R.id.btnAnnotation).visibility)

        // The engine's draw state brings the draw bar with its seven entries.
        val config = MeetingSettingsHolder.uiState.getShareOutSourceInfo().value!!.let {
            us.zoom.proguard.AnnoInstConfig(it.confInstInfo.confInstType, it.shareSourceId)
        }
        MainScope().launch { ViewInstManager.getUiNotifier()!!.emitDrawState(AnnoEvent(config, false)) }
        idle()
        val drawBar = bar.findViewById<FrameLayout>(R.id.annotateContainer).getChildAt(0) as ShareScreenDrawBar
        assertEquals(7, drawBar.findViewById<RecyclerView>(R.id.rvToolbar).adapter!!.itemCount)
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.panelScreenAnnotationLegelNotice).visibility)

        bar.findViewById<View>(R.id.btnStopShare).performClick()
        idle()
        assertFalse(api.isSharingOut())
        assertTrue(toolbars().isEmpty())
        api.removeStatusListener(listener)
    }
}
