package us.zoom.zimmsg.teamchat.chatlist.comm

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.proguard.AllChatsDataFilter
import us.zoom.proguard.LoadArg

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
}
