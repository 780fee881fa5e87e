/*
 * Registers ZmAicPlusViewModelNotifyKits.collectShowOrHideAICompanionPage and
 * ZmAicConfMeetingStatusManager.collectCloseAllAicPlusCustomizedDisclaimer on an activity. It
 * checks that signals sent through AicPlusUniversalUiViewModel and AicPlusDisclaimerViewModel
 * reach these collectors while the activity is started. It also checks that a signal sent after
 * the activity stops is not delivered.
 */
package us.zoom.aicplus.conf.utils

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.aicplus.conf.mgr.ZmAicConfMeetingStatusManager
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import us.zoom.proguard.ViewModelFactoryHolder

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAicPlusViewModelNotifyKitsTest {

    @Test
    fun signalsOfTheSharedViewModelsReachTheirCollectorsWhileStarted() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        val activity = controller.get()
        val shown = mutableListOf<Boolean>()
        var closed = 0
        ZmAicPlusViewModelNotifyKits.collectShowOrHideAICompanionPage(activity) { shown.add(it) }
        ZmAicConfMeetingStatusManager.collectCloseAllAicPlusCustomizedDisclaimer(activity) { closed++ }
        shadowOf(Looper.getMainLooper()).idle()

        // The page signal is sent through the view model taken for the fragment, yet it reaches
        // the collector registered on the activity. This shows the signal is shared between the
        // fragment and activity lookups.
        val fragment = activity.supportFragmentManager.fragments.single()
        ViewModelFactoryHolder.getInstance().getViewModel(fragment, AicPlusUniversalUiViewModel::class.java).showOrHideAicPlusPage(true)
        ViewModelFactoryHolder.getInstance().getViewModel(activity, AicPlusDisclaimerViewModel::class.java).closeAllAicPlusCustomizedDisclaimer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), shown)
        assertEquals(1, closed)

        // Moving the activity to stopped ends delivery, so the false sent next must not be added
        // to shown.
        controller.pause().stop()
        ViewModelFactoryHolder.getInstance().getViewModel(activity, AicPlusUniversalUiViewModel::class.java).showOrHideAicPlusPage(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), shown)
    }
}
