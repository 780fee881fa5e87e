/*
 * Exercises several chat screens and models inside an empty host activity. One helper starts a
 * SimpleActivity holding a plain Fragment. Another installs a fresh ZoomMessenger on the IMModule
 * singleton for the length of a block and always clears it afterwards, so cloud-draft state does
 * not leak between tests. The tests cover the emoji download view, the summary action sheet, draft
 * clearing and saving, attachment removal from drafts and scheduled messages, and the avatar row.
 */
package us.zoom.zmsg

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.emoji.EmojiDownloadObservable
import com.belrozo.videobox.ptapp.ZMsgProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ActionSheetAdapter
import us.zoom.prism.avatar.group.ZMPrismAvatarRowView
import us.zoom.proguard.IMessengerInst
import us.zoom.videomeetings.R
import us.zoom.zmsg.chatapp.summary.SummaryActionBottomSheetFragment
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.draftV1.IMChatInputDraftViewModel
import us.zoom.zmsg.draftV1.RemoveAttachmentListener
import us.zoom.zmsg.draftV1.ScheduledMessageListener
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.zmsg.view.AvatarRowController
import us.zoom.zmsg.fragment.composebox.emoji.EmojiDownloadStatusView

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmsgChatScreensTest {

    /**
     * A bare Fragment gives a started activity with no screen of its own, so each test can add its
     * own views or sheets.
     */
    private fun startActivity(): FragmentActivity {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
    }

    // Runs the block with an engine messenger in place, and takes it away after.
    private fun withMessenger(block: (ZoomMessenger) -> Unit) {
        // A new messenger is created for each block, so any drafts stored inside it start empty.
        val messenger = ZoomMessenger()
        IMModule.getInstance().setZoomMessenger(messenger)
        try {
            block(messenger)
        } finally {
            // Clearing in finally also runs when an assertion in the block fails.
            IMModule.getInstance().setZoomMessenger(null)
        }
    }

    @Test
    fun emojiPanelOffersTheDownloadShowsItsProgressAndItsFailure() {
        val activity = startActivity()
        // The view needs a messenger instance before its buttons can start a download.
        val view = EmojiDownloadStatusView(activity)
        view.setMessengerInst(IMessengerInst())
        activity.setContentView(view)

        // Starting the download replaces the offer with a progress line that begins at 0%.
        view.findViewById<TextView>(R.id.btnStartUse).performClick()
        assertEquals("Downloading emoji: 0%", view.findViewById<TextView>(R.id.txtProcess).text.toString())

        // The engine reports a finished download while no emoji package is installed.
        EmojiDownloadObservable.notifyDownloadResult()
        // After a finished download with no package installed, a retry button appears.
        assertNotNull(view.findViewById(R.id.btnRetry))
        // The progress text view is removed, so lookup returns null rather than a hidden view.
        assertEquals(null, view.findViewById<TextView>(R.id.txtProcess))
    }

    @Test
    fun summarySheetListsTheMenusWithTextAndKeyAndHandsOnTheTappedOne() {
        val activity = startActivity()
        var actionData: String? = null
        // The listener must be registered before the sheet is shown so the tap result is not
        // missed.
        activity.supportFragmentManager.setFragmentResultListener(ActionSheetAdapter.RESULT_KEY, activity) { _, b ->
            actionData = b.getString(ActionSheetAdapter.RESULT_ACTION_DATA)
        }
        // Three menus are given, but the one with an empty key is left out of the list. That is
        // why the adapter reports two items.
        val menus = """[{"key":"sum","text":"Summarize"},{"key":"","text":"No key"},{"key":"tr","text":"Translate","arrow":true}]"""
        // The second argument, "m1", comes back as the menuKey of the result, and the last one
        // becomes the header text.
        SummaryActionBottomSheetFragment.show(activity.supportFragmentManager, menus, "m1", "Summary")

        val sheet = activity.supportFragmentManager.findFragmentByTag("SummaryActionBottomSheetFragment")!!
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // The adapter is set asynchronously. This loop runs the main looper and waits up to 100
        // times 20 ms, about 2 seconds, before giving up.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null) break
            Thread.sleep(20)
        }
        assertEquals("Summary", sheet.requireView().findViewById<TextView>(R.id.tvHeader).text.toString())
        val adapter = list.adapter!!
        assertEquals(2, adapter.itemCount)

        // View type 0 is used for every row here.
        val holder = adapter.createViewHolder(list, 0)
        // Position 1 is the third JSON entry, "Translate", because the keyless entry was dropped.
        adapter.bindViewHolder(holder, 1)
        assertEquals("Translate", holder.itemView.findViewById<TextView>(R.id.txtLabel).text.toString())
        holder.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result is JSON holding the sheet's menu key and the tapped item's key, "tr".
        assertEquals("""{"menuKey":"m1","action":"tr"}""", actionData)
        // Tapping a row also dismisses the sheet and removes it from the fragment manager.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SummaryActionBottomSheetFragment") == null)
    }

    @Test
    fun draftModelForgetsItsDraftWhenTheEngineSaysItWasCleared() {
        val activity = startActivity()
        val model = IMChatInputDraftViewModel()
        // Binds the model to "session-1" before any save.
        model.loadActiveDraft("session-1", null, 0)
        model.saveMessageDraft(SpannableStringBuilder("hello"), activity, false)
        // Saving text gives the model a draft id, which the sync callbacks below are matched
        // against.
        val draftId = model.getMessageDraftId()!!

        // A sync for another draft changes nothing; one that clears this draft drops it and tells the input.
        DraftMessageMgrUI.getInstance()!!.OnSyncDraft(ZMsgProtos.DraftCallbackInfo("other", 2), "session-1", null)
        // Only a callback whose draft id matches the model's own draft has any effect.
        assertEquals(draftId, model.getMessageDraftId())
        DraftMessageMgrUI.getInstance()!!.OnSyncDraft(ZMsgProtos.DraftCallbackInfo(draftId, 2), "session-1", null)
        // The clearing is delivered on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(model.getMessageDraftId())
        // The cleared event carries Unit, so the input only learns that a clear happened.
        assertEquals(Unit, model.getDraftClearedEvent().value)
    }

    // Saving the input again updates the one cloud draft; saving it emptied erases that draft.
    @Test
    fun cloudDraftIsKeptAsOneDraftAndErasedWhenTheInputIsCleared() {
        val activity = startActivity()
        withMessenger { messenger ->
            val model = IMChatInputDraftViewModel()
            model.loadActiveDraft("session-1", null, 0)
            // Saves the text as a cloud draft, lets the posted work run, then reads back every
            // draft the messenger holds for the session.
            fun save(text: String): List<String> {
                model.saveCloudDraft(SpannableStringBuilder(text), emptyList(), emptyList(), activity, "", false)
                shadowOf(Looper.getMainLooper()).idle()
                return messenger.draftMessageMgr!!.getMessageDraftsSync("session-1").map { it.draft }
            }
            assertEquals(listOf("hello"), save("hello"))
            // A second save replaces the text of the same draft instead of adding one. The list
            // therefore still has one entry.
            assertEquals(listOf("hello again"), save("hello again"))
            // Saving empty text deletes the draft, leaving the session with no drafts.
            assertEquals(emptyList<String>(), save(""))
        }
    }

    // Removing a draft's attachment keeps another whose path contains the removed one, in a draft and in a scheduled message.
    @Test
    fun removingADraftAttachmentKeepsTheOneWhosePathContainsIt() {
        val activity = startActivity()
        withMessenger { messenger ->
            val mgr = messenger.draftMessageMgr!!
            // Two file items are built: "/a/x.pdf" and a longer path containing it. Each gets its
            // own one-character span, i to i + 1, so position 0 covers 0–1 and position 1 covers
            // 1–2.
            val files = ZMsgProtos.FontStyle.newBuilder().addAllItem(listOf("/a/x.pdf", "/b/dir/a/x.pdf.bak").mapIndexed { i, path ->
                ZMsgProtos.FontStyleItem.newBuilder().setType(2097152L).setFilePath(path).setStartpos(i).setEndpos(i + 1).build()
            }).build()
            val draft = ZMsgProtos.DraftItemInfo.newBuilder().setDraftId("d1").setSessionId("session-1").setOffset(files).build()
            // The draft must already be stored, because the removal rewrites the stored copy.
            mgr.storeMessageDraftSync(draft, false)
            // The engine answers the draft request that removing an attachment of the active draft makes.
            RemoveAttachmentListener("d1", mgr, "/a/x.pdf").onGetMessageDraft("d1", draft)
            // Only the exact path is removed. The path that merely contains "/a/x.pdf" is kept.
            assertEquals(listOf("/b/dir/a/x.pdf.bak"), mgr.getMessageDraftSync("d1")!!.offset.itemList.map { it.filePath })

            // In a scheduled message being edited, the removal applies when the edit is saved.
            val scheduled = draft.toBuilder().setDraftId("s1").build()
            mgr.updateScheduledMessage(scheduled)
            val model = IMChatInputDraftViewModel()
            // Delivering the scheduled message loads it into the model as the message being
            // edited.
            ScheduledMessageListener("r1", model, "s1").onGetMessageDraft("r1", scheduled)
            // This only changes the model's copy; the stored message stays unchanged until the
            // save below.
            model.removeAttachment("session-1", null, "/a/x.pdf")
            model.saveScheduleMessage(SpannableStringBuilder("hi"), emptyList(), emptyList(), activity, "", false)
            shadowOf(Looper.getMainLooper()).idle()
            // After the save, the stored scheduled message has the same single remaining
            // attachment.
            assertEquals(listOf("/b/dir/a/x.pdf.bak"), mgr.getScheduledMessageSync("s1")!!.offset.itemList.map { it.filePath })
        }
    }

    @Test
    fun avatarRowShowsAtMostFiveMembersAndCountsTheRest() {
        val activity = startActivity()
        val row = ZMPrismAvatarRowView(activity)
        // Six members are passed together with a total of 9.
        val buddies = (1..6).map { ZmBuddyMetaInfo("jid$it", "Member $it") }
        AvatarRowController(activity, row).showAvatarRow(buddies, 9)

        // Five avatars plus one overflow label make six children, even though six members were
        // given.
        assertEquals(6, row.childCount)
        assertEquals("Member 1", row.getChildAt(0).contentDescription)
        // The overflow label shows the total minus the five shown: 9 − 5 = 4.
        assertEquals("+4", (row.getChildAt(5) as TextView).text.toString())
    }
}
