/*
 * Covers how IMChatListViewModel folds queued reload requests into one, and that a refresh runs
 * through the data pipeline into the data store. mergeLoadArgs takes ReloadKey-wrapped LoadArgs,
 * each carrying a CSLReloadOption of Full or Partial flags; the merge ORs the flags and names the
 * result from the inputs' names. The last test hosts the all-chats fragment, attaches a fake
 * ListDataSource and polls, because the load is not finished when refresh returns.
 */
package us.zoom.zimmsg.teamchat.chatlist.comm

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.AllChatsDataFilter
import us.zoom.proguard.ChatListDataStore
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ILoadArg
import us.zoom.proguard.ListDataSource
import us.zoom.proguard.LoadArg
import us.zoom.zimmsg.teamchat.chatlist.all.CLAllFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMChatListViewModelTest {

    @Test
    fun queuedReloadsMergeIntoOneFullReloadOnceTheirFlagsCoverEverything() {
        val vm = IMChatListViewModel(AllChatsDataFilter())
        // Full(1) plus Partial(4) gives a Mixed option: fullFlags keeps only the Full bits (1),
        // and combinedFlags ORs all of them, 1 | 4 = 5.
        val partial = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))), ReloadKey(LoadArg("b", CSLReloadOption.Partial(4L)))))
        val mixed = partial.option as CSLReloadOption.Mixed
        assertEquals(1L, mixed.fullFlags)
        assertEquals(5L, mixed.combinedFlags)
        // When every input is Full the result is a plain Full, named "Merged-Full[a|b]", with
        // flags 1 | 2 = 3.
        val full = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))), ReloadKey(LoadArg("b", CSLReloadOption.Full(2L)))))
        assertEquals("Merged-Full[a|b]", full.name)
        assertEquals(3L, (full.option as CSLReloadOption).flag)
    }

    // Queued reloads that ask for the same flag bit keep it, and the merged name closes each bracket.
    @Test
    fun queuedReloadsSharingAFlagBitKeepItInTheMergedReload() {
        val vm = IMChatListViewModel(AllChatsDataFilter())
        // Partial 4 (binary 0100) and Partial 12 (binary 1100) share bit 4; ORed with Full 1 this
        // gives 1 | 4 | 12 = 13, counting the shared bit once.
        val mixed = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))),
            ReloadKey(LoadArg("b", CSLReloadOption.Partial(4L))), ReloadKey(LoadArg("c", CSLReloadOption.Partial(12L)))))
        // Names are grouped by kind: the Full names in one bracket and the Partial names, joined
        // with "|", in another.
        assertEquals("Merged[a], [b|c]", mixed.name)
        assertEquals(13L, (mixed.option as CSLReloadOption.Mixed).combinedFlags)
        // Overlapping Full flags 1 and 3 still merge to a Full; only the name is checked here.
        val full = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))), ReloadKey(LoadArg("b", CSLReloadOption.Full(3L)))))
        assertEquals("Merged-Full[a|b]", full.name)
    }

    // A refresh of the tab's list goes through its data pipeline, which loads the data source's rows into the list.
    @Test
    fun refreshLoadsTheSourcesRowsThroughTheDataPipeline() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLAllFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CLAllFragment>().single()
        val viewModel = ViewModelProvider(fragment)[IMChatListViewModel::class.java]
        // The anonymous source ignores its keys and arguments and returns one row with id s1, so
        // that id appearing in the store shows the fetch result was stored.
        viewModel.observeDataSource(fragment.viewLifecycleOwner, object : ListDataSource<String, ChatListItem>(AllChatsDataFilter(), ChatListDataStore()) {
            override fun fetch(keys: List<String>, loadMore: Boolean, loadArg: ILoadArg?) = listOf(ChatListItem("s1", false))
        })

        viewModel.refresh()
        // Polls up to 200 times, about two seconds in all, draining the main looper between sleeps
        // so results posted back to it are applied; the loop stops early once s1 appears.
        for (i in 0 until 200) {
            if (viewModel.dataStore().contains("s1")) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(viewModel.dataStore().contains("s1"))
    }
}
