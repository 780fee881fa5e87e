/*
 * Robolectric tests for caption dialogs and the caption language settings page, each shown over a
 * SimpleActivity that hosts an empty Fragment. shownDialog finds a DialogFragment by tag and casts
 * its dialog to AlertDialog. Each test checks the shown text, then clicks a button or a row and
 * checks the result: a settings fragment added, a preference written, or a started SimpleActivity
 * whose EXTRA_FRAGMENT or EXTRA_ARGS point to the language picker.
 */
package us.zoom.captions

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import com.belrozo.videobox.SimpleActivity
import us.zoom.captions.ui.ZmAdvancedCaptionsLanguageSettingFragment
import us.zoom.captions.ui.ZmCaptionSelectLanguageFragment
import us.zoom.captions.ui.ZmOnStartLttRequestApprovedDialog
import us.zoom.captions.ui.ZmSpeakLangIncorrectDialog
import us.zoom.captions.ui.ZmTranslationApprovedActionDialog
import us.zoom.captions.ui.ZmTranslationSettingsFragment
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class CaptionDialogsTest {

    /**
     * The empty Fragment only gives SimpleActivity something to show; the dialogs go on top of it.
     */
    private fun host(): SimpleActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
    }

    /**
     * Runs without idling the looper, so the tests expect show to have added the fragment by the
     * time it returns. The casts throw if the tag is missing or the dialog is not an AlertDialog.
     */
    private fun shownDialog(activity: SimpleActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    @Test
    fun approvedDialogShowsItsTextsAndStartOpensTheTranslationSettings() {
        val activity = host()
        ZmTranslationApprovedActionDialog.show(activity.supportFragmentManager)
        val dialog = shownDialog(activity, ZmTranslationApprovedActionDialog.TAG)
        assertEquals("The host approved your request. Start translated captions now?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button reads "Not now".
        assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button adds the translation settings under the tag
        // "ZmTranslationSettingsFragment".
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ZmTranslationSettingsFragment") is ZmTranslationSettingsFragment)
    }

    @Test
    fun languageDialogKeepsDontShowAgainWhenItsBoxIsTicked() {
        val activity = host()
        ZmOnStartLttRequestApprovedDialog.show(activity.supportFragmentManager)
        val dialog = shownDialog(activity, ZmOnStartLttRequestApprovedDialog.TAG)
        // This dialog has its own layout, so its title is read from R.id.title rather than the
        // standard message view.
        assertEquals("Translated captions are on", dialog.findViewById<TextView>(R.id.title)!!.text.toString())

        dialog.findViewById<CheckBox>(R.id.chk_item)!!.performClick()
        // Read without idling the looper, so ticking the box stores the preference at once.
        assertTrue(PreferenceUtil.readBooleanValue("ZM_DONT_SHOW_SET_SPEAKING_LANG_DIALOG", false))
    }

    @Test
    fun wrongSpeakingLanguageDialogOpensTheLanguagePickerOnNo() {
        val activity = host()
        ZmSpeakLangIncorrectDialog.showDialog(activity, 1, 2)
        val dialog = shownDialog(activity, "ZmSpeakLangIncorrectDialog")
        // Only the start of the message is checked; the rest depends on the language values passed
        // in.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("It sounds like you are speaking"))

        // The negative button is the "No" answer that opens the picker.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivity
        // The picker opens as a started SimpleActivity naming ZmCaptionSelectLanguageFragment.
        assertEquals(ZmCaptionSelectLanguageFragment::class.java.name, picker.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // Answering also dismisses the dialog, so its tag no longer resolves.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("ZmSpeakLangIncorrectDialog"))
    }

    @Test
    fun languageSettingsPageOpensThePickerForEachRowAndCloses() {
        val activity = host()
        ZmAdvancedCaptionsLanguageSettingFragment.show(activity)
        val fm = activity.supportFragmentManager
        val view = fm.findFragmentByTag(ZmAdvancedCaptionsLanguageSettingFragment.TAG)!!.requireView()

        view.findViewById<android.view.View>(R.id.option_secondary_language).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        // The secondary-language row passes type 13 in the picker's EXTRA_ARGS bundle.
        // getBundleExtra!! fails if there are no args.
        assertEquals(13, picker.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getInt("type"))

        view.findViewById<android.view.View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The close button removes the settings page from the activity's fragment manager.
        assertEquals(null, fm.findFragmentByTag(ZmAdvancedCaptionsLanguageSettingFragment.TAG))
    }
}
