/*
 * Drives the PBX phone tab end to end under Robolectric: it opens the navigation home, picks the
 * Phone tab, and checks which screen each action starts and with which arguments. Started
 * activities are read from the shadow activity's queue. The target screen is identified by the
 * fragment class name in SimpleActivity's extras. The PBX flag in PhoneFeatureUtils is
 * process-wide, so each test sets it before building an activity and the After hook turns it off
 * again.
 */
package us.zoom.zphone.zpbx.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTAppProtos.UCSDialContactProto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.business.buddy.IBuddyExtendInfo
import us.zoom.android.navigation.ZmNavigationParentFragment
import us.zoom.prism.chip.tab.ZMPrismChipTabLayout
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.proguard.PhoneFeatureUtils
import us.zoom.videomeetings.R
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zphone.server.CmmSIPCallManager
import us.zoom.zphone.server.ISIPUrlActionSinkUI
import us.zoom.zphone.zpbx.fragment.tablet.PhoneSettingBusyCallFragment
import us.zoom.zphone.zpbx.ui.livetranscript.PBXLiveTranscriptSettingsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class PhoneTabTest {

    /**
     * Without this reset the enabled flag would carry into the next test, including the one that
     * expects links to start nothing with the phone off.
     */
    @After
    fun phoneOff() = PhoneFeatureUtils.setPbxEnabled(false)

    /**
     * Runs the tasks queued on the paused main looper, such as fragment transactions and list
     * updates, before the test reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The home shows the phone tab for a PBX account.
    private fun openPhoneTab(): PhoneTabFragment {
        PhoneFeatureUtils.setPbxEnabled(true)
        val home = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        idle()
        // The tab views are the children of the navigation bar's realContainer; the Phone tab is
        // found by its label text and clicked.
        val tabs = (home.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Phone" }.performClick()
        idle()
        // The parent fragment that is not hidden after the click must hold exactly one
        // PhoneTabFragment in its child manager, or single() fails the test.
        return home.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
            .childFragmentManager.fragments.filterIsInstance<PhoneTabFragment>().single()
    }

    // The phone tab's speed dial calls a contact and its settings open the greeting page.
    @Test
    fun phoneTabCallsASpeedDialContactAndOpensItsSettings() {
        val phone = openPhoneTab()
        val home = phone.requireActivity()

        // Adding to the tab's own view model fills the list once the looper has run.
        phone.speedDialViewModel.addContact(UCSDialContactProto.newBuilder().setJid("jid-ann").setName("Ann Lee").build())
        idle()
        val list = phone.requireView().findViewById<RecyclerView>(R.id.zm_phone_speed_dial_list)
        // RecyclerView makes no view holders until it is measured and laid out, so without these
        // two calls the lookup below returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnCall).performClick()
        // nextStartedActivity removes the intent it returns, so each check below sees only the
        // activity started by the click just before it.
        val call = shadowOf(home).nextStartedActivity
        assertEquals(PhoneCallFragment::class.java.name, call.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))

        // The busy-call greeting row opens its settings page in a separate SimpleActivity.
        phone.requireView().findViewById<View>(R.id.zm_phone_busy_call_greeting).performClick()
        assertEquals(PhoneSettingBusyCallFragment::class.java.name,
            shadowOf(home).nextStartedActivity.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))

        phone.requireView().findViewById<EditText>(R.id.zm_phone_dial_number).setText("5550100")
        phone.requireView().findViewById<View>(R.id.zm_phone_dial_call).performClick()
        // A typed number reaches the call screen as arg_peer, the same key that a contact's jid
        // uses below.
        assertEquals("5550100", shadowOf(home).nextStartedActivity.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getString("arg_peer"))
    }

    // The dial pad searches the contacts as a number is typed; a tapped result opens the call screen for that contact.
    // The Personal chip lists personal matches first and the rest after a header, and is saved as the filter.
    @Test
    fun dialPadSearchResultCallsTheContact() {
        val phone = openPhoneTab()
        val search = phone.requireView().findViewById<PbxDialKeyBoardPbxSearchListView>(R.id.zm_phone_dial_search)
        // Only Ann has a phone number and the cloud-contact flag; Annie has neither, and Bo does
        // not match "ann".
        val ann = ZmBuddyMetaInfo("jid-ann", "Ann Lee", Phone("5550100")).apply { setIsCloudContact(true) }
        val annie = ZmBuddyMetaInfo("jid-annie", "Annie Park")
        search.cachedItems += listOf(ZmBuddyMetaInfo("jid-bo", "Bo Chen"), ann, annie)
        val number = phone.requireView().findViewById<EditText>(R.id.zm_phone_dial_number)
        number.setText("ann")
        // The chip row is the search view's second child.
        val chips = search.getChildAt(1) as ZMPrismChipTabLayout
        assertEquals(listOf("All", "Personal", "Company"), chips.chips.map { (it as TextView).text.toString() })
        // Under All, "ann" matches Ann Lee and Annie Park, giving two rows.
        assertEquals(2, search.adapter!!.count)
        chips.chips[1].performClick()
        assertEquals("personal", CmmSIPCallManager.getInstance().getSavedSearchFilter())
        // With Personal on, Ann comes first, a header row sits at position 1 and Annie follows at
        // 2, so the count grows to 3.
        assertEquals(listOf(ann, annie), listOf(search.adapter!!.getItem(0), search.adapter!!.getItem(2)))
        assertEquals(3, search.adapter!!.count)
        // Switching back to All keeps the Personal filter from narrowing the number search below.
        chips.chips[0].performClick()

        // "5550" matches only Ann's phone number, so one row is expected.
        number.setText("5550")
        val rows = search.listView.listView
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 1000)
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).performClick()
        val call = shadowOf(phone.requireActivity()).nextStartedActivity
        assertEquals(PhoneCallFragment::class.java.name, call.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // Tapping a contact result passes that contact's jid, not the typed digits, as arg_peer.
        assertEquals("jid-ann", call.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getString("arg_peer"))
    }

    /**
     * Supplies only a phone number; every other extended field is null or empty, and no additional
     * numbers are reported.
     */
    private class Phone(override val buddyPhoneNumber: String) : IBuddyExtendInfo {
        override val externalCloudNumbers: List<String>? = null
        override val sipPhoneNumber: String? = null
        override val extensionNumber: String? = null
        override val iCloudSIPCallNumberObj: Any? = null
        override val profileAdditionalNumbersObj: Any? = null
        override val phoneCallNumbersForPBX = LinkedHashSet<String>()
        override fun hasAdditionalNumbers() = false
    }

    // The call screen's start places the call; it opens that call's live transcript settings, and ending the call closes it.
    @Test
    fun callScreenOpensItsLiveTranscriptSettingsAndClosesWhenTheCallEnds() {
        PhoneFeatureUtils.setPbxEnabled(true)
        // The call screen is opened by fragment class name, with arg_peer and arg_name as its
        // arguments.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PhoneCallFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, android.os.Bundle().apply { putString("arg_peer", "jid-ann"); putString("arg_name", "Ann Lee") })
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        idle()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<PhoneCallFragment>().single()
        // The screen's callId equals the manager's current call, showing that starting the screen
        // placed the call.
        assertEquals(CmmSIPCallManager.getInstance().getCurrentCallId(), screen.callId)
        assertEquals("Calling Ann Lee", activity.findViewById<TextView>(R.id.zm_phone_call_peer).text.toString())

        activity.findViewById<View>(R.id.zm_phone_call_live_transcript).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(PBXLiveTranscriptSettingsFragment::class.java.name, settings.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // The settings page receives this call's id as arg_call_id.
        assertEquals(screen.callId, settings.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getString("arg_call_id"))

        activity.findViewById<View>(R.id.zm_phone_call_end).performClick()
        idle()
        // Ending the call finishes the hosting activity and clears the manager's current call.
        assertTrue(activity.isFinishing)
        assertNull(CmmSIPCallManager.getInstance().getCurrentCallId())
    }

    // A phone link that the engine hands to its URL-action sink opens the call screen, once the account has the phone.
    @Test
    fun phoneLinkOpensTheCallScreenOnlyWithThePhoneOn() {
        // The call screen is expected to be started from this front activity, so its shadow's
        // queue is where the test looks.
        val front = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, androidx.fragment.app.Fragment::class.java.name)).setup().get()
        // HandleUrlAction is not public; reflection calls it on the sink singleton with the same
        // arguments both times.
        val urlAction = ISIPUrlActionSinkUI::class.java.getDeclaredMethod("HandleUrlAction", Int::class.java, String::class.java)
            .apply { isAccessible = true }

        urlAction.invoke(ISIPUrlActionSinkUI.getInstance(), 1, "5550100")
        // With the PBX flag off, the link starts nothing.
        assertNull(shadowOf(front).nextStartedActivity)

        PhoneFeatureUtils.setPbxEnabled(true)
        urlAction.invoke(ISIPUrlActionSinkUI.getInstance(), 1, "5550100")
        val call = shadowOf(front).nextStartedActivity
        assertEquals(PhoneCallFragment::class.java.name, call.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        assertEquals("5550100", call.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getString("arg_peer"))
    }
}
