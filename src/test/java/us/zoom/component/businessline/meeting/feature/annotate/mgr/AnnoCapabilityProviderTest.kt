/*
 * Tests three paths of the annotation capability provider. The first is the breakout
 * save-interrupt dialog, whose OK button sends a save request through the container notifier. The
 * second is the text-input query, which follows the instance's selected tool. The third is the
 * meeting screen forwarding a storage permission answer to the pending save. Flows are collected
 * on an Unconfined scope started UNDISPATCHED, so the collector is subscribed before the action
 * under test and records emissions in place. Each watch is cancelled before the recorded list is
 * compared.
 */
package us.zoom.component.businessline.meeting.feature.annotate.mgr

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.feature.annotate.core.info.AnnoDrawConfig
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.SaveRequestHandler
import us.zoom.proguard.ViewInstInfo
import us.zoom.uicommon.dialog.ZMAlertDialogs

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AnnoCapabilityProviderTest {

    @Test
    fun breakoutCloseCountsDownAndOkAsksTheContainerToSave() {
        // A SimpleActivity hosting a plain Fragment supplies the FragmentActivity that the dialog
        // fragment is shown on.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val requests = mutableListOf<Pair<Any?, AnnoSaveRequestType>>()
        // UNDISPATCHED runs collect up to its first suspension right away. An emission from the
        // dialog click is therefore not missed.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            AnnoContainerHolder.containerViewNotify!!.saveRequestFlow.collect { requests += it.key() to it.data().type }
        }

        // The conference type 1 and share source 7 passed here come back as the request key
        // AnnoInstConfig(1, 7L).
        AnnoCapabilityProvider.showSaveInterruptDialog(activity, isWBShare = false, confInstType = 1, shareSourceId = 7L)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up by its fragment tag. The cast throws if the tag is absent or if
        // the fragment's dialog is not a ZMAlertDialogs.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("AnnoSaveInteruptDialog") as DialogFragment)
            .dialog as ZMAlertDialogs
        assertEquals("Don't save", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        watch.cancel()
        // Exactly one request arrives, keyed by the config built from the dialog's arguments and
        // typed as a save interrupt.
        assertEquals(listOf<Pair<Any?, AnnoSaveRequestType>>(AnnoInstConfig(1, 7L) to AnnoSaveRequestType.SAVE_INTERUPT_ANNOTATE), requests)
    }

    @Test
    fun textInputIsTheSharesCurrentTextTool() {
        val config = AnnoInstConfig(1, 8L)
        // A presenter instance with no instance data is registered, so that isInputText can find
        // it by conference type 1 and source 8.
        val inst = AnnoInstance(config, AnnoInstance.AnnoInfo(AnnoDrawConfig(isPresenter = true)), null)
        CompatAnnoFactory.register(inst)
        // Before any tool is chosen, the instance does not report text input.
        assertFalse(AnnoCapabilityProvider.isInputText(1, 8L))
        // Selecting tool id 5 through the instance's tool listener is what isInputText then
        // reports as text input.
        inst.withToolListener { it.onToolSelected(5) }
        assertTrue(AnnoCapabilityProvider.isInputText(1, 8L))
        // Unregistering keeps the factory from carrying this instance into later tests.
        CompatAnnoFactory.unregister(config)
    }

    @Test
    fun theMeetingScreenHandsTheSavePermissionAnswerToThePendingSave() {
        // Called before the meeting activity is built, as the other direct build of that activity
        // in these tests also does.
        CapturePreventerInitializer.initialize(false)
        val screen = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        val meeting = screen.get()
        val results = mutableListOf<Pair<Any?, Int>>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            AnnoContainerHolder.containerViewNotify!!.getRequestPermissionResult().collect { results += it.key() to it.data().grantResults }
        }
        // The pending save is a whiteboard save for instance 1 and source 9, so the permission
        // answer has a request to attach to.
        AnnoContainerHolder.getSaveRequestHandler()!!.setPendingRequest(AnnoSaveRequestType.SAVE_WB, ViewInstInfo(1, 9L, AnnoBizType.NORMAL_SHARE_OUT))

        // Using the handler's own request code is what lets the activity route this result to the
        // save handler.
        meeting.onRequestPermissionsResult(SaveRequestHandler.REQUEST_CODE, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        watch.cancel()
        // The granted result comes back keyed by the pending request's config, AnnoInstConfig(1,
        // 9L).
        assertEquals(listOf<Pair<Any?, Int>>(AnnoInstConfig(1, 9L) to PackageManager.PERMISSION_GRANTED), results)
        // Closing the screen and idling runs its teardown before the next test.
        screen.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
