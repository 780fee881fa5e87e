/*
 * Robolectric tests of several meeting-app dialogs and screens, each shown inside SimpleActivity
 * with a plain Fragment as its main fragment. Each UI test shows a dialog or starts a screen and
 * then idles the main looper, so fragment transactions and posted work finish before anything is
 * read. Dialogs are found through their fragment tags. One test instead checks that a file path
 * sent through DiagnosticPageCallUi reaches the events of DiagnosticsPageViewModel.
 */
package com.belrozo.videobox

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.dialog.NewSwitchOutputAudioDialogV2
import com.belrozo.videobox.dialog.PTEventSwitchToMeetingDialog
import com.belrozo.videobox.fragment.SwitchAccountRetryDialog
import com.belrozo.videobox.zdiagnostics.DiagnosticPageCallUi
import com.belrozo.videobox.zdiagnostics.viewmodel.DiagnosticsPageViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class BelrozoDialogsTest {

    /**
     * Naming a plain Fragment in the extra gives the activity a main fragment and a working
     * supportFragmentManager to show dialogs on.
     */
    private fun host(): SimpleActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
    }

    /**
     * Looks the dialog fragment up by tag and returns its appcompat dialog. If no fragment has
     * that tag, the cast throws.
     */
    private fun shownDialog(activity: SimpleActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    @Test
    fun switchToMeetingPromptShowsTheStartTextAndClosesOnSwitch() {
        val activity = host()
        PTEventSwitchToMeetingDialog.newInstance("web-1", false).show(activity.supportFragmentManager)
        // show only queues the fragment transaction, and idling commits it so the dialog exists.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shownDialog(activity, "PTEventSwitchToMeetingDialog")
        assertEquals("Starting this meeting will end your current meeting. Continue?",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing switch dismisses the dialog and removes its fragment from the manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("PTEventSwitchToMeetingDialog"))
    }

    @Test
    fun switchAccountRetryRunsTheCallbackOnRetry() {
        val activity = host()
        var retried = 0
        // The lambda counts its calls, so the check below shows it ran exactly once.
        SwitchAccountRetryDialog.show(activity) { retried++ }
        shadowOf(Looper.getMainLooper()).idle()
        // This dialog is added under its class name as its tag.
        val dialog = shownDialog(activity, SwitchAccountRetryDialog::class.java.name)
        assertEquals("Switching accounts failed. Try again?",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, retried)
    }

    @Test
    fun diagnosticsFileFromTheEngineReachesThePageViewModel() {
        val viewModel = DiagnosticsPageViewModel()
        val received = mutableListOf<String>()
        viewModel.viewModelScope.launch { viewModel.events.collect { received.add(it) } }
        // The looper is idled after launching so the collector is already running before anything
        // is sent.
        shadowOf(Looper.getMainLooper()).idle()

        // The path goes in through the static entry, not through the view model, so the assertion
        // covers the route between the two.
        DiagnosticPageCallUi.sendFileToChat("/logs/diag.zip")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/logs/diag.zip"), received)
    }

    @Test
    fun pipSimpleScreenHostsTheNamedFragmentWithItsArguments() {
        val from = host()
        NewTaskForPipConfSimpleActivity.normalShow(from, Fragment::class.java.name, android.os.Bundle().apply { putString("k", "v") }, 3)
        // normalShow starts the screen for a result, so its intent is read from
        // nextStartedActivityForResult.
        val started = shadowOf(from).nextStartedActivityForResult.intent
        // Building the screen from that captured intent shows the fragment name and bundle
        // travelled in it.
        val screen = Robolectric.buildActivity(NewTaskForPipConfSimpleActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The hosted fragment got the bundle given to normalShow as its arguments.
        assertEquals("v", screen.findMainFragment()!!.requireArguments().getString("k"))
    }

    @Test
    fun audioOutputPickerClosesAfterARouteSwitchEvenWhenTheScreenStopsFirst() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        // Started, not resumed: without meeting audio the picker closes itself at resume.
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start()
        val tag = NewSwitchOutputAudioDialogV2::class.java.name
        // The tag used below is the dialog's class name.
        NewSwitchOutputAudioDialogV2.showDialog(screen.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        (screen.get().supportFragmentManager.findFragmentByTag(tag) as NewSwitchOutputAudioDialogV2).onAudioRouteSwitched(null)
        // State is saved and the screen stopped after the route switch but before the picker has
        // closed. The picker must still be gone once 300 ms of looper time have run.
        screen.saveInstanceState(Bundle()).stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(screen.get().supportFragmentManager.findFragmentByTag(tag))
    }
}
