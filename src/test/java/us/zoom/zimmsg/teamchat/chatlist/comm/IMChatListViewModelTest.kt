package us.zoom.zimmsg.teamchat.chatlist.comm

import android.app.Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.proguard.AllChatsDataFilter
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.LoadArg
import us.zoom.proguard.UiAction
import us.zoom.zmsg.dataflow.CommJumpAction

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMChatListViewModelTest {

    @Test
    fun queuedReloadsMergeIntoOneFullReloadOnceTheirFlagsCoverEverything() {
        val vm = IMChatListViewModel(AllChatsDataFilter())
        val partial = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))), ReloadKey(LoadArg("b", CSLReloadOption.Partial(4L)))))
        val mixed = partial.option as CSLReloadOption.Mixed
        assertEquals(1L, mixed.fullFlags)
        assertEquals(5L, mixed.combinedFlags)
        val full = vm.mergeLoadArgs(listOf(ReloadKey(LoadArg("a", CSLReloadOption.Full(1L))), ReloadKey(LoadArg("b", CSLReloadOption.Full(2L)))))
        assertEquals("Merged-Full[a|b]", full.name)
        assertEquals(3L, (full.option as CSLReloadOption).flag)
    }

    @Test
    fun clickingASessionAsksTheScreenToOpenIt() = runBlocking {
        val vm = IMChatListViewModel(AllChatsDataFilter())
        var action: UiAction? = null
        val job = launch { action = vm.actions.first() }
        yield()
        vm.onItemClick(ChatListItem("s1", false))
        job.join()
        val jump = action as UiAction.Jump
        assertEquals(CommJumpAction.Session, jump.action)
        assertEquals("s1", jump.arg)
    }
}
