/*
 * Robolectric tests drive ZmShareCommonMgr through meeting status callbacks and share settings,
 * then read the share-source repositories to check what the manager wrote. Each test builds the
 * manager on a fresh MainScope and cancels that scope in finally. Both repositories are reached
 * through static accessors, so the second test puts back the local share type and source it
 * changed.
 */
package us.zoom.component.businessline.meeting.feature.scene.sharecommon

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.NormalShareSourceCount
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.LocalShareType
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareDataProvider
import us.zoom.proguard.ShareSourceRepo
import us.zoom.proguard.ShareSourceDi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmShareCommonMgrTest {
    /**
     * The two status events each run 193 with value 1 and then 194 with value 0, which together
     * leave sharing enabled. After release, 194 with value 1 changes nothing. Once the manager is
     * initialized again, the same event disables sharing.
     */
    @Test
    fun onlyTheShareBarrierStatusOfTheMeetingDisablesSharingWhileInitialized() {
        val scope = MainScope()
        val mgr = ZmShareCommonMgr(ApplicationProvider.getApplicationContext(), scope)
        // The notifier is fetched once, before initialize, and every listener it holds receives
        // each event. The assertions rely on initialize adding the manager to it and on release
        // removing it.
        val notifier = ZmMeetingSDKMgr.getConfInst().getConfStatusNotifier()
        try {
            mgr.initialize()
            notifier.forEach { it.OnConfStatusChanged(ConfInstInfo(1), 193, 1L) }
            notifier.forEach { it.OnConfStatusChanged(ConfInstInfo(1), 194, 0L) }
            assertFalse(ShareSourceDi.getRepository().isShareDisabled)
            // Release happens in the middle of the test, so the next event reaches no manager, and
            // the flag stays as the first initialize left it.
            mgr.release()
            notifier.forEach { it.OnConfStatusChanged(ConfInstInfo(1), 194, 1L) }
            assertFalse(ShareSourceDi.getRepository().isShareDisabled)

            mgr.initialize()
            notifier.forEach { it.OnConfStatusChanged(ConfInstInfo(1), 194, 1L) }
            assertTrue(ShareSourceDi.getRepository().isShareDisabled)
        } finally {
            // Release also runs when an assertion fails, so the manager stops reacting to events
            // sent by later tests.
            mgr.release()
            scope.cancel()
        }
    }

    @Test
    fun anUnchangedSourceShareWhoseSourceIsNotReadyIsNotMarkedAsSharingAgain() {
        val scope = MainScope()
        val mgr = ZmShareCommonMgr(ApplicationProvider.getApplicationContext(), scope)
        val di = ShareCapabilityDi.getDi()
        try {
            // The setting and the data provider both name SourceShare, so the share type is
            // unchanged. setSharing(false) leaves the repository not sharing, and the refresh must
            // not overturn that.
            di.getShareSetting().setLocalShareType(LocalShareType.SourceShare, false)
            di.getShareDataProvider().localShareSource = ShareDataProvider.LocalShareSource(LocalShareType.SourceShare)
            ShareSourceRepo.getInstance().setSharing(false)
            mgr.refreshLocalShareStatus()
            // Draining the main looper lets any work the refresh queued on the main scope finish
            // before the count is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(ShareSourceRepo.getInstance().getNormalShareSourceCount().value is NormalShareSourceCount.SharingState)
        } finally {
            // The provider's source and the share type are reset to null and None, so later tests
            // start with no local share.
            di.getShareDataProvider().localShareSource = null
            di.getShareSetting().setLocalShareType(LocalShareType.None, false)
            scope.cancel()
        }
    }
}
